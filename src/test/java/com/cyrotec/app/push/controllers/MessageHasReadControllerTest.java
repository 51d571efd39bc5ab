/*
 * Checks that reading a notice sends a SystemMessageReadAckRequest to "push/msg/ack_read" carrying
 * the notice id and action, and that PollingMsgDao.markRead lowers the unread count from 2 to 1.
 * Outgoing requests are recorded through ApiHook and cleared in the finally block.
 */
package com.cyrotec.app.push.controllers;

import static org.junit.Assert.assertEquals;

import com.cyrotec.app.internet.api.Post;
import com.cyrotec.app.push.ApiHook;
import com.cyrotec.app.push.api.ChattingApi;
import com.cyrotec.app.push.dao.PollingMsgDao;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = com.cyrotec.app.TestApp.class)
public class MessageHasReadControllerTest {

    @Test
    public void readingANoticeSendsTheReadAckAndDropsTheUnreadCount() throws Exception {
        List<Object> requests = ApiHook.recordRequests();
        try {
            PollingMsgDao dao = new PollingMsgDao();
            // Two unread notices with topics "notice_9" and "notice_8", so marking one leaves
            // exactly one unread.
            dao.insertMessage("order shipped", 10, "notice_9", "物流", 9, "{}", "", new Date(), "", false);
            dao.insertMessage("older", 11, "notice_8", "物流", 8, "{}", "", new Date(), "", false);
            assertEquals(2, dao.countUnread());

            // The id "9" and action 10 given here must come back in the request body below.
            MessageHasReadController.getInstance("9", 10).sendReadAck();
            dao.markRead("notice_9");

            assertEquals(1, requests.size());
            ChattingApi.SystemMessageReadAckRequest ack = (ChattingApi.SystemMessageReadAckRequest) requests.get(0);
            // The endpoint is read from the request class's @Post annotation, not from a sent URL.
            assertEquals("push/msg/ack_read", ack.getClass().getAnnotation(Post.class).value());
            JSONObject body = ack.toJSONObject();
            assertEquals("9", body.getString("id"));
            assertEquals(10, body.getInt("action"));
            assertEquals(1, dao.countUnread());
        } finally {
            ApiHook.clear();
        }
    }
}
