/*
 * Checks that FilePersistenceManager writes and reads named files under the SD path's storage
 * folder, and writes crash logs into day folders under crash/dev. It also checks that
 * StorageManager's LocalData directory sits in the app's external files directory and is created
 * on request.
 */
package com.cyrotec.app.persistence;

import android.os.Environment;

import com.cyrotec.app.application.BaseYMTApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FilePersistenceManagerTest {

    @Test
    public void filesAndCrashLogsAreWrittenAndReadInTheSdFolders() throws Exception {
        // External storage is marked mounted before init, so the SD path and the folders under it
        // can be used.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        PersistenceManager.init();
        String sd = BaseYMTApp.getApp().getSdPath();

        FilePersistenceManager.writeToStorage("{\"city\":\"北京\"}", "config.json");
        assertTrue(new File(sd + "/storage/config.json").isFile());
        assertEquals("{\"city\":\"北京\"}", FilePersistenceManager.readFromStorage("config.json"));

        String log = "java.lang.IllegalStateException: boom";
        FilePersistenceManager.writeCrashLog(log);
        // The crash file's name is not known ahead of time, so each day folder is scanned for a
        // .crash file whose UTF-8 contents equal the log.
        boolean found = false;
        for (File day : new File(sd + "/crash/dev/").listFiles()) {
            for (File file : day.listFiles()) {
                found |= file.getName().endsWith(".crash") && log.equals(new String(FileStorageUtil.readBytes(file), "utf-8"));
            }
        }
        assertTrue(found);

        File localData = StorageManager.getInstance().getExternalSubDir(StorageManager.localDataDirName);
        assertEquals(new File(BaseYMTApp.getContext().getExternalFilesDir(null), "LocalData"), localData);
        // getExternalSubDir leaves the directory existing on disk, not just as a path.
        assertTrue(localData.isDirectory());
    }
}
