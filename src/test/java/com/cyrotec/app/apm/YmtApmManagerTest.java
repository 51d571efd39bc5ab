/*
 * Runs YmtApmTask through the launcher dispatcher and checks the crash path: the main thread gets
 * a MainCrashHandler, and a crash passed to it is logged, reported with the configured app key and
 * handed on to the default handler set just before. A caught exception reported through
 * UploadExceptionUtils also lands in the upload log from StatTestApp.newUpLog, whose entries are
 * keyed by action for checking. The default and main-thread handlers are restored in finally so
 * later tests do not inherit them.
 */
package com.cyrotec.app.apm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.cyrotec.app.log.uplog.LogEntity;
import com.cyrotec.app.mass.ymtinternal.tasks.YmtApmTask;
import com.cyrotec.app.stat.StatTestApp;
import com.cyrotec.lib.launcher.YmtTaskDispatcher;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

@RunWith(RobolectricTestRunner.class)
@Config(application = StatTestApp.class)
public class YmtApmManagerTest {

    /**
     * Searches Robolectric's captured logcat for any message under the tag that contains the text.
     */
    private static boolean logged(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.contains(text));
    }

    @Test
    public void theApmTaskInstallsTheCrashHandlerAndCrashesAndExceptionsAreReported() throws Exception {
        List<LogEntity> log = StatTestApp.newUpLog();
        // Saved so finally can put back whatever default handler was set before this test.
        Thread.UncaughtExceptionHandler appDefault = Thread.getDefaultUncaughtExceptionHandler();
        Throwable[] last = new Throwable[1];
        // Set before the task starts so the crash handler, once installed, finds this recorder as
        // the handler to pass crashes on to; last holds the throwable it receives.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> last[0] = e);
        try {
            // The start hands the task to the launcher, which runs it on the main thread (this test's thread).
            YmtTaskDispatcher.init(RuntimeEnvironment.getApplication());
            YmtTaskDispatcher.getInstance().addTask(new YmtApmTask()).start();
            // The monitors start with the config's Tingyun licence and Bugly app id.
            assertTrue(logged("NBSAppAgent", "key=" + StatTestApp.TINGYUN_KEY));
            // The handler is checked on the main looper's thread itself, not as the process-wide
            // default.
            Thread.UncaughtExceptionHandler handler = Looper.getMainLooper().getThread().getUncaughtExceptionHandler();
            assertTrue(handler instanceof MainCrashHandler);

            IllegalStateException crash = new IllegalStateException("boom");
            handler.uncaughtException(Thread.currentThread(), crash);
            assertTrue("logged locally", logged("crash", "boom"));
            assertTrue(logged("CrashReport", "app=" + StatTestApp.APP_KEY));
            assertSame("handed on to the handler before", crash, last[0]);

            UploadExceptionUtils.getInstance().reportException(new UnsupportedOperationException("caught"));

            // TreeMap sorts the actions, so the key set prints in a fixed order: uppercase E sorts
            // before lowercase c, giving appException before appcrash; two entries with one action
            // would keep only the later payload.
            Map<String, JSONObject> byAction = new TreeMap<>();
            for (LogEntity entity : log) {
                byAction.put(entity.toJSONObject().getString("action"), new JSONObject(entity.getPayload()));
            }
            assertEquals("[appException, appcrash, stat]", byAction.keySet().toString());
            assertEquals("java.lang.IllegalStateException: boom", byAction.get("appcrash").getString("message"));
            assertTrue(byAction.get("appcrash").getString("type").startsWith(YmtApmManagerTest.class.getName()));
            assertEquals("java.lang.UnsupportedOperationException: caught", byAction.get("appException").getString("message"));
            // Bugly's callback counts the Java crash by its type.
            assertEquals("bugly_crash_java", byAction.get("stat").getString("stat_id"));
            assertEquals("java.lang.IllegalStateException", byAction.get("stat").getString("key"));
        } finally {
            // The crash handler was installed on this thread, which is the main thread under
            // Robolectric, so it is cleared here.
            Thread.currentThread().setUncaughtExceptionHandler(null);
            Thread.setDefaultUncaughtExceptionHandler(appDefault);
        }
    }
}
