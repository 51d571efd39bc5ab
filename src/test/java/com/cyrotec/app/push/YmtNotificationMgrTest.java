/*
 * Checks how YmtNotificationMgr posts notices: the default channel, a sound only when 3 s have
 * passed since the last sound, the badge count handed to the badge service, and unread totals.
 * Each post starts the manifest's badge IntentService. runBadgeService resolves that start, runs
 * the service on its own worker looper and returns the badge_count extra. The singleton is reset
 * by reflection so the counts begin at zero.
 */
package com.cyrotec.app.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.cyrotec.app.push.manager.YmtNotificationMgr;
import com.cyrotec.app.push.service.BadgeNotificationIntentService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.IntentServiceController;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class YmtNotificationMgrTest {

    /** Android runs the badge service that BadgeUtil starts (the manifest's), on its worker; returns the badge count it was given. */
    private static int runBadgeService(Application app) {
        // Takes the oldest recorded service start, so every post must be matched by exactly one
        // drain before the next read.
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(BadgeNotificationIntentService.class.getName(), app.getPackageManager().resolveService(intent, 0).serviceInfo.name);
        IntentServiceController<BadgeNotificationIntentService> service = Robolectric.buildIntentService(BadgeNotificationIntentService.class, intent).create().startCommand(0, 1);
        // An IntentService handles intents on its private mServiceLooper, which Robolectric does
        // not run by itself, so that looper is idled here.
        shadowOf((Looper) ReflectionHelpers.getField(service.get(), "mServiceLooper")).idle();
        service.destroy();
        // Returns -1 when the intent has no badge_count extra.
        return intent.getIntExtra("badge_count", -1);
    }

    @Test
    public void noticesArePostedOnTheDefaultChannelWithASoundAtMostEveryThreeSecondsAndTheBadgeStopsAt99() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String[] asked = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        // Also requires the manifest to request POST_NOTIFICATIONS.
        assertTrue(Arrays.asList(asked).contains(Manifest.permission.POST_NOTIFICATIONS));
        ReflectionHelpers.setStaticField(YmtNotificationMgr.class, "instance", null);
        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(NotificationManager.class));
        // Channels are created before the first post so that DEFAULT_CHANNEL_ID exists when the
        // notification is built.
        YmtNotificationMgr.createNotificationChannels();
        YmtNotificationMgr mgr = YmtNotificationMgr.getInstance();

        mgr.showNotificationWithTitle(5, "new order", "我的通知", new Intent(app, Application.class));
        assertEquals(1, runBadgeService(app));
        Notification first = notifications.getNotification(5);
        assertEquals(YmtNotificationMgr.DEFAULT_CHANNEL_ID, first.getChannelId());
        assertEquals("new order", first.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertNotNull("first notice sounds", first.sound);

        mgr.showNotificationWithTitle(6, "second", "我的通知", new Intent(app, Application.class));
        assertEquals(2, runBadgeService(app));
        // Posted right after id 5, well inside 3 s, so this one must be silent.
        assertNull("within 3 s: no sound", notifications.getNotification(6).sound);

        // 98 more posts bring the unread total from 2 to 100. Each started badge intent is drained
        // without being run, so runBadgeService below reads the 101st post's intent.
        for (int i = 0; i < 98; i++) {
            mgr.postNotification(7, "more", "", new Intent(app, Application.class), false, 0);
            shadowOf(app).getNextStartedService();
        }
        assertEquals(100, mgr.getTotalUnreadCount());
        mgr.postNotification(7, "more", "", new Intent(app, Application.class), false, 0);
        // The unread total is now 101, but the badge count passed on is capped at 99.
        assertEquals(99, runBadgeService(app));

        mgr.clearNotification(5);
        assertNull(notifications.getNotification(5));
        // Clearing id 5 takes off its single unread count: 101 − 1 = 100.
        assertEquals(100, mgr.getTotalUnreadCount());
    }
}
