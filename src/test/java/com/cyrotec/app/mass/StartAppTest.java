package com.cyrotec.app.mass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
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
import org.robolectric.shadows.ShadowInstrumentation;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;

/**
 * Starts the program as its users run it and prints what the screen shows: YMTApp boots from the manifest
 * (YMTAppTest.App only forgets an Application an earlier test of the same JVM left behind), with the loopback API
 * and push servers of stubs/ running; the launcher opens SplashActivity with the permissions granted; the main UI
 * plugin (its stand-in in stubs/) finishes loading; the splash goes on to the plugin's main page.
 * Run: mvn -q test -Dtest=StartAppTest
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = YMTAppTest.App.class)
public class StartAppTest {
    @Test
    public void launchShowsTheSplashAndGoesOnToTheMainPage() throws Exception {
        YMTApp app = (YMTApp) RuntimeEnvironment.getApplication();
        ApiServer api = ApiServer.start();
        PushServer push = new PushServer().start(app.getResources().getInteger(R.integer.push_server_port));
        try {
            shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, SplashActivity.class);
            ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup();
            System.out.println("app: " + app.getClass().getSuperclass().getName() + ", start after permissions done: " + app.isInitAppAfterPermissionGrantedCompleted());
            System.out.println("screen: " + SplashActivity.class.getName());
            print(splash.get().findViewById(android.R.id.content), "  ");
            System.out.println("waiting for the main plugin: ready=" + app.isPluginReady());

            MainPluginApp.install(app);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AppPreferences.getInstance().getSplashCheckWait()));
            System.out.println("main plugin ready=" + app.isPluginReady() + "; API server calls: " + api.calls.size()
                    + " (the splash ad request is signed: it does not go out)");

            Intent next = nextStartedActivity();
            System.out.println("next: " + next.getComponent().flattenToShortString() + " " + next.getExtras());
            Activity page = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            splash.pause().stop();
            System.out.println("screen: " + page.getClass().getName());
            print(page.findViewById(android.R.id.content), "  ");
            System.out.println("splash finished: " + splash.get().isFinishing());

            assertEquals("com.cyrotec.app.mass.ymt_main.MainActivity", page.getClass().getName());
            assertTrue(splash.get().isFinishing());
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
