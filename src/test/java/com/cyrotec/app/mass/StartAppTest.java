package com.cyrotec.app.mass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrotec.app.dynamicload.ymtinternal.core.IntentResolver;
import com.cyrotec.app.dynamicload.ymtinternal.core.runtime.PluginInstrumentation;
import com.cyrotec.app.mass.activity.SplashActivity;
import com.cyrotec.app.mass.ymt_main.MainPluginApp;
import com.cyrotec.app.permission.activity.YMTPermissionActivity;
import com.cyrotec.app.permission.utils.PermissionPluglnUtil;
import com.cyrotec.app.push.PushManager;
import com.cyrotec.app.server.ApiServer;
import com.cyrotec.app.server.PushServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Arrays;

/**
 * Starts the program as its users run it and prints what the screen shows: YMTApp boots from the manifest
 * (YMTAppTest.App only forgets an Application an earlier test of the same JVM left behind), with the loopback API
 * and push servers of stubs/ running; the launcher opens SplashActivity, which asks for the permissions on the
 * permission screen, where the user grants them; the main UI plugin (its stand-in in stubs/) finishes loading; the
 * splash goes on to the plugin's main page, whose focus ends the start's timing; a text notice arrives.
 * Run: mvn -q test -Dtest=StartAppTest
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = YMTAppTest.App.class)
public class StartAppTest {
    @Test
    public void firstLaunchAsksForThePermissionsAndGoesOnToTheMainPage() throws Exception {
        YMTApp app = (YMTApp) RuntimeEnvironment.getApplication();
        ApiServer api = ApiServer.start();
        PushServer push = new PushServer().start(app.getResources().getInteger(R.integer.push_server_port));
        try {
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, SplashActivity.class);
            ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup();
            System.out.println("app: " + app.getClass().getSuperclass().getName() + ", start after permissions done: " + app.isInitAppAfterPermissionGrantedCompleted());

            Intent ask = nextStartedActivity();
            assertNotNull("the splash opens the permission screen", ask);
            ActivityController<YMTPermissionActivity> screen = Robolectric.buildActivity(YMTPermissionActivity.class, ask).setup();
            splash.pause();
            PermissionsRequest request = shadowOf(screen.get()).getLastRequestedPermission();
            System.out.println("screen: " + ask.getComponent().getClassName() + " asks for " + Arrays.toString(request.requestedPermissions));
            shadowOf(app).grantPermissions(request.requestedPermissions);
            screen.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[request.requestedPermissions.length]);
            screen.pause().stop().destroy();
            splash.resume();
            System.out.println("granted there; start after permissions done: " + app.isInitAppAfterPermissionGrantedCompleted());
            System.out.println("screen: " + SplashActivity.class.getName());
            print(splash.get().findViewById(android.R.id.content), "  ");
            System.out.println("waiting for the main plugin: ready=" + app.isPluginReady());

            MainPluginApp.install(app);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AppPreferences.getInstance().getSplashCheckWait()));
            System.out.println("main plugin ready=" + app.isPluginReady() + "; API server calls: " + api.calls.size()
                    + " (the splash ad request is signed: it does not go out)");

            Intent next = nextStartedActivity();
            System.out.println("next: " + next.getComponent().flattenToShortString() + " " + next.getExtras());
            // Robolectric's setup() leaves the window without focus; the system gives it.
            Activity page = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().windowFocusChanged(true).get();
            splash.pause().stop();
            System.out.println("screen: " + page.getClass().getName());
            print(page.findViewById(android.R.id.content), "  ");
            System.out.println("splash finished: " + splash.get().isFinishing());
            String coldStart = ShadowLog.getLogsForTag("uplog_event").stream().map(l -> l.msg)
                    .filter(m -> m.contains("stat_id\\\":\\\"cold_start\\\"")).findFirst().orElse(null);
            System.out.println("stat: pushed once the main page has focus: " + coldStart);

            // A text notice (push type 4) comes while the main page shows: its notification opens main_activity.
            PushManager.getInstance().processCustomMessage("{\"Msg_type\":4,\"Msg_id\":401,\"content\":\"新的通知\"}", PushManager.CHANNEL_JPUSH);
            Notification notice = null;
            for (long end = System.currentTimeMillis() + 5000; notice == null && System.currentTimeMillis() < end; Thread.sleep(20)) {
                shadowOf(Looper.getMainLooper()).idle();
                Intent service = shadowOf(app).getNextStartedService();
                notice = service == null ? null : service.getParcelableExtra("notification");
            }
            assertNotNull("the notice's notification", notice);
            Intent opens = IntentResolver.parseIntent(shadowOf(notice.contentIntent).getSavedIntent());
            System.out.println("notice: \"" + notice.extras.getCharSequence(Notification.EXTRA_TITLE) + "\" opens " + opens.getComponent().flattenToShortString());

            assertEquals(Arrays.asList(PermissionPluglnUtil.requiredPermissions), Arrays.asList(request.requestedPermissions));
            assertEquals("com.cyrotec.app.mass.ymt_main.MainActivity", page.getClass().getName());
            assertTrue(splash.get().isFinishing());
            assertNotNull(coldStart);
            assertEquals("com.cyrotec.app.mass.ymt_main.MainActivity", opens.getComponent().getClassName());
        } finally {
            api.stop();
            push.stop();
        }
    }

    /**
     * The next activity the app started, with its plugin component restored. Starts go through the plugin
     * framework's PluginInstrumentation, which hands them on to the instrumentation it replaced, where Robolectric
     * records them; a plugin page goes out as a stub activity carrying the page (IntentResolver).
     */
    public static Intent nextStartedActivity() throws Exception {
        Field original = PluginInstrumentation.class.getDeclaredField("original");
        original.setAccessible(true);
        Method next = ShadowInstrumentation.class.getDeclaredMethod("getNextStartedActivity");
        next.setAccessible(true);
        Intent intent = (Intent) next.invoke(Shadow.extract(original.get(PluginInstrumentation.getInstance())));
        return intent == null ? null : IntentResolver.parseIntent(intent);
    }

    /** Prints each shown view that has an id or content: its id name, type and text or image. */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : null;
        String content = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\""
                : view instanceof ImageView ? (((ImageView) view).getDrawable() == null ? " (no image)" : " (image)") : "";
        if (id != null || !content.isEmpty()) {
            System.out.println(indent + (id == null ? "" : id + " ") + view.getClass().getSimpleName() + content);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
