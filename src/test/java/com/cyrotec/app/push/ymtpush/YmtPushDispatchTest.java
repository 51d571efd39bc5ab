/*
 * Follows one server push for "u7" from the loopback PushServer through the app's broadcast
 * receiver and NotifyService to an ack, running under PushTestApp, whose config supplies the push
 * action that receiver listens for.
 */
package com.cyrotec.app.push.ymtpush;

import static com.cyrotec.app.push.ymtpush.PushHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cyrotec.app.push.service.NotifyService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(application = PushTestApp.class)
public class YmtPushDispatchTest {
    @Test
    public void pushedCommandReachesPushManagerOnChannel3AndIsAckedOnce() throws Exception {
        PushHarness harness = new PushHarness();
        // Makes binding NotifyService reach this created instance, so the hand-off from the
        // receiver has a service to land in.
        harness.serveBinds(NotifyService.class, Robolectric.buildService(NotifyService.class).create().get());
        harness.login("u7");
        waitFor(() -> harness.server.connects.size() == 1);

        // broadcast by the client, handed by YmtPushReceiver to NotifyService, then to PushManager, which acks on channel 3
        assertTrue(harness.server.push("u7", "{\"Msg_id\":9001,\"Msg_type\":4,\"content\":\"hello\"}"));
        waitFor(() -> harness.server.acks.size() == 1);
        // The sleep and idle give a second ack time to arrive before the list must hold exactly
        // one id.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList(9001L), harness.server.acks);
        harness.close();
    }
}
