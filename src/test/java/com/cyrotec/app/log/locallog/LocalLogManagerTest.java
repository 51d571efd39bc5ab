/*
 * Checks that after MMKV and LocalLogManager are initialized, LogUtil and Trace output reaches the
 * local log, observed through Robolectric's ShadowLog, and that debug output is dropped. It also
 * checks that init records a first file index for today's log in the manager's MMKV prefs.
 */
package com.cyrotec.app.log.locallog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.log.util.LogUtil;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.text.SimpleDateFormat;

@RunWith(RobolectricTestRunner.class)
@Config(application = com.cyrotec.app.TestApp.class)
public class LocalLogManagerTest {

    /**
     * Scans every line captured by ShadowLog for one with this level and tag whose message
     * contains part.
     */
    private static boolean logged(int level, String tag, String part) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.type == level && tag.equals(item.tag) && item.msg.contains(part)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void traceAndLogUtilReachTheLocalLogAfterInit() throws Exception {
        // As at start-up: PersistenceManager.init (MMKV) before YmtLoggerManager.initLoggers.
        MMKV.initialize(RuntimeEnvironment.getApplication());
        // MMKV must be initialized first, since the prefs read below are an MMKV store.
        LocalLogManager.getInstance().init();

        LogUtil.logInfo("pay", "order 42 paid");
        Trace.info("login ok", "uid 7");
        // A release build (TestApp.isDebug() is false) opens the appender at INFO: debug is dropped.
        LogUtil.logDebug("pay", "order 43 debug");

        assertTrue(logged(Log.INFO, "pay", "order 42 paid"));
        assertTrue(logged(Log.INFO, "trace", "login ok"));
        // Trace logs under the tag "trace", and both its message and its detail show up there.
        assertTrue(logged(Log.INFO, "trace", "uid 7"));
        assertFalse(logged(Log.DEBUG, "pay", "order 43 debug"));

        // Today's file does not exist yet, so init counts a new file index in "local_log_recorder".
        String name = "_" + new SimpleDateFormat("yyyyMMdd").format(System.currentTimeMillis()) + ".xlog";
        MMKV prefs = LocalLogManager.getInstance().getPrefs();
        // Polls for at most 50 × 20 ms, about 1 s, because the index may be written after init
        // returns.
        for (int i = 0; i < 50 && prefs.getInt(name + "_createIndex", 0) == 0; i++) {
            Thread.sleep(20);
        }
        assertEquals(1, prefs.getInt(name + "_createIndex", 0));
    }
}
