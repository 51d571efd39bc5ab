/*
 * Hands out app folders and files under the app's external or internal files dir, creating folders
 * when they are missing. A single shared instance comes from getInstance. getExternalSubDir and
 * getDataSubDir build the base folders, the config and app cache folders build on getDataSubDir,
 * and the publish-info and pic-path files sit in the app cache folder.
 */
package com.cyrotec.app.persistence;

import android.os.Environment;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.io.File;

public class StorageManager {

    private static StorageManager instance;
    public static final String localDataDirName = "LocalData/";

    private StorageManager() {
    }

    /**
     * Creates the instance on the first call and returns that same one afterwards.
     */
    public static StorageManager getInstance() {
        if (instance == null) {
            instance = new StorageManager();
        }
        return instance;
    }

    public File getExternalSubDir(String subDirName) {
        try {
            // getExternalFilesDir(null) can return null when shared storage is unavailable, and
            // then null is returned, as it is when an exception is caught.
            File external = BaseYMTApp.getContext().getExternalFilesDir(null);
            if (external != null) {
                // For example, "LocalData/" gives <external files dir>/LocalData/.
                File localRootFolder = new File(external.getAbsolutePath() + File.separator + subDirName);
                if (!localRootFolder.exists()) {
                    localRootFolder.mkdirs();
                }
                return localRootFolder;
            }
        } catch (Exception e) {
            LocalLog.log(e);
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 内部目录
     */
    public File getDataSubDir(String subDirName) {
        // A folder in the app's files dir. For example, "appCache/" gives
        // <files dir>/appCache/. The File is returned even if mkdirs fails.
        File dataDir = new File(BaseYMTApp.getContext().getFilesDir(), subDirName);
        if (!dataDir.exists()) {
            dataDir.mkdirs();
        }
        return dataDir;
    }

    public static boolean isExternalStorageMounted() {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return true;
        }
        return false;
    }

    public final static String configDirName = "/config";

    public File getConfigDir() {
        // configDirName starts with "/", but File(parent, child) still treats it as a child, so
        // this is <files dir>/config.
        File configDir = getDataSubDir(configDirName);
        if (!configDir.exists()) {
            configDir.mkdirs();
        }
        return configDir;
    }

    public final static String appCacheDirName = "appCache/";

    public File getAppCacheDir() {
        File appCacheDir = getDataSubDir(appCacheDirName);
        if (!appCacheDir.exists()) {
            appCacheDir.mkdirs();
        }
        return appCacheDir;
    }

    public void clearPublishInfo() {
        // delete returns false without throwing for a missing file, so clearing twice is harmless.
        getPublishInfoFile().delete();
        getPicPathFile().delete();
    }

    public File getPublishInfoFile() {
        File root = getAppCacheDir();
        if (!root.exists()) {
            root.mkdirs();
        }
        // Only the path is built; the file itself is not created here.
        return new File(root, "publish_info");
    }

    public File getPicPathFile() {
        File root = getAppCacheDir();
        if (!root.exists()) {
            root.mkdirs();
        }
        return new File(root, "pic_path");
    }

}
