package com.cyrotec.app.log.uplog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cyrotec.app.util.AppActivityManager;
import com.cyrotec.app.util.NotificationCenter;
import com.meituan.robust.ChangeQuickRedirect;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class UpLogManagerTest {

    private static void await(String what, java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 100 && !done.call(); i++) {
            Thread.sleep(20);
        }
        assertTrue(what, done.call());
    }

    private static long uploadFails() {
        return ShadowLog.getLogsForTag("uplog_event").stream().filter(l -> l.msg.startsWith("upload fail")).count();
    }

    @Test
    public void pushedEntriesReachTheReportInBatchesOfTenAndAFailedBatchIsOfferedAgain() throws Exception {
        // A fresh manager: the singleton may hold entries that an earlier test pushed before any start.
        Field instance = UpLogManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // Robust's hook on the app's IReport.upload sees each batch handed to it and lets the body run.
        List<String[]> batches = new CopyOnWriteArrayList<>();
        Field hook = Class.forName(UpLogManager.class.getName() + "$1").getField("changeQuickRedirect");
        hook.set(null, new ChangeQuickRedirect() {
            public boolean isSupport(String method, Object[] args) {
                if (method.equals("962:false")) batches.add((String[]) args[1]);
                return false;
            }

            public Object accessDispatch(String method, Object[] args) {
                return null;
            }
        });
        try {
            UpLogManager manager = UpLogManager.getInstance();
            manager.start();
            for (int i = 1; i <= 9; i++) {
                manager.pushEntity(new LogEntity("event", "click " + i));
            }
            Thread.sleep(300);
            assertEquals("9 entries wait for the 10th", 0, batches.size());
            manager.pushEntity(new LogEntity("event", "click 10"));
            await("one batch of 10", () -> batches.size() == 1);
            assertEquals(10, batches.get(0).length);
            JSONObject last = new JSONObject(batches.get(0)[9]);
            assertEquals("event", last.getString("action"));
            assertEquals("click 10", last.getString("payload"));

            // No API is set up (and this is no main process of a release build): the batch is marked failed...
            await("upload marked failed", () -> uploadFails() == 1);
            // ...and going to the background offers it again.
            NotificationCenter.getInstance().postNotification(AppActivityManager.backgroundedEventName);
            await("failed batch offered again", () -> batches.size() == 2);
            assertArrayEquals(batches.get(0), batches.get(1));
        } finally {
            hook.set(null, null);
        }
    }
}
