/*
 * Static helpers that build string tags for API requests. generateTag takes its value from the
 * clock alone. tagForObject takes the runtime class name of an object and removes the app's
 * package name from it. Two static maps, tagCache and groupedTags, are created once in the static
 * initializer and are shared by every user of this class. Each helper first asks PatchProxy for a
 * redirected result.
 */
package com.cyrotec.app.internet.ymtinternal;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.api.IAPIRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApiTagHelper {

    public static ChangeQuickRedirect quickRedirect;
    public final static int TAG_LIMIT = 10;
    public static final int STATE_IDLE = 0;
    public static final int STATE_ACTIVE = 1;
    public static final int STATE_DONE = 2;
    public static final int STATE_FAILED = 3;
    public static final String WEB_REF_KEY = "web_ref";
    public static final String PATH_SEPARATOR = "/";
    /**
     * Created in the static initializer as a plain HashMap and shared across the whole process.
     */
    static Map<String, String> tagCache;

    static Map<String, List<String>> groupedTags;

    static {
        AppMethodBeat.i(68976);
        tagCache = new HashMap<>();
        groupedTags = new HashMap<>();
        AppMethodBeat.o(68976);
    }

    public static String generateTag(IAPIRequest request) {
        AppMethodBeat.i(68973);
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{request}, null, quickRedirect, true, 650, new Class[]{IAPIRequest.class}, String.class);
        if (proxy.isSupported) {
            String redirected = (String) proxy.result;
            AppMethodBeat.o(68973);
            return redirected;
        }
        // The tag is the decimal form of System.currentTimeMillis(), so two calls within the same
        // millisecond get equal tags.
        String tag = System.currentTimeMillis() + "";
        AppMethodBeat.o(68973);
        return tag;
    }

    public static String tagForObject(Object object) {
        AppMethodBeat.i(68974);
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{object}, null, quickRedirect, true, 651, new Class[]{Object.class}, String.class);
        if (proxy.isSupported) {
            String redirected = (String) proxy.result;
            AppMethodBeat.o(68974);
            return redirected;
        }
        // For example, with the package name "com.example.app", the class
        // "com.example.app.ui.MainActivity" gives ".ui.MainActivity". A null object throws a
        // NullPointerException here.
        String tag = stripPackageName(object.getClass().getName());
        AppMethodBeat.o(68974);
        return tag;
    }

    public static String stripPackageName(String originString) {
        AppMethodBeat.i(68975);
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{originString}, null, quickRedirect, true, 652, new Class[]{String.class}, String.class);
        if (proxy.isSupported) {
            String redirected = (String) proxy.result;
            AppMethodBeat.o(68975);
            return redirected;
        }
        String prefix = BaseYMTApp.getApp().getPackageName();
        // replace removes every occurrence of the package name, not only a leading one; a class
        // outside that package comes back unchanged.
        String stripped = originString.replace(prefix, "");
        AppMethodBeat.o(68975);
        return stripped;
    }
}
