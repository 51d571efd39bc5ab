/*
 * Checks the push client's connection rules against loopback PushServer instances. The first test
 * expects that no socket opens until the connect info carries an app uid, that the connect line
 * sent carries that uid and the "connect" action, and that a connection check on a live link sends
 * a heartbeat instead of reconnecting. The second test runs several ClientConnection objects at
 * once and times their reconnects from wall-clock marks taken just before each triggering event.
 * Each test gets a fresh PushHarness in setUp and closes it in tearDown, so the shared manager
 * singletons and the harness server start clean.
 */
package com.cyrotec.app.push.ymtpush;

import static com.cyrotec.app.push.ymtpush.PushHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cyrotec.app.push.entity.PushRegisterInfo;
import com.cyrotec.app.server.PushServer;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = com.cyrotec.app.mass.YMTAppTest.App.class)
public class YmtPushClientTest {
    private PushHarness harness;

    @Before
    public void setUp() throws Exception {
        harness = new PushHarness();
    }

    @After
    public void tearDown() throws Exception {
        harness.close();
    }

    @Test
    public void connectsAndSendsConnectInfoOnlyWithAnAppUid() throws Exception {
        // The harness's connect info has no app uid yet, so binding a host is expected to open
        // nothing; the 300 ms sleep gives a wrong connection time to show up before the count is
        // read.
        harness.push.bindHost("127.0.0.1", harness.server.port());
        Thread.sleep(300);
        assertEquals(0, harness.server.connections());

        // login saves connect info for "u42" and binds the host again; the server records each
        // connect line it reads, which the next lines parse back with Gson.
        harness.login("u42");
        waitFor(() -> harness.server.connects.size() == 1);
        PushRegisterInfo sent = new Gson().fromJson(harness.server.connects.get(0), PushRegisterInfo.class);
        assertEquals("u42", sent.app_uid);
        assertEquals("connect", sent.action);

        // once logged in, a connection check keeps the live connection and sends a heartbeat on it
        harness.push.connectionCheck(PushHarness.connectInfo("u42"));
        waitFor(() -> harness.server.heartbeats == 1);
        // A count still at 1 shows that the check reused the open socket rather than opening a
        // second one.
        assertEquals(1, harness.server.connections());
    }

    @Test
    public void reconnectsAfterTheCodesDelays() throws Exception {
        // The harness client and the four ClientConnections below all send the connect info saved
        // here for "u1".
        harness.login("u1");
        PushServer quiet = new PushServer().start(0);
        quiet.setAnswerHeartbeats(false);
        PushServer dropping = new PushServer().start(0);
        PushServer reconnected = new PushServer().start(0);
        PushServer late = new PushServer().start(0);
        // The late server is started only to take a free port and is then stopped, so the first
        // connect to latePort is refused and has to be retried.
        int latePort = late.port();
        late.stop();
        PushServer lateStarted = null;
        ClientConnection toQuiet = new ClientConnection(harness.app, "127.0.0.1", quiet.port());
        ClientConnection toDropping = new ClientConnection(harness.app, "127.0.0.1", dropping.port());
        ClientConnection toReconnected = new ClientConnection(harness.app, "127.0.0.1", reconnected.port());
        // start is read just before toLate is built, so the later check of at least 4500 ms
        // measures from the refused attempt, leaving 500 ms slack under the 5 s retry delay.
        long start = System.currentTimeMillis();
        ClientConnection toLate = new ClientConnection(harness.app, "127.0.0.1", latePort);
        try {
            waitFor(() -> harness.server.connects.size() == 1 && quiet.connects.size() == 1
                    && dropping.connects.size() == 1 && reconnected.connects.size() == 1);

            // two links the servers drop: one comes back on its own, one is connected again at once by a check
            dropping.dropAll();
            reconnected.dropAll();
            long dropped = System.currentTimeMillis();
            // Waiting for socketClient to become null makes sure the drop was noticed, so
            // ensureConnected opens a new link instead of keeping the dead one.
            waitFor(() -> toReconnected.socketClient == null);
            toReconnected.ensureConnected();
            waitFor(() -> reconnected.connects.size() == 2);
            // heartbeats: answered by one server, unanswered by another
            harness.push.connectionCheck(PushHarness.connectInfo("u1"));
            // The quiet server reads heartbeats but does not answer them, so this check starts the
            // heartbeat timeout on that link.
            toQuiet.ensureConnected();
            long heartbeat = System.currentTimeMillis();

            // meanwhile, a refused connect is retried after 5 s, and so is the dropped link
            lateStarted = new PushServer().start(latePort);
            // An effectively final copy for the lambda; lateStarted itself is reassigned and must
            // stay visible to the finally block.
            PushServer lateServer = lateStarted;
            waitFor(() -> lateServer.connects.size() == 1);
            assertTrue(System.currentTimeMillis() - start >= 4500);
            waitFor(() -> dropping.connects.size() == 2);
            assertTrue(System.currentTimeMillis() - dropped >= 4500);

            // The quiet link needs about 15 s plus 5 s to come back, more than the default 10 s
            // wait.
            waitFor(() -> quiet.connects.size() == 2, 60000);
            // the 15 s heartbeat timeout, then the 5 s delay of the first retry
            assertTrue(System.currentTimeMillis() - heartbeat >= 19500);
            assertTrue(harness.server.heartbeats >= 1);
            assertEquals(1, harness.server.connections());
            // the reconnect that the drop had scheduled did not replace the link the check made
            assertEquals(2, reconnected.connects.size());
            // Two connections in all: the first one and the one ensureConnected made.
            assertEquals(2, reconnected.connections());
        } finally {
            // Runs even when an assertion fails; lateStarted stays null if the failure came before
            // it was started, hence the null check.
            for (ClientConnection connection : new ClientConnection[]{toQuiet, toDropping, toReconnected, toLate}) {
                connection.close();
            }
            for (PushServer server : new PushServer[]{quiet, dropping, reconnected, lateStarted}) {
                if (server != null) server.stop();
            }
        }
    }
}
