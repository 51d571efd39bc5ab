/*
 * Builds download tasks and forwards cancellation to FileDownloadManager through one shared
 * instance. A task made by create is started through its own startTask, whose returned id is what
 * cancelTask expects, with the same executor if one was given.
 */
package com.cyrotec.app.lib.download;

import com.cyrotec.app.lib.download.ymtinternal.manager.FileDownloadManager;

import java.util.concurrent.ThreadPoolExecutor;

public class YmtDownLoad {

    private static YmtDownLoad instance;

    private YmtDownLoad() {
    }

    public static YmtDownLoad getInstance() {
        if (instance == null) {
            synchronized (YmtDownLoad.class) {
                instance = new YmtDownLoad();
            }
        }
        return instance;
    }

    public DownloadTask create(String url, int type){
        return new DownloadTask(url, type);
    }

    public void cancelTask(int id) {
        FileDownloadManager.getInstance().cancelTask(id);
    }

    public void cancelTask(int id, ThreadPoolExecutor executor) {
        FileDownloadManager.getInstance().cancelTask(id,executor);
    }

    /**
     * Values for the type argument of create, stored on the task.
     */
    public static final int TYPE_APK = 1;
    public static final int TYPE_VIDEO = 2;
    public static final int TYPE_OTHER = 3;
}
