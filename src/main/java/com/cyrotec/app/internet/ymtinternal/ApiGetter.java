/*
 * Presents either a Get or a Post annotation through one object that implements both interfaces,
 * so callers can read request settings without knowing which kind it wraps. Each constructor sets
 * exactly one of the two fields and leaves the other null. Each settings accessor first asks
 * PatchProxy for a redirected result and returns it if supported; otherwise it reads from get when
 * get is non-null and from post when it is not. If the wrapped annotation passed in is null, both
 * fields are null, and every accessor that reaches its body throws a NullPointerException when it
 * calls post. annotationType is the exception to this pattern: it returns null and never consults
 * either field.
 */
package com.cyrotec.app.internet.ymtinternal;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.cyrotec.app.internet.api.Get;
import com.cyrotec.app.internet.api.Post;

import java.lang.annotation.Annotation;

public class ApiGetter implements Get, Post {

    /**
     * Consulted by PatchProxy.proxy in each settings accessor; a supported result replaces the
     * delegated value.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Takes precedence: whenever it is non-null, every accessor reads from it and ignores post.
     */
    Get get;
    /**
     * Read only while get is null, which holds when this object was built with the Post
     * constructor.
     */
    Post post;

    public ApiGetter(Get get) {
        this.get = get;
    }

    public ApiGetter(Post post) {
        this.post = post;
    }

    @Override
    public String value() {
        AppMethodBeat.i(68964);
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 641, new Class[0], String.class);
        if (proxy.isSupported) {
            String redirected = (String) proxy.result;
            AppMethodBeat.o(68964);
            return redirected;
        }
        // Built with a Post, get is null, so the value comes from post.value(); built with a Get,
        // it comes from get.value().
        String result = get == null ? post.value() : get.value();
        AppMethodBeat.o(68964);
        return result;
    }

    @Override
    public int postType() {
        AppMethodBeat.i(68965);
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 642, new Class[0], Integer.TYPE);
        if (proxy.isSupported) {
            int redirected = ((Integer) proxy.result).intValue();
            AppMethodBeat.o(68965);
            return redirected;
        }
        // Same choice as value: get if present, otherwise post.
        int result = get == null ? post.postType() : get.postType();
        AppMethodBeat.o(68965);
        return result;
    }

    @Override
    public boolean useCache() {
        AppMethodBeat.i(68966);
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 643, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            boolean redirected = ((Boolean) proxy.result).booleanValue();
            AppMethodBeat.o(68966);
            return redirected;
        }
        // The cache flag comes from whichever annotation was wrapped, with no default of its own.
        boolean result = get == null ? post.useCache() : get.useCache();
        AppMethodBeat.o(68966);
        return result;
    }

    @Override
    public boolean background() {
        AppMethodBeat.i(68967);
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 644, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            boolean redirected = ((Boolean) proxy.result).booleanValue();
            AppMethodBeat.o(68967);
            return redirected;
        }
        boolean result = get == null ? post.background() : get.background();
        AppMethodBeat.o(68967);
        return result;
    }

    @Override
    public boolean update() {
        AppMethodBeat.i(68968);
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 645, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            boolean redirected = ((Boolean) proxy.result).booleanValue();
            AppMethodBeat.o(68968);
            return redirected;
        }
        // As with the other flags, the wrapped annotation alone decides the result.
        boolean result = get == null ? post.update() : get.update();
        AppMethodBeat.o(68968);
        return result;
    }

    @Override
    public int authenticationType() {
        AppMethodBeat.i(68969);
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 646, new Class[0], Integer.TYPE);
        if (proxy.isSupported) {
            int redirected = ((Integer) proxy.result).intValue();
            AppMethodBeat.o(68969);
            return redirected;
        }
        // The number is passed through unchanged; its meaning is defined by the wrapped
        // annotation.
        int result = get == null ? post.authenticationType() : get.authenticationType();
        AppMethodBeat.o(68969);
        return result;
    }

    @Override
    public boolean useHttps() {
        AppMethodBeat.i(68970);
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 647, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            boolean redirected = ((Boolean) proxy.result).booleanValue();
            AppMethodBeat.o(68970);
            return redirected;
        }
        boolean result = get == null ? post.useHttps() : get.useHttps();
        AppMethodBeat.o(68970);
        return result;
    }

    @Override
    public boolean gzip() {
        AppMethodBeat.i(68971);
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 648, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            boolean redirected = ((Boolean) proxy.result).booleanValue();
            AppMethodBeat.o(68971);
            return redirected;
        }
        // Follows the same get-then-post rule as every other accessor.
        boolean result = get == null ? post.gzip() : get.gzip();
        AppMethodBeat.o(68971);
        return result;
    }

    @Override
    public int xEncode() {
        AppMethodBeat.i(68972);
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 649, new Class[0], Integer.TYPE);
        if (proxy.isSupported) {
            int redirected = ((Integer) proxy.result).intValue();
            AppMethodBeat.o(68972);
            return redirected;
        }
        // Passed through unchanged from whichever annotation was wrapped.
        int result = get == null ? post.xEncode() : get.xEncode();
        AppMethodBeat.o(68972);
        return result;
    }

    /**
     * Returns null rather than Get.class or Post.class, with no PatchProxy check, so a caller
     * asking this adapter for its annotation type gets null.
     */
    @Override
    public Class<? extends Annotation> annotationType() {
        return null;
    }
}
