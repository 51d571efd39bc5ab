/*
 * Runs PushManager's custom-message dispatch end to end under Robolectric, with the main looper
 * idled by hand and background work awaited by sleeping. The first test delivers a tags message
 * through the JPush broadcast, the Xiaomi broadcast and the Getui intent service, and reads the
 * resulting tag set from the "jpush_standin" preferences. The second test marks the app as in the
 * background and sends a "new notices" push on CHANNEL_YMT. It answers the poll through ApiHook
 * and checks the notification that the badge service posts. Each test first sets PushManager's
 * static instance to null, so it works on a newly created manager.
 */
package com.cyrotec.app.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;

import com.cyrotec.app.push.api.HeartBeatApi;
import com.cyrotec.app.push.controllers.PushMessageController;
import com.cyrotec.app.push.service.BadgeNotificationIntentService;
import com.cyrotec.app.push.service.GeTuiReceiverService;
import com.cyrotec.app.push.service.NotifyService;
import com.cyrotec.app.util.AppActivityManager;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
@Config(application = com.cyrotec.app.mass.YMTAppTest.App.class)
public class PushDispatchTest {

    /**
     * The tags argument is pasted into the array unquoted, so callers pass JSON string literals:
     * tagsMessage(71, "\"seller\"") gives
     * {"Msg_type":2,"Msg_id":71,"Msg_args":{"newtags":["seller"]}}.
     */
    private static String tagsMessage(int msgId, String tags) {
        return "{\"Msg_type\":2,\"Msg_id\":" + msgId + ",\"Msg_args\":{\"newtags\":[" + tags + "]}}";
    }

    /** Lets the duplicate check run on its io thread and the dispatch on the main looper. */
    private static Set<String> tagsAfterDispatch(SharedPreferences jpush, Set<String> expected) throws Exception {
        // Tries up to 100 rounds of idling and a 20 ms sleep, about 2 s in all, stopping early
        // once the stored set equals expected. The set is read again after the loop, so on a
        // timeout the assertion reports what was actually stored.
        for (int i = 0; i < 100 && !expected.equals(jpush.getStringSet("tags", null)); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        // One last idle runs main-looper work posted after the final check.
        ShadowLooper.idleMainLooper();
        return jpush.getStringSet("tags", null);
    }

    @Test
    public void customMessagesOfEachChannelReachTheDispatchOnceAndSetTheJPushTags() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ReflectionHelpers.setStaticField(PushManager.class, "instance", null);
        // Set to null so that no binder left by an earlier test remains in the static field.
        ReflectionHelpers.setStaticField(NotifyService.class, "mainProcessBinder", null);
        // Android binds NotifyService for the receivers.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, NotifyService.class),
                Robolectric.buildService(NotifyService.class).create().get().onBind(null));
        // The dispatch writes the accepted tags to this file under the key "tags".
        SharedPreferences jpush = app.getSharedPreferences("jpush_standin", 0);

        // JPush: a custom message; JPush drops the tag it does not accept.
        app.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).setPackage(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_MESSAGE, tagsMessage(71, "\"buyer\",\"no spaces!?\"")));
        // Of ["buyer","no spaces!?"], only "buyer" is expected to be stored.
        assertEquals(Collections.singleton("buyer"), tagsAfterDispatch(jpush, Collections.singleton("buyer")));

        // Xiaomi brings the same message id again: dropped as a duplicate.
        MiPushMessage mi = new MiPushMessage();
        // Same Msg_id 71 as the JPush message, but with a different tag, so a change in the stored
        // set would show that it got through.
        mi.setContent(tagsMessage(71, "\"seller\""));
        app.sendBroadcast(new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE).setPackage(app.getPackageName())
                .putExtra(PushMessageReceiver.EXTRA_MESSAGE, mi));
        // tagsAfterDispatch returns at once when the set already equals its target, so this idle
        // and the 300 ms sleep are what give a wrongly accepted duplicate time to overwrite the
        // tags before the check.
        ShadowLooper.idleMainLooper();
        Thread.sleep(300);
        assertEquals(Collections.singleton("buyer"), tagsAfterDispatch(jpush, Collections.singleton("buyer")));

        // Getui: a new message id gets through.
        Intent getui = new Intent(app, GeTuiReceiverService.class).putExtra("payload", tagsMessage(72, "\"seller\",\"vip\"").getBytes());
        // The SDK's payload arrives as bytes in the "payload" extra; startCommand(0, 1) passes
        // flags 0 and start id 1.
        Robolectric.buildService(GeTuiReceiverService.class, getui).create().startCommand(0, 1);
        // The expected set is exactly {seller, vip}, so "buyer" must be replaced rather than kept.
        Set<String> both = new HashSet<>(Arrays.asList("seller", "vip"));
        assertEquals(both, tagsAfterDispatch(jpush, both));
    }

    @Test
    public void aNoticePulledOnTheAppsOwnChannelInTheBackgroundPostsItsNotification() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ReflectionHelpers.setStaticField(PushManager.class, "instance", null);
        // The notice only turns into a system notification here with the app marked as in the
        // background.
        ReflectionHelpers.setField(AppActivityManager.getInstance(), "inBackground", true);
        // Clears PushMessageController's static poll state, so this poll is not queued behind one
        // left by another test.
        PushMessageController.pollingInProgress = false;
        PushMessageController.pendingPoller = null;
        ApiHook.dropOpenDatabases();
        // Only PollingRequest gets an answer, and every other request gets null; message_id 601
        // becomes the notification id read below.
        ApiHook.answer(request -> request instanceof HeartBeatApi.PollingRequest ? "{\"status\":0,\"result\":[{\"message_id\":\"601\","
                + "\"action\":10,\"action_time\":1000,\"title\":\"Orders\",\"content\":\"order shipped\",\"topic\":\"order_9\"}]}" : null);
        try {
            PushManager.getInstance().processCustomMessage("{\"Msg_type\":1,\"Msg_id\":91}", PushManager.CHANNEL_YMT);
            Intent started = null;
            // Polls for up to about 3 s until the dispatch has started a service.
            for (int i = 0; i < 100 && started == null; i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(30);
                started = shadowOf(app).getNextStartedService();
            }
            // BadgeUtil hands the notification to the badge service that the manifest declares, which posts it.
            assertNotNull(app.getPackageManager().resolveService(started, 0));
            // Calls onHandleIntent directly on the test thread, so the notification is posted
            // before the next line reads it.
            Robolectric.buildIntentService(BadgeNotificationIntentService.class, started).create().get().onHandleIntent(started);
            Notification posted = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(601);
            assertEquals("Orders", posted.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
            assertEquals("order shipped", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        } finally {
            // Runs even when an assertion fails, so the answer hook and open databases do not leak
            // into later tests.
            ApiHook.clear();
            ApiHook.dropOpenDatabases();
        }
    }
}
