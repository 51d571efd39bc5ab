/*
 * Tests YmtDownLoad against FileServer, a local server holding a 100,000-byte random body with an
 * ETag, saving into the app's files directory. Recorder turns the listener callbacks into text and
 * releases a latch on completed, error or paused, so start blocks until the task ends, for at most
 * 20 s. The tests cover resuming a cut download with Range and If-Match, refusing a Wi-Fi-only
 * task on a mobile network, dropping a file whose md5 does not match, pausing through cancelTask,
 * and starting from zero after the ETag changes.
 */
package com.cyrotec.app.lib.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.cyrotec.app.lib.download.listener.FileDownloadListener;
import com.cyrotec.app.lib.download.throwable.WifiNeedException;
import com.cyrotec.app.server.FileServer;
import com.cyrotec.app.zpath.MD5;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class YmtDownLoadTest {
    private FileServer server;
    /**
     * Filled from a Random with a fixed seed, so the bytes are the same on every run.
     */
    private final byte[] body = new byte[100000];
    private File dir;

    /** Records the callbacks; the latch falls at completed, error or paused. */
    private static class Recorder extends FileDownloadListener {
        final List<String> events = Collections.synchronizedList(new ArrayList<String>());
        final CountDownLatch done = new CountDownLatch(1);
        /**
         * Written in the listener callback and read by the test thread after the latch releases.
         */
        volatile Throwable error;
        /**
         * When set, the first progress call cancels the task, which then ends in paused.
         */
        boolean cancelAtProgress;

        @Override public void connected(DownloadTask task, String etag, boolean isContinue, int soFar, int total) {
            events.add("connected " + etag + " " + isContinue + " " + soFar + "/" + total);
        }
        @Override public void progress(DownloadTask task, int soFar, int total) {
            events.add("progress");
            if (cancelAtProgress) YmtDownLoad.getInstance().cancelTask(task.getId());
        }
        @Override public void error(DownloadTask task, Throwable e, int tryTimes) {
            error = e;
            events.add("error");
            done.countDown();
        }
        @Override public void completed(DownloadTask task, int status, int fileSize) {
            events.add("completed " + fileSize);
            done.countDown();
        }
        @Override public void paused(DownloadTask task, int soFar, int total) {
            // Records only whether the pause came partway, with some bytes but not all.
            events.add("paused " + (soFar > 0 && soFar < total));
            done.countDown();
        }

        Recorder await() throws InterruptedException {
            assertTrue(done.await(20, TimeUnit.SECONDS));
            return this;
        }
    }

    @Before
    public void setUp() throws Exception {
        new Random(7).nextBytes(body);
        server = new FileServer().start();
        // The ETag includes its quotes, as HTTP sends it.
        server.put("/ad/splash.png", body, "\"v1\"");
        dir = RuntimeEnvironment.getApplication().getFilesDir();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    private Recorder start(String file, String md5, boolean wifiOnly, Recorder recorder) throws InterruptedException {
        // Path, expected md5, Wi-Fi rule and listener are all set before startTask; start then
        // blocks on the recorder's latch.
        YmtDownLoad.getInstance().create(server.url("/ad/splash.png"), YmtDownLoad.TYPE_OTHER)
                .setPath(new File(dir, file).getPath()).setmFileMd5(md5).setWifiRequired(wifiOnly)
                .setListener(recorder).startTask();
        return recorder.await();
    }

    /** A download cut in the middle fails; started again, it asks for the rest with Range and If-Match and completes. */
    @Test
    public void resumesAfterACutAndCompletes() throws Exception {
        String md5 = MD5.md5Hex(body);
        // The next response stops after 40,000 of the 100,000 bytes.
        server.cutNextAfter(40000);
        Recorder first = start("splash.png", md5, false, new Recorder());
        assertTrue(first.events.contains("error"));
        // Nothing is left at the target path after the cut.
        assertFalse(new File(dir, "splash.png").exists());

        Recorder second = start("splash.png", md5, false, new Recorder());
        assertArrayEquals(body, Files.readAllBytes(new File(dir, "splash.png").toPath()));
        // isContinue true and 40000/100000: the second run resumes from the 40,000 bytes kept by
        // the first.
        assertEquals("connected \"v1\" true 40000/100000", second.events.get(0));
        assertTrue(second.events.contains("progress"));
        assertEquals("completed 100000", second.events.get(second.events.size() - 1));
        // requests.get(1) is the resumed request: its Range starts at byte 40000 and its If-Match
        // carries the stored ETag "v1".
        assertEquals("GET /ad/splash.png range=bytes=40000- if-match=\"v1\"", server.requests.get(1));
    }

    /** Wi-Fi-only on a mobile network, a wrong md5, a changed ETag on resume, and cancelTask. */
    @Test
    public void wifiRuleMd5EtagAndCancel() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Makes the active network a connected mobile network, so a Wi-Fi-only task must refuse to
        // start.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(start("wifi.png", null, true, new Recorder()).error instanceof WifiNeedException);
        // The Wi-Fi rule fails the task before any request reaches the server.
        assertTrue(server.requests.isEmpty());

        // An md5 that does not match the body, so the finished download is not kept.
        start("bad.png", "00000000000000000000000000000000", false, new Recorder());
        assertFalse(new File(dir, "bad.png").exists());

        Recorder canceling = new Recorder();
        canceling.cancelAtProgress = true;
        // Index 0 is connected and index 1 the first progress, where the cancel happens; index 2
        // must be a pause taken partway.
        assertEquals("paused true", start("cancel.png", null, false, canceling).events.get(2));
        assertFalse(new File(dir, "cancel.png").exists());

        // Same bytes, new ETag "v2".
        server.put("/ad/splash.png", body, "\"v2\"");
        Recorder again = start("cancel.png", null, false, new Recorder());
        // The data left by the canceled run is not resumed under the new ETag: isContinue is false
        // and the count starts at 0.
        assertEquals("connected \"v2\" false 0/100000", again.events.get(0));
        assertArrayEquals(body, Files.readAllBytes(new File(dir, "cancel.png").toPath()));
    }
}
