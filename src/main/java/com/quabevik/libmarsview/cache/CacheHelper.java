/*
 * Process-wide entry point that routes resource reads and writes across two disk-backed ICache
 * stores, created once by a double-checked lazy singleton. Writes and removals go to every store
 * whose supports() accepts the string. Reads first require a match against
 * Constants.CACHE_EXTENSIONS and then query the stores in construction order. The stores call
 * toCacheKey to turn a string into their on-disk key. Each method that calls AppMethodBeat.i on
 * entry calls AppMethodBeat.o with the same id before every return, and any new exit path must do
 * the same.
 */
package com.quabevik.libmarsview.cache;

import android.net.Uri;
import android.text.TextUtils;

import com.quabevik.libmarsview.utils.Constants;
import com.quabevik.libmarsview.utils.Utils;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CacheHelper {

    /**
     * Volatile so that the double-checked lock in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile CacheHelper instance;
    private List<ICache> caches;
    private DataResourceCache dataCache;
    private ImgResourceCache imgCache;

    /**
     * Starts true; only isCacheable reads it, so get, put and remove act whatever its value.
     */
    private boolean enabled = true;

    private CacheHelper() {
        AppMethodBeat.i(46041);
        // List order fixes lookup order in get: dataCache is added before imgCache and is
        // consulted first.
        caches = new ArrayList<>();
        if (dataCache == null) {
            dataCache = new DataResourceCache();
            caches.add(dataCache);
        }

        if (imgCache == null) {
            imgCache = new ImgResourceCache();
            caches.add(imgCache);
        }
        AppMethodBeat.o(46041);
    }

    public static CacheHelper getInstance() {
        AppMethodBeat.i(46042);
        // Unsynchronized fast path; the second check inside the lock stops two threads that both
        // saw null from each building an instance.
        if (instance == null) {
            synchronized (CacheHelper.class) {
                if (instance == null) {
                    instance = new CacheHelper();
                }
            }
        }
        CacheHelper cacheHelper = instance;
        AppMethodBeat.o(46042);
        return cacheHelper;
    }

    public CacheEntry get(String str) {
        AppMethodBeat.i(46043);
        if (TextUtils.isEmpty(str)) {
            AppMethodBeat.o(46043);
            return null;
        } else if (hasCacheableExtension(str)) {
            CacheEntry cacheEntry = null;
            // If no store yields a valid entry, the loop ends holding what the last store
            // returned, so the result may be null or an entry whose isValid() is false.
            for (ICache iCache : this.caches) {
                cacheEntry = iCache.get(str);
                if (cacheEntry != null && cacheEntry.isValid()) {
                    break;
                }
            }
            AppMethodBeat.o(46043);
            return cacheEntry;
        } else {
            AppMethodBeat.o(46043);
            return null;
        }
    }

    public void put(String str, byte[] bArr) {
        AppMethodBeat.i(46045);
        // Empty keys and null or zero-length payloads are ignored, and no store is written.
        if (TextUtils.isEmpty(str) || bArr == null || bArr.length == 0) {
            AppMethodBeat.o(46045);
            return;
        }
        // A string accepted by more than one store is written to each of them.
        for (ICache iCache : this.caches) {
            if (iCache.supports(str)) {
                iCache.put(str, bArr);
            }
        }
        AppMethodBeat.o(46045);
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public boolean isCacheable(String str) {
        AppMethodBeat.i(46044);
        // True as soon as any store accepts the string; false when disabled, empty, or accepted by
        // no store.
        if (!TextUtils.isEmpty(str) && this.enabled) {
            for (ICache iCache : this.caches) {
                if (iCache.supports(str)) {
                    AppMethodBeat.o(46044);
                    return true;
                }
            }
            AppMethodBeat.o(46044);
            return false;
        }
        AppMethodBeat.o(46044);
        return false;
    }

    public void remove(String str) {
        AppMethodBeat.i(46046);
        // Null or empty strings reach each store's supports(), which returns false for them, so
        // nothing is removed.
        for (ICache iCache : this.caches) {
            if (iCache.supports(str)) {
                iCache.remove(str);
            }
        }
        AppMethodBeat.o(46046);
    }

    // Matches the last path segment (or the host, if there is none) against the known extensions
    public boolean hasCacheableExtension(String str) {
        AppMethodBeat.i(46047);
        if (TextUtils.isEmpty(str)) {
            AppMethodBeat.o(46047);
            return false;
        }
        if (str.contains(File.separator)) {
            String lastPathSegment = Uri.parse(str).getLastPathSegment();
            if (TextUtils.isEmpty(lastPathSegment)) {
                str = Uri.parse(str).getHost();
            } else {
                str = lastPathSegment;
            }
        }
        if (TextUtils.isEmpty(str)) {
            AppMethodBeat.o(46047);
            return false;
        }
        for (String str2 : Constants.CACHE_EXTENSIONS) {
            // Both sides are lowercased and compared as plain suffixes, with no dot required
            // before the extension.
            if (str.toLowerCase().endsWith(str2.toLowerCase())) {
                AppMethodBeat.o(46047);
                return true;
            }
        }
        AppMethodBeat.o(46047);
        return false;
    }

    public String toCacheKey(String str) {
        AppMethodBeat.i(46048);
        if (TextUtils.isEmpty(str)) {
            AppMethodBeat.o(46048);
            return null;
        }
        // Strings with a separator are replaced by the result of Utils.computeMd5; bare names are
        // their own key. Any exception from hashing yields null.
        if (str.contains(File.separator)) {
            try {
                String computeMd5 = Utils.computeMd5(str);
                AppMethodBeat.o(46048);
                return computeMd5;
            } catch (Exception e) {
                e.printStackTrace();
                AppMethodBeat.o(46048);
                return null;
            }
        }
        AppMethodBeat.o(46048);
        return str;
    }
}
