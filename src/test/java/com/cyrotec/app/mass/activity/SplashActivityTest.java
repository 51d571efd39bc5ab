package com.cyrotec.app.mass.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.cyrotec.app.dynamicload.ymtinternal.CommonPluginManager;
import com.cyrotec.app.fg.R;
import com.cyrotec.app.mass.AppPreferences;
import com.cyrotec.app.mass.StartAppTest;
import com.cyrotec.app.mass.YMTAppTest;
import com.cyrotec.app.mass.apiEntity.SplashData;
import com.cyrotec.app.mass.manager.UserAccountManager;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.ymt_main.MainPluginApp;
import com.cyrotec.app.permission.activity.YMTPermissionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileWriter;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@Config(application = YMTAppTest.App.class)
public class SplashActivityTest {
    /** An onboarding page of the plugin set (the user plugin's pages are not part of this project). */
    public static class UserInfoPage extends Activity {
    }

    /** Launches the splash with the required permissions granted; the start then runs from its onCreate. */
    private static SplashActivity launch(Intent intent) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return Robolectric.buildActivity(SplashActivity.class, intent.setClass(RuntimeEnvironment.getApplication(), SplashActivity.class)).setup().get();
    }

    /** Runs the main looper (the countdown ticks come from an Rx timer thread) until the condition holds. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 5000; !condition.getAsBoolean() && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * The ad as AdvertUtil.fetchSplash's callback hands it to the splash (decoded on its thread, shown on the UI
     * thread). The server cannot be asked for it here: ad/advertising needs the user's session key, so with none
     * APIManager drops it and asks for a guest session, whose app-signed request needs the hidden app key, which
     * cannot be had (YmtSessionUtil.deobfuscateKey throws). No answer comes, and without an ad the splash goes on
     * after getSplashCheckWait (StartAppTest).
     */
    private static TextView showAd(SplashActivity splash) {
        SplashData ad = new SplashData();
        ad.ad_id = 12;
        ad.img_local_path = "splash12.png";
        ad.url = "https://m.example.com/ad/12";
        splash.showAdMediaOrBitmap(null, Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888), ad);
        return splash.findViewById(R.id.tv_skip_advert);
    }

    /**
     * A first start whose permissions are denied on the permission screen: the splash's popup offers the settings;
     * back from there still without them, the splash closes.
     */
    @Test
    public void deniedPermissionsOfferTheSettingsAndBackWithoutThemTheSplashCloses() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup();
        YMTPermissionActivity screen = Robolectric.buildActivity(YMTPermissionActivity.class, StartAppTest.nextStartedActivity()).setup().get();
        PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        int[] denied = new int[request.requestedPermissions.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);

        ShadowDialog.getLatestDialog().findViewById(com.cyrotec.app.permission.R.id.bt_common_popup_confirm).performClick();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, StartAppTest.nextStartedActivity().getAction());
        splash.pause().resume();
        assertTrue(splash.get().isFinishing());
    }

    /**
     * A shown ad stays for the configured seconds with a "跳过 N" countdown; once the main plugin is ready, a skip
     * ends it at the next tick and the splash opens the main page.
     */
    @Test
    public void adCountsDownAndSkipGoesOnToTheMainPage() throws Exception {
        AppPreferences.getInstance().setSplashDuration(5);
        SplashActivity splash = launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        TextView skip = showAd(splash);
        assertEquals(View.VISIBLE, splash.findViewById(R.id.rl_new_bg).getVisibility());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.splash_new_bg).getVisibility());
        assertEquals("跳过 5", skip.getText().toString());
        waitFor(() -> "跳过 4".contentEquals(skip.getText()));

        MainPluginApp.install(RuntimeEnvironment.getApplication());
        assertNull(StartAppTest.nextStartedActivity()); // the ad keeps its time although the plugin is ready
        skip.performClick();
        waitFor(() -> skip.getVisibility() == View.GONE);
        Intent main = StartAppTest.nextStartedActivity();
        assertEquals("com.cyrotec.app.mass.ymt_main.MainActivity", main.getComponent().getClassName());
    }

    /** A tap on the ad opens its URL in the web page (request 109); back from there the splash opens the main page. */
    @Test
    public void tapOpensTheAdUrlAndBackGoesOnToTheMainPage() throws Exception {
        AppPreferences.getInstance().setSplashDuration(5);
        SplashActivity splash = launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        MainPluginApp.install(RuntimeEnvironment.getApplication());
        showAd(splash);

        splash.findViewById(R.id.rl_new_bg).performClick();
        Intent web = StartAppTest.nextStartedActivity();
        assertEquals("com.cyrotec.app.mass.ymt_main.WebPageActivity", web.getComponent().getClassName());
        assertEquals("https://m.example.com/ad/12", web.getStringExtra("httpUrl"));
        assertEquals("项目详情", web.getStringExtra("titleText"));

        splash.onActivityResult(109, Activity.RESULT_CANCELED, null);
        assertEquals("com.cyrotec.app.mass.ymt_main.MainActivity", StartAppTest.nextStartedActivity().getComponent().getClassName());
    }

    /** Back from the ad's web page the splash is started again before the page's result comes: the main page opens once. */
    @Test
    public void backFromTheAdPageOpensTheMainPageOnce() throws Exception {
        AppPreferences.getInstance().setSplashDuration(5);
        SplashActivity splash = launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        MainPluginApp.install(RuntimeEnvironment.getApplication());
        showAd(splash);
        splash.findViewById(R.id.rl_new_bg).performClick();
        assertEquals("com.cyrotec.app.mass.ymt_main.WebPageActivity", StartAppTest.nextStartedActivity().getComponent().getClassName());

        splash.onStart();
        splash.onActivityResult(109, Activity.RESULT_CANCELED, null);
        assertEquals("com.cyrotec.app.mass.ymt_main.MainActivity", StartAppTest.nextStartedActivity().getComponent().getClassName());
        assertNull(StartAppTest.nextStartedActivity());
    }

    /**
     * A ymtpage deep link (an old com.cyrotec.app.yu one is taken as com.cyrotec.app.mass) is handed to the main
     * page once the plugin is ready; a verified user with a role but no nickname is sent to write_user_info instead.
     */
    @Test
    public void deepLinkIsCarriedToTheMainPageAndAUserWithoutNicknameIsOnboarded() throws Exception {
        launch(new Intent(Intent.ACTION_VIEW, Uri.parse("ymtpage://com.cyrotec.app.yu/product_detail?id=7")));
        MainPluginApp.install(RuntimeEnvironment.getApplication());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AppPreferences.getInstance().getSplashCheckWait()));
        Intent main = StartAppTest.nextStartedActivity();
        assertEquals("com.cyrotec.app.mass.ymt_main.MainActivity", main.getComponent().getClassName());
        assertEquals("ymtpage://com.cyrotec.app.mass/product_detail?id=7", main.getStringExtra("ymtpage"));

        try (FileWriter w = new FileWriter(new File(CommonPluginManager.getInstance().getPluginDir(), CommonPluginManager.SITE_JSON))) {
            w.write("{\"pages\":{\"write_user_info\":\"ymt_main/" + UserInfoPage.class.getName() + "\"}}");
        }
        UserAccountManager.getInstance().setSid("sid-1");
        UserInfoManager.getInstance().setUserRole(1);
        try {
            launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
            MainPluginApp.install(RuntimeEnvironment.getApplication());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AppPreferences.getInstance().getSplashCheckWait()));
            Intent onboarding = StartAppTest.nextStartedActivity();
            assertEquals(UserInfoPage.class.getName(), onboarding.getComponent().getClassName());
            assertFalse(onboarding.getBooleanExtra("isFinish", true));
        } finally {
            UserAccountManager.getInstance().setSid("");
            UserInfoManager.getInstance().setUserRole(0);
        }
    }
}
