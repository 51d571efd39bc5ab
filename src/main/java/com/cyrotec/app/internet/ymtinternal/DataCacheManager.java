/*
 * Byte-array disk cache shared across the app through a lazily created single instance. Callers
 * pass any string id; readCache and writeCache hash it with Utils.md5 and use the hash as the
 * DiskLruCacheHelper key, and clearCache empties the helper. If the helper fails to open, each
 * operation returns without doing anything. Read and write errors are logged and swallowed, so a
 * caller sees a failure as a miss.
 */
package com.cyrotec.app.internet.ymtinternal;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.ymtinternal.cache.DiskLruCacheHelper;
import com.cyrotec.app.internet.ymtinternal.cache.Utils;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.io.IOException;

/**
 * DataCache 管理类，数据磁盘缓存
 */
public class DataCacheManager{
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * volatile so the double-checked locking in getInstance never hands another thread a partly
     * built instance.
     */
    private static volatile DataCacheManager instance;
    private DiskLruCacheHelper cacheHelper;

    public static DataCacheManager getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 657, new Class[0], DataCacheManager.class);
        if (result.isSupported) {
            return (DataCacheManager) result.result;
        }
        if (instance == null) {
            synchronized (DataCacheManager.class) {
                if (instance == null) {
                    instance = new DataCacheManager();
                }
            }
        }
        return instance;
    }

    /**
     * If the helper can't be opened, cacheHelper stays null and readCache, writeCache and
     * clearCache all return without touching disk.
     */
    public DataCacheManager() {
        try {
            cacheHelper = new DiskLruCacheHelper(BaseYMTApp.getApp());
        } catch (IOException e) {
            LocalLog.log(e);
            e.printStackTrace();
        }
    }

    /**
     * Returns null for an empty id, a missing helper, an empty hash, any exception, or whatever
     * getAsBytes returns for a miss, so callers can't tell these cases apart.
     */
    public byte[] readCache(String cacheId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{cacheId}, this, changeQuickRedirect, false, 658, new Class[]{String.class}, byte[].class);
        if (result.isSupported) {
            return (byte[]) result.result;
        }

        try {
            if (TextUtils.isEmpty(cacheId) || cacheHelper == null){
                return null;
            }

            String md5Key = Utils.md5(cacheId);
            if(TextUtils.isEmpty(md5Key)){
                return null;
            }
            return cacheHelper.getAsBytes(md5Key);
        } catch (Exception e) {
            LocalLog.log(e);
            e.printStackTrace();
        }
        return null;
    }

    /**
     * data goes to the helper unchecked; an empty id, a missing helper or an empty hash skips the
     * write silently.
     */
    public void writeCache(byte[] data, String cacheId) {
        if (PatchProxy.proxy(new Object[]{data, cacheId}, this, changeQuickRedirect, false, 659, new Class[]{byte[].class, String.class}, Void.TYPE).isSupported) {
            return;
        }

        try {
            if (TextUtils.isEmpty(cacheId) || cacheHelper == null){
                return;
            }

            String md5Key = Utils.md5(cacheId);
            if(TextUtils.isEmpty(md5Key)){
                return;
            }
            cacheHelper.put(md5Key, data);
        } catch (Exception e) {
            LocalLog.log(e);
            e.printStackTrace();
        }
    }

    /**
     * Clears the whole disk cache through the helper; an IOException is only logged.
     */
    public void clearCache(){
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 660, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        if(cacheHelper == null){
            return;
        }
        try {
            cacheHelper.clear();
        } catch (IOException e) {
            LocalLog.log(e);
            e.printStackTrace();
        }
    }

}
