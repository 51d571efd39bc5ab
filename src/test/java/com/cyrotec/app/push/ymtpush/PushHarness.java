package com.cyrotec.app.push.ymtpush;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.cyrotec.app.push.IPushAidlInterface;
import com.cyrotec.app.push.entity.PushRegisterInfo;
import com.cyrotec.app.server.PushServer;
import com.cyrotec.app.util.JsonHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/** Binds YmtPushService through the app's own YmtPushClientLocalManager, with a loopback PushServer. */
class PushHarness {
    final Application app = RuntimeEnvironment.getApplication();
    final PushServer server;
    final YmtPushService service;
    final IPushAidlInterface push;

    PushHarness() throws Exception {
        server = new PushServer().start(0);
        // the singletons outlive a test: drop the last test's connection and binder, then bind as the app does
        YmtPushClientManger.getInstance().disconnect();
        YmtPushClientLocalManager.getInstance().pushService = null;
        service = Robolectric.buildService(YmtPushService.class).create().get();
        serveBinds(YmtPushService.class, service);
        YmtPushClientLocalManager.getInstance().bindService2();
        waitFor(() -> YmtPushClientLocalManager.getInstance().pushService != null);
        push = YmtPushClientLocalManager.getInstance().pushService;
        // on connecting, the manager hands over the current user's connect info (TestApp's has no app uid)
        waitFor(() -> !YmtPushClientManger.getInstance().getConnectInfo().isEmpty());
    }

    /** Makes bindService(intent of this class) connect to the given service's binder, as the system does. */
    void serveBinds(Class<? extends Service> type, Service instance) {
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, type),
                new ComponentName(app, type), instance.onBind(new Intent(app, type)));
    }

    /** Saves a logged-in user's connect info and points the client at the loopback server. */
    void login(String appUid) throws Exception {
        push.updateConnectInfo(connectInfo(appUid));
        push.bindHost("127.0.0.1", server.port());
    }

    static String connectInfo(String appUid) {
        PushRegisterInfo info = new PushRegisterInfo();
        info.app_uid = appUid;
        info.action = "connect";
        return JsonHelper.toJson(info) + "\n";
    }

    /** Runs the main looper until the condition holds (10 s at most, or the given time). */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        waitFor(condition, 10000);
    }

    static void waitFor(Callable<Boolean> condition, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    void close() throws Exception {
        YmtPushClientManger.getInstance().disconnect();
        server.stop();
    }
}
