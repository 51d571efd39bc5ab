/*
 * Covers the poll-after-push path of PushMessageController. A "new notices" push triggers a
 * PollingRequest, and each pulled batch is acked with HasPulledSuccessRequest. Each notice is
 * stored in pulled_msg once, and the app is told of it by a RECEIVER broadcast with its
 * push_action. A second push that arrives during a poll waits until the first batch is acked. The
 * static pollingInProgress and pendingPoller fields hold that queue, so each test resets them.
 * NewUnreadNotificationAlertManager reports the unread count per topic to the listener, which is
 * removed again in tearDown.
 */
package com.cyrotec.app.push.controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.cyrotec.app.push.ApiHook;
import com.cyrotec.app.push.PushManager;
import com.cyrotec.app.push.api.HeartBeatApi;
import com.cyrotec.app.push.dao.PollingMsgDao;
import com.cyrotec.app.push.entity.PollingMsg;
import com.cyrotec.app.push.manager.NewUnreadNotificationAlertManager;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
@Config(application = com.cyrotec.app.TestApp.class)
public class PushMessageControllerTest {
    private static final String[] NOTICES = {
            "{\"message_id\":\"501\",\"action\":10,\"action_time\":1000,\"content\":\"order shipped\",\"topic\":\"order_7\",\"payload\":{\"arg1\":\"a\",\"show_type\":0}}",
            "{\"message_id\":\"502\",\"action\":10,\"action_time\":2000,\"content\":\"order arrived\",\"topic\":\"order_7\",\"payload\":{\"arg1\":\"b\",\"show_type\":0}}"};

    /**
     * Counts may be reported from worker threads, so a copy-on-write list keeps the reads and
     * writes consistent.
     */
    private final List<Integer> unread = new CopyOnWriteArrayList<>();
    private final NewUnreadNotificationAlertManager.OnNewUnreadListener listener = (topic, count) -> unread.add(count);

    @Before
    public void setUp() {
        ApiHook.dropOpenDatabases();
    }

    @After
    public void tearDown() {
        ApiHook.clear();
        NewUnreadNotificationAlertManager.getInstance().removeListener(listener);
        ApiHook.dropOpenDatabases();
    }

    private static List<JsonObject> bodies(List<Object> requests, Class<?> type) {
        List<JsonObject> bodies = new ArrayList<>();
        for (Object request : requests) {
            if (type.isInstance(request)) bodies.add(new Gson().toJsonTree(request).getAsJsonObject());
        }
        return bodies;
    }

    @Test
    public void pushesWithNewNoticesPollOneAtATimeStoreEachNoticeOnceAndAckIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ReflectionHelpers.setStaticField(PushManager.class, "instance", null);
        PushMessageController.pollingInProgress = false;
        PushMessageController.pendingPoller = null;
        // The server answers the n-th poll with its first n notices (it sends 501 again with 502).
        AtomicInteger polls = new AtomicInteger();
        // The n-th poll returns Arrays.copyOf(NOTICES, n): poll 1 gives [501], and poll 2 gives
        // [501, 502], so 501 is sent again.
        List<Object> requests = ApiHook.answer(request -> request instanceof HeartBeatApi.PollingRequest
                ? "{\"status\":0,\"result\":[" + String.join(",", Arrays.copyOf(NOTICES, polls.incrementAndGet())) + "]}" : null);
        NewUnreadNotificationAlertManager.getInstance().addListener(listener);

        // Two pushes saying "new notices" arrive together: the second one waits for the first poll.
        PushManager.getInstance().processCustomMessage("{\"Msg_type\":1,\"Msg_id\":81}", PushManager.CHANNEL_JPUSH);
        PushManager.getInstance().processCustomMessage("{\"Msg_type\":1,\"Msg_id\":82}", PushManager.CHANNEL_XIAOMI);
        Thread.sleep(300);
        // Waits up to about 3 s until both unread counts have been reported.
        for (int i = 0; i < 100 && unread.size() < 2; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(30);
        }
        ShadowLooper.idleMainLooper();

        // Each poll went out after the last one's batch was acked; the second carries the other push id.
        List<String> order = new ArrayList<>();
        for (Object request : requests) order.add(request.getClass().getSimpleName());
        // A strict sequence: the second poll follows the first ack, so the polls never overlapped.
        assertEquals(Arrays.asList("PollingRequest", "HasPulledSuccessRequest", "PollingRequest", "HasPulledSuccessRequest"), order);
        List<JsonObject> pollBodies = bodies(requests, HeartBeatApi.PollingRequest.class);
        // Each poll carries one push id, and the ids are compared as a set because the test does
        // not fix which push polls first.
        assertEquals(new HashSet<>(Arrays.asList("81", "82")), new HashSet<>(Arrays.asList(
                pollBodies.get(0).getAsJsonObject("ids").keySet().iterator().next(),
                pollBodies.get(1).getAsJsonObject("ids").keySet().iterator().next())));
        // Every pulled id is acked, the resent one too.
        List<JsonObject> acks = bodies(requests, HeartBeatApi.HasPulledSuccessRequest.class);
        assertEquals("[501]", acks.get(0).get("msg_ids").toString());
        // The resent 501 is acked again along with 502.
        assertEquals("[501,502]", acks.get(1).get("msg_ids").toString());

        // pulled_msg holds each notice once, unread; the topic's unread count went 1, 2.
        List<Integer> stored = new ArrayList<>();
        for (PollingMsg msg : new PollingMsgDao().queryAll()) stored.add(msg.getMessageId());
        // The resent 501 is not stored twice.
        assertEquals(Arrays.asList(501, 502), stored);
        assertEquals(Arrays.asList(1, 2), unread);
        // The app is told of each new notice (action 10).
        int told = 0;
        // Only the RECEIVER broadcasts count, and two means one per new notice; the resent 501
        // causes no extra broadcast.
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if ("com.cyrotec.app.activity.RECEIVER".equals(intent.getAction())) {
                assertEquals(10, intent.getIntExtra("push_action", 0));
                told++;
            }
        }
        assertEquals(2, told);
        assertTrue(!PushMessageController.pollingInProgress && PushMessageController.pendingPoller == null);
    }

    /** One push says "new notices"; the poll is answered with the given result list, and the first count is awaited. */
    private void pollOnce(String result, int pushId) throws Exception {
        ReflectionHelpers.setStaticField(PushManager.class, "instance", null);
        PushMessageController.pollingInProgress = false;
        PushMessageController.pendingPoller = null;
        ApiHook.answer(request -> request instanceof HeartBeatApi.PollingRequest ? "{\"status\":0,\"result\":[" + result + "]}" : null);
        NewUnreadNotificationAlertManager.getInstance().addListener(listener);

        PushManager.getInstance().processCustomMessage("{\"Msg_type\":1,\"Msg_id\":" + pushId + "}", PushManager.CHANNEL_JPUSH);
        // The 300 ms sleep gives the background poll time to start before the looper is idled.
        Thread.sleep(300);
        for (int i = 0; i < 100 && unread.isEmpty(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(30);
        }
    }

    @Test
    public void aStatusUpdateWithoutItsTimestampDoesNotStopTheNoticeAfterIt() throws Exception {
        // An action-22 status update that lacks arg3 comes in one batch before a notice.
        pollOnce("{\"message_id\":\"601\",\"action\":22,\"action_time\":500,\"payload\":{\"arg1\":\"1\",\"arg2\":\"5\"}}," + NOTICES[0], 83);

        // The notice is still stored and counted.
        List<Integer> stored = new ArrayList<>();
        for (PollingMsg msg : new PollingMsgDao().queryAll()) stored.add(msg.getMessageId());
        // Only 501 ends up in pulled_msg, and the action-22 entry is not stored there.
        assertEquals(Arrays.asList(501), stored);
        assertEquals(Arrays.asList(1), unread);
    }

    @Test
    public void aNoticeWithoutAnActionTimeIsTheOneTheAppIsToldOf() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Notice 701 has no action_time field at all.
        pollOnce("{\"message_id\":\"701\",\"action\":10,\"content\":\"order shipped\",\"topic\":\"order_8\",\"payload\":{\"arg1\":\"a\",\"show_type\":0}}", 84);
        // An extra idle delivers broadcasts queued after the first unread count was reported.
        ShadowLooper.idleMainLooper();

        List<Integer> told = new ArrayList<>();
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if ("com.cyrotec.app.activity.RECEIVER".equals(intent.getAction())) told.add(intent.getIntExtra("push_action", 0));
        }
        // Exactly one RECEIVER broadcast is sent, and it carries action 10.
        assertEquals(Arrays.asList(10), told);
    }
}
