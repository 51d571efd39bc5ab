/*
 * Wraps a cached object with the time it was stored and an optional lifetime, and reports whether
 * that lifetime has run out.
 */
package com.cyrotec.app.mass.apiEntity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.tencent.matrix.trace.core.AppMethodBeat;

/**
 * cache实体
 */
public class CacheEntity {
    public static ChangeQuickRedirect changeQuickRedirect;

    public long lastCacheTime = 0;
    /**
     * 缓存时间
     */
    public long maxCacheTime = 0;
    public int isHeigthCache = 0;
    public Object obj;
    public int encrypt=0;

    /**
     * @param time      缓存时间（分钟）
     */
    public CacheEntity(long time, int isHeigthCache, Object obj) {
        AppMethodBeat.i(25893);
        // Converts minutes to milliseconds: time 5 gives 5*60*1000 = 300000 ms.
        this.maxCacheTime = time * 60 * 1000;
        this.isHeigthCache = isHeigthCache;//是否为高速缓存
        this.lastCacheTime = System.currentTimeMillis();
        this.obj = obj;
        AppMethodBeat.o(25893);
    }
    public CacheEntity(long time, Object obj) {
       this(time,0,obj);
    }
    /**
     * Leaves maxCacheTime at 0, so this constructor and the Object-only one always produce entries
     * that report timed out. An int literal as the first argument binds to this overload rather
     * than the long one; pass 5L to set a lifetime.
     */
    public CacheEntity(int isHeigthCache, Object obj) {
        AppMethodBeat.i(25892);
        this.isHeigthCache = isHeigthCache;//是否为高速缓存
        this.lastCacheTime = System.currentTimeMillis();
        this.obj = obj;
        AppMethodBeat.o(25892);
    }
    public CacheEntity( Object obj) {
       this(0,obj);
    }
    public boolean isCacheTimeOut() {
        AppMethodBeat.i(25894);
        PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1298, new Class[]{}, boolean.class);
        if (result.isSupported) {
            boolean proxied = (Boolean) result.result;
            AppMethodBeat.o(25894);
            return proxied;
        }

        // The entry is timed out when now > lastCacheTime + maxCacheTime. With lastCacheTime 1000
        // and maxCacheTime 300000, now 301000 is still valid and 301001 is timed out.
        if (maxCacheTime <= 0) {
            AppMethodBeat.o(25894);
            return true;
        } else if (System.currentTimeMillis() - maxCacheTime > lastCacheTime) {
            AppMethodBeat.o(25894);
            return true;
        } else {
            AppMethodBeat.o(25894);
            return false;
        }
    }
}
