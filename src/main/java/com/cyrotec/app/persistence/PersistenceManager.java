/*
 * Sets up local storage at startup by initialising MMKV with the app context and then preparing
 * the file storage folder.
 */
package com.cyrotec.app.persistence;

import com.tencent.mmkv.MMKV;
import com.cyrotec.app.application.BaseYMTApp;

/**
 * 本地数据持久化存储
 * 包括 文件/缓存
 */
public class PersistenceManager {
    public static void init() {
        MMKV.initialize(BaseYMTApp.getContext());
        FilePersistenceManager.initStorageDir(BaseYMTApp.getContext());
    }
}
