package com.cyrotec.app.internet.ymtinternal.cache;

import android.content.Context;

import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Byte values on disk under the app's cache directory ("data_cache"), one value per key, bounded
 * to 10 MB. The app's versionCode is the cache version, so an update starts with an empty cache.
 */
public class DiskLruCacheHelper {
    private static final String DIR_NAME = "data_cache";
    private static final long MAX_SIZE = 10 * 1024 * 1024;

    private final File directory;
    private final int appVersion;
    private DiskLruCache cache;

    public DiskLruCacheHelper(Context context) throws IOException {
        directory = new File(context.getCacheDir(), DIR_NAME);
        appVersion = Utils.getVersionCode(context);
        cache = DiskLruCache.open(directory, appVersion, 1, MAX_SIZE);
    }

    /**
     * Returns null when nothing is stored under key.
     */
    public synchronized byte[] getAsBytes(String key) throws IOException {
        DiskLruCache.Snapshot snapshot = cache.get(key);
        if (snapshot == null) {
            return null;
        }
        try {
            InputStream in = snapshot.getInputStream(0);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return out.toByteArray();
        } finally {
            snapshot.close();
        }
    }

    /**
     * Replaces the value under key.
     */
    public synchronized void put(String key, byte[] value) throws IOException {
        DiskLruCache.Editor editor = cache.edit(key);
        if (editor == null) {
            return;
        }
        OutputStream out = editor.newOutputStream(0);
        try {
            out.write(value);
            out.close();
            editor.commit();
        } catch (IOException e) {
            LocalLog.log(e);
            editor.abort();
            throw e;
        }
        cache.flush();
    }

    /**
     * Deletes every stored value and starts a new empty cache in the same directory.
     */
    public synchronized void clear() throws IOException {
        cache.delete();
        cache = DiskLruCache.open(directory, appVersion, 1, MAX_SIZE);
    }
}
