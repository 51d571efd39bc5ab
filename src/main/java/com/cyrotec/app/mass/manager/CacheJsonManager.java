/*
 * Caches objects one per class, keyed by the class's full name, in an in-memory map and, except in
 * HEIGHT_CACHE_MODE, also as Gson JSON in BaseAppPreferences. Writes go through storeObject, which
 * normalizes time and mode, writes the preferences copy first and then the memory entry. getCached
 * reads memory first and, on a miss, parses the preferences copy and moves it into memory.
 * removeCached and clearAll drop memory entries and write null under the same keys. Every public
 * method first asks PatchProxy and, when it reports the call as supported, returns its result
 * without running the body.
 */
package com.cyrotec.app.mass.manager;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.mass.apiEntity.CacheEntity;
import com.cyrotec.app.persistence.BaseAppPreferences;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.HashMap;
import java.util.Map;

/**
 * 提供对象的json形式cache
 */
@NBSInstrumented
public class CacheJsonManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final static int DEFAULT_CACHE_MINUTES = 60;
    /**
     * Mode 1 keeps an entry in memory only, because storeObject skips the preferences write for
     * it, so such entries last only as long as this instance.
     */
    public static final int HEIGHT_CACHE_MODE = 1;
    private static CacheJsonManager instance;
    /**
     * 24 × 60 = 1440, used whenever a caller passes a time of zero or less.
     */
    private final int defaultMaxCacheTime = 24 * DEFAULT_CACHE_MINUTES;
    private final int defaultCacheMode = 0;//默认模式：同时写入本地存储和内存
    /**
     * Holds at most one entry per class name, so a later store for the same class replaces the
     * earlier one.
     */
    private Map<String, CacheEntity> cacheEntries = new HashMap<>();//内存中的所有存储

    private CacheJsonManager() {
        init();
    }

    public static CacheJsonManager getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1316, new Class[0], CacheJsonManager.class);
        if (result.isSupported) {
            return (CacheJsonManager) result.result;
        }
        if (instance == null) {
            instance = new CacheJsonManager();
        }
        return instance;
    }

    private void init() {
    }

    public void cacheObject(Object object) {
        if (PatchProxy.proxy(new Object[]{object}, this, changeQuickRedirect, false, 1317, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        int cacheMode = defaultCacheMode;
        long cacheTime = defaultMaxCacheTime;
        // A class already in memory keeps its stored mode and time. For example, an entry saved
        // with mode 1 and time 30 makes the next cacheObject of that class memory-only with time
        // 30. Otherwise mode 0 and 1440 are used.
        if (object != null && cacheEntries.containsKey(object.getClass().getName()) && cacheEntries.get(object.getClass().getName()) != null) {
            cacheMode = cacheEntries.get(object.getClass().getName()).isHeigthCache;
            cacheTime = cacheEntries.get(object.getClass().getName()).maxCacheTime;
        }
        storeObject(object, cacheTime, cacheMode);
    }

    public void cacheObjectWithMode(Object object, int cacheMode) {
        if (PatchProxy.proxy(new Object[]{object, new Integer(cacheMode)}, this, changeQuickRedirect, false, 1318, new Class[]{Object.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Passing 0 makes storeObject fall back to 1440, so the time of any earlier entry for this
        // class is not kept.
        storeObject(object, 0, cacheMode);
    }

    public void storeObject(Object object, long cacheTime, int cacheMode) {
        if (PatchProxy.proxy(new Object[]{object, new Long(cacheTime), new Integer(cacheMode)}, this, changeQuickRedirect, false, 1319, new Class[]{Object.class, Long.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (object == null)
            return;
        Gson gson = new Gson();
        // Out-of-range input is normalized: time -5 becomes 1440, and mode 2 or -1 becomes 0,
        // which also writes to preferences.
        if (cacheTime <= 0) cacheTime = defaultMaxCacheTime;
        if (cacheMode > HEIGHT_CACHE_MODE || cacheMode < 0) {
            cacheMode = defaultCacheMode;
        }
        CacheEntity cacheEntity = new CacheEntity(cacheTime, cacheMode, object);
        if (cacheMode != HEIGHT_CACHE_MODE) {
            //add to disk.
            String userAbstractJson = NBSGsonInstrumentation.toJson(gson, cacheEntity);
            // If serialization gives empty text, the method returns before the memory put, so
            // neither store changes.
            if (TextUtils.isEmpty(userAbstractJson)) {
                return;
            }
            BaseAppPreferences.getInstance().putString(object.getClass().getName(), userAbstractJson);
        }
        // Memory is updated after the preferences write, so a mode-0 entry exists in both places.
        cacheEntries.put(object.getClass().getName(), cacheEntity);
    }

    public <T> T getCached(Class<T> clazz) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{clazz}, this, changeQuickRedirect, false, 1320, new Class[]{Class.class}, Object.class);
        if (result.isSupported) {
            return (T) result.result;
        }
        if (clazz == null) {
            return null;
        }
        // Only a class with no key in memory is looked up in preferences; a class already in
        // memory is never refreshed from preferences.
        if (!cacheEntries.containsKey(clazz.getName())) {//memory no
            String json = BaseAppPreferences.getInstance().getString(clazz.getName());
            if (TextUtils.isEmpty(json)) {
                return null;
            } else {
                try {
                    Gson gson = new Gson();
                    CacheEntity entity = NBSGsonInstrumentation.fromJson(gson, json, CacheEntity.class);
                    if (entity != null && entity.obj != null && !entity.isCacheTimeOut()) {
                        // A valid disk entry is moved into memory. Expired or unparsable disk
                        // entries stay in preferences. Gson reads obj back as a map, so it is
                        // turned into the asked class first.
                        entity.obj = gson.fromJson(gson.toJsonTree(entity.obj), clazz);
                        cacheEntries.put(clazz.getName(), entity);
                        return (T) entity.obj;
                    } else
                        return null;
                } catch (Exception e) {
                    LocalLog.log(e);
                    return null;
                }
            }
        } else {
            // An expired or empty memory entry returns null but stays in the map, so later calls
            // keep taking this branch and do not consult the preferences copy.
            CacheEntity tmp = cacheEntries.get(clazz.getName());
            if (tmp != null && tmp.obj != null && !tmp.isCacheTimeOut()) {
                cacheEntries.put(clazz.getName(), tmp);
                try {
                    return (T) tmp.obj;
                } catch (Exception e) {
                    LocalLog.log(e);
                    cacheEntries.remove(clazz.getName());
                    return null;
                }
            } else
                return null;
        }

    }

    public void removeCached(Class clazz) {
        if (PatchProxy.proxy(new Object[]{clazz}, this, changeQuickRedirect, false, 1321, new Class[]{Class.class}, Void.TYPE).isSupported) {
            return;
        }
        if (clazz == null)
            return;
        // Both branches write null under the class name, so the preferences key is cleared whether
        // or not the class was in memory.
        if (cacheEntries.containsKey(clazz.getName())) {
            cacheEntries.remove(clazz.getName());
            BaseAppPreferences.getInstance().putString(clazz.getName(), null);
        } else {
            BaseAppPreferences.getInstance().putString(clazz.getName(), null);
        }
    }

    public void clearAll() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1322, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Only keys present in memory get null written; a preferences entry never loaded by
        // getCached keeps its value.
        for (Map.Entry<String, CacheEntity> item : cacheEntries.entrySet()) {
            BaseAppPreferences.getInstance().putString(item.getKey(), null);
        }
        cacheEntries.clear();
    }

}
