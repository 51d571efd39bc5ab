/*
 * Checks the chat sync started by a Msg_type 100 push. ApiHook answers the NewMessageAllRequest
 * with NEW_MSG_ALL and every MessageAckRequest with success. The test then reads the WCDB chat
 * database with raw SQL and checks the conversation, friend search, message search and ack.
 * LoggedInApp makes the user appear logged in as ME, and setUp nulls PushManager's instance and
 * BaseMessageDBOp's static database so each test opens a new one. PushManager's private "syncing"
 * flag, read by reflection, tells the wait loops when the sync has ended.
 */
package com.cyrotec.app.push.controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cyrotec.app.TestApp;
import com.cyrotec.app.interfaces.IUserInfoProvider;
import com.cyrotec.app.push.ApiHook;
import com.cyrotec.app.push.PushManager;
import com.cyrotec.app.push.api.ChattingApi;
import com.cyrotec.app.push.api.PushApi;
import com.cyrotec.app.push.dao.BaseConverionOp;
import com.cyrotec.app.push.dao.BaseMessageDBOp;
import com.cyrotec.app.push.entity.YmtConversation;
import com.cyrotec.app.rxbus.RxEvents;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.tencent.wcdb.Cursor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import rx.Subscription;

@RunWith(RobolectricTestRunner.class)
@Config(application = ChatSyncTest.LoggedInApp.class)
public class ChatSyncTest {
    /**
     * The sender id that marks a message as the user's own; message 9003 in NEW_MSG_ALL uses it.
     */
    static final long ME = 1001L;

    /** TestApp with a logged-in user: chat is synced only for one. */
    public static class LoggedInApp extends TestApp {
        @Override
        public IUserInfoProvider getUserInfo() {
            IUserInfoProvider empty = super.getUserInfo();
            // isLogin and getCustomerId are answered by the proxy, and every other call goes to
            // TestApp's own provider.
            return (IUserInfoProvider) Proxy.newProxyInstance(getClassLoader(), new Class[]{IUserInfoProvider.class}, (proxy, method, args) ->
                    method.getName().equals("isLogin") ? Boolean.TRUE
                            : method.getName().equals("getCustomerId") ? ME : method.invoke(empty, args));
        }
    }

    /**
     * One dialog, d_2002, with three messages: 9002 and 9001 from peer 2002, and 9003 from ME with
     * the latest action_time of 3000.
     */
    private static final String NEW_MSG_ALL = "{\"status\":0,\"tips\":[],\"result\":[{\"dialog_id\":\"d_2002\",\"dialog_type\":0,"
            + "\"peer_uid\":2002,\"peer_type\":1,\"peer_name\":\"Wang Fruit\",\"remark\":\"\",\"msg\":["
            + "{\"id\":9002,\"customer_id\":2002,\"content\":\"price of pears\",\"msg_type\":1,\"action_time\":2000,\"status\":2},"
            + "{\"id\":9001,\"customer_id\":2002,\"content\":\"fresh apples today\",\"msg_type\":1,\"action_time\":1000,\"status\":1},"
            + "{\"id\":9003,\"customer_id\":" + ME + ",\"content\":\"send me some\",\"msg_type\":1,\"action_time\":3000,\"status\":1}]}]}";

    private Subscription events;

    @Before
    public void setUp() {
        ApiHook.dropOpenDatabases();
        ReflectionHelpers.setStaticField(PushManager.class, "instance", null);
        ReflectionHelpers.setStaticField(BaseMessageDBOp.class, "database", null);
    }

    @After
    public void tearDown() {
        ApiHook.clear();
        if (events != null) events.unsubscribe();
        ApiHook.dropOpenDatabases();
    }

    private static List<String> column(String sql, String arg) {
        List<String> values = new ArrayList<>();
        // Collects column 0 of every row as a string; try-with-resources closes the cursor even
        // when the query throws.
        try (Cursor cursor = BaseMessageDBOp.getDatabase().rawQuery(sql, new String[]{arg})) {
            while (cursor.moveToNext()) values.add(cursor.getString(0));
        }
        return values;
    }

    /** The server answers the new-message sync with NEW_MSG_ALL and takes every ack. */
    private static List<Object> answerSyncAndAck() {
        // The returned list records every request in the order it was sent.
        return ApiHook.answer(request -> request instanceof ChattingApi.NewMessageAllRequest ? NEW_MSG_ALL
                : request instanceof PushApi.MessageAckRequest ? "{\"status\":0}" : null);
    }

    private static boolean syncing() {
        return ReflectionHelpers.<Boolean>getField(PushManager.getInstance(), "syncing");
    }

    @Test
    public void aChatPushSyncsNewMessagesIntoTheChatDatabaseAndAcksThem() throws Exception {
        // pendingMsgIds is static, so it is emptied first to let the later isEmpty check prove
        // something about this run.
        ChatDatabaseController.pendingMsgIds.clear();
        List<Object> requests = answerSyncAndAck();
        Map<String, Object> posted = new ConcurrentHashMap<>();
        // Events may come from the sync thread, so a concurrent map holds the latest payload for
        // each tag.
        events = RxEvents.getInstance().asObservable().subscribe(event -> posted.put(event.tag, event.event));
        // The conversation is known with one unread message.
        YmtConversation known = new YmtConversation();
        known.setDialog_id("d_2002");
        known.setNot_read_cnt(1);
        new BaseConverionOp().insertConversions(new ArrayList<>(Collections.singletonList(known)));

        PushManager.getInstance().processCustomMessage("{\"Msg_type\":100,\"Msg_id\":91}", PushManager.CHANNEL_JPUSH);
        // Waits up to about 3 s until the sync has finished and both the sync and ack requests
        // have been recorded.
        for (int i = 0; i < 100 && (syncing() || requests.size() < 2); i++) {
            Thread.sleep(30);
            ShadowLooper.idleMainLooper();
        }

        JsonObject sync = new Gson().toJsonTree(requests.get(0)).getAsJsonObject();
        assertEquals("push", sync.get("invokedBy").getAsString());
        assertTrue(sync.getAsJsonObject("ids").has("91"));
        // Stored: the conversation (latest message as summary, 1 + 2 incoming unread; the user's own
        // message does not count), the peer as friend and every message, searchable by word.
        assertEquals(3, new BaseConverionOp().getUnreadMsgCount("d_2002"));
        // The summary is the message with the highest action_time (3000), even though it comes
        // last in the list.
        assertEquals(Collections.singletonList("send me some"), column("SELECT summary FROM conversion WHERE dialog_id = ?", "d_2002"));
        // The full-text match on "wang" finds "Wang Fruit" regardless of case.
        assertEquals(Collections.singletonList("2002"), column("SELECT peer_uid FROM friend_fts WHERE friend_fts MATCH ?", "wang"));
        assertEquals(Collections.singletonList("9001"), column("SELECT msg_id FROM message_content WHERE message_content MATCH ?", "apples"));
        // Ordered by msg_id; is_mine is 1 only for 9003, whose customer_id equals ME.
        assertEquals(Arrays.asList("9001:0", "9002:0", "9003:1"), column("SELECT msg_id || ':' || is_mine FROM message WHERE dialog_id = ? ORDER BY msg_id", "d_2002"));
        // The ids are acked; once the ack succeeds none is held as pending.
        JsonObject ack = new Gson().toJsonTree(requests.get(1)).getAsJsonObject();
        // All three ids are acked, including the user's own message.
        assertEquals(3, ack.getAsJsonArray("message_ids").size());
        assertTrue(ChatDatabaseController.pendingMsgIds.isEmpty());
        assertEquals(3, ((List<?>) posted.get("push_new_chat_msgs")).size());
        assertEquals(1, ((List<?>) posted.get("push_new_chat_dialogs")).size());
        assertFalse(syncing());
    }

    /** Messages that cannot be stored are not acked, so the server sends them again. */
    @Test
    public void messagesThatFailToStoreAreNotAcked() throws Exception {
        List<Object> requests = answerSyncAndAck();
        // Built before the table is dropped, as in the test above, so the sync finds no message
        // table to write into.
        new BaseConverionOp();
        BaseMessageDBOp.getDatabase().execSQL("DROP TABLE message");

        PushManager.getInstance().processCustomMessage("{\"Msg_type\":100,\"Msg_id\":92}", PushManager.CHANNEL_JPUSH);
        // Waits up to about 3 s until a request has gone out and the sync has ended.
        for (int i = 0; i < 100 && (requests.isEmpty() || syncing()); i++) {
            Thread.sleep(30);
            ShadowLooper.idleMainLooper();
        }
        // Only the sync request was sent, which proves the failed store produced no
        // MessageAckRequest.
        assertEquals(1, requests.size());
        assertTrue(requests.get(0) instanceof ChattingApi.NewMessageAllRequest);
    }
}
