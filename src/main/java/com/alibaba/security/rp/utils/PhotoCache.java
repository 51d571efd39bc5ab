/*
 * Maps string ids to a photo's file path and MD5 in a single process-wide instance. cachePhoto
 * stores the photo through WVUtils and keys it by the numeric id that call returns.
 * cacheLivenessPhoto decrypts a file through CryptoFileUtils and keys it by a random eight-digit
 * number. getPath and getMd5 look entries up by id, and every access to the map is synchronized on
 * that map.
 */
package com.alibaba.security.rp.utils;

import android.content.Context;
import android.taobao.windvane.jsbridge.utils.WVUtils;

import com.alibaba.security.rp.report.ErrorReporter;

import java.io.File;
import java.util.HashMap;

/**
 * 照片缓存类。
 */
public class PhotoCache {

    /**
     * One cached photo: its physical file path and the MD5 taken when it was cached.
     */
    class CacheEntry {
        String path;
        String md5;
    }

    static PhotoCache instance;

    /**
     * Keyed by the decimal id string that is returned to callers. The map also serves as the lock
     * for every method that touches it.
     */
    private HashMap<String, CacheEntry> entries;

    private long idCounter;

    private PhotoCache() {
        entries = new HashMap<String, CacheEntry>();
        idCounter = 0;
    }

    /**
     * Synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized PhotoCache getInstance() {
        if (instance == null) {
            instance = new PhotoCache();
        }
        return instance;
    }

    /**
     * 缓存照片。
     *
     * @param path 照片路径。
     * @return 照片的缓存id，失败时为"0"。
     */
    public String cachePhoto(String path) {
        synchronized (entries) {
            // An id of 0 marks a failed save; it is reported, but the method carries on, so a
            // successful MD5 still stores the entry under "0" and returns "0".
            long id = WVUtils.saveBitmapToCache(new File(path));
            if (id == 0) {
                ErrorReporter.report("RPException", "RPPhotoCache", "windvane save cache fail.", null, null, null);
            }
            String virtualPath = String.valueOf(id);
            // When the MD5 fails, "0" is returned and nothing is stored.
            String md5 = ImageFileUtils.getFileMd5(new File(path));
            if (md5 == null) {
                ErrorReporter.report("RPException", "RPPhotoCache", "md5 fail.", null, null, null);
                return "0";
            }
            CacheEntry entry = new CacheEntry();
            entry.md5 = md5;
            entry.path = path;
            entries.put(new Long(id).toString(), entry);
            return virtualPath;
        }
    }

    /**
     * Returns the new random id, null when decryption fails, or "0" when the MD5 fails. Only the
     * first case stores an entry.
     */
    public String cacheLivenessPhoto(String photoId, String key, Context context) {
        synchronized (entries) {
            String path = CryptoFileUtils.decryptAndCacheFile(key, photoId, context);
            String virtualPath = null;
            if (path != null) {
                // Math.random() is in [0,1), so the value falls in [10000000, 99999999]; for
                // example 0.5 gives 5.5 * 10000000 = 55000000. A repeated id replaces the earlier
                // entry.
                virtualPath = String.valueOf((int) ((Math.random() * 9 + 1) * 10000000));
                String md5 = ImageFileUtils.getFileMd5(new File(path));
                if (md5 == null) {
                    ErrorReporter.report("RPException", "RPPhotoCache", "liveness md5 fail.", null, null, null);
                    return "0";
                }
                CacheEntry entry = new CacheEntry();
                entry.md5 = md5;
                entry.path = path;
                entries.put(virtualPath, entry);
            } else {
                ErrorReporter.report("RPException", "RPPhotoCache", "liveness decrypt fail.", null, null, null);
            }
            return virtualPath;
        }
    }

    /**
     * Parses the argument as a long, so a non-numeric string throws NumberFormatException. It does
     * not consult the entries map.
     */
    public String toVirtualPath(String physicalPathOrId) {
        return WVUtils.getVirtualPath(Long.parseLong(physicalPathOrId));
    }

    /**
     * 获取照片的物理路径。
     *
     * @param id 照片id。
     * @return 照片的物理路径。
     */
    public String getPath(String id) {
        synchronized (entries) {
            // Returns null for an unknown id.
            if (entries.containsKey(id))
                return this.entries.get(id).path;
            return null;
        }
    }

    /**
     * 获取照片的md5。
     *
     * @param id 照片id。
     * @return 照片的md5。
     */
    public String getMd5(String id) {
        synchronized (entries) {
            if (entries.containsKey(id))
                return this.entries.get(id).md5;
            return null;
        }
    }

    /**
     * Package-private, and an unknown id is ignored.
     */
    void removeEntry(String id) {
        synchronized (entries) {
            if (entries.containsKey(id))
                entries.remove(id);
        }
    }

    void clear() {
        synchronized (entries) {
            entries.clear();
        }
    }
}
