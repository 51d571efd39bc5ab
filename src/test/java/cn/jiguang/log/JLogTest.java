/*
 * Robolectric test that points LogStore's file prefix into the app's files directory, writes one
 * debug line and a batch of warnings through JLog, and checks both the captured logcat output and
 * the written file. The file shows up asynchronously, so the test polls for it.
 */
package cn.jiguang.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class JLogTest {
    @After
    public void tearDown() {
        // Resets the static prefix so later tests do not write into this directory.
        LogStore.logFilePrefix = null;
    }

    @Test
    public void linesReachLogcatAndTheLogFile() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "jcore");
        LogStore.logFilePrefix = new File(dir, "log").getPath();

        // This line must reach neither logcat nor the file, since both counts below must equal
        // BATCH exactly.
        JLog.debug("Conn", "internal only");
        for (int i = 0; i < LogStore.BATCH; i++) {
            JLog.warnNoInternal("Conn", "line" + i);
        }

        List<ShadowLog.LogItem> items = ShadowLog.getLogsForTag("JIGUANG-JCore");
        assertEquals(LogStore.BATCH, items.size());
        assertEquals("[Conn] line0", items.get(0).msg);

        File[] files = null;
        // Polls up to 50 times at 100 ms, about five seconds, for a file named log-..._1.txt.
        for (int i = 0; i < 50 && (files == null || files.length == 0); i++) {
            Thread.sleep(100);
            files = dir.listFiles((d, name) -> name.startsWith("log-") && name.endsWith("_1.txt"));
        }
        assertEquals(1, files.length);
        List<String> lines = Files.readAllLines(files[0].toPath());
        assertEquals(LogStore.BATCH, lines.size());
        // The line itself is the failure message, so a mismatch shows what was written.
        assertTrue(lines.get(0), lines.get(0).endsWith(" WARN [Conn] line0"));
    }
}
