/*
 * Runs the launch screen. Once permissions are granted it prepares the views and then takes one of
 * two paths: it goes straight on for the first start of a new version, or it fetches a splash ad.
 * An ad is shown as a GIF or a screen-width bitmap and held for a configured minimum time, with a
 * per-second countdown the user can skip. Progress is driven by shared flags (isDataReady,
 * skipAdWait, hasJumpedToMain, countdownSeconds, pendingFinish). The paths converge on
 * tryJumpWhenReady and checkAdShowTimeAndJump, which wait for plugin readiness and the ad time
 * before goMainOrWriteUserInfo picks the next page. Opening an ad link marks the jump as taken;
 * returning through onStart or onActivityResult clears that mark and resumes without waiting,
 * while pendingFinish makes onStop finish the screen.
 */
package com.cyrotec.app.mass.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Movie;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.tencent.mars.xlog.Log;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.fg.R;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.mass.AppPreferences;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.apiEntity.SplashData;
import com.cyrotec.app.mass.manager.FileManager;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.manager.UserAccountManager;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.util.AdvertUtil;
import com.cyrotec.app.mass.util.MainPluginWorkHelper;
import com.cyrotec.app.mass.view.GifView;
import com.cyrotec.app.permission.utils.PermissionPluglnUtil;
import com.cyrotec.app.router.YmtRouter;
import com.cyrotec.app.stat.AdvertTrackUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.stat.TimeUtils;
import com.cyrotec.app.stat.annotation.PageID;
import com.cyrotec.app.stat.annotation.PageName;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.tools.classmodifier.ThreadMonitor;
import com.cyrotec.app.util.DisplayUtil;
import com.cyrotec.app.util.ToastUtil;

import java.io.File;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 启动页
 */
@PageID("splash_page")
@PageName("启动界面|启动界面")
@NBSInstrumented
public class SplashActivity extends BaseSplashActivity {
    /**
     * Used both as the SharedPreferences file name and as the int key read in initViews;
     * firstStartState takes that value, or 0 when nothing is stored.
     */
    public static String FirstStart = "firstStart";

    /**
     * Container for the ad image or GIF. isAdVisible reports its VISIBLE state, and showSplashAd
     * and startCountdown use that state to decide whether to stamp adStartTime.
     */
    View newBgLayout;

    public NBSTraceUnit _nbs_trace;
    /**
     * initUserInfoOnce considers logging out a user with no customer id only when this value is
     * nonzero.
     */
    private int firstStartState;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Elapsed-realtime milliseconds when the ad became visible. 0 means not yet stamped, and
     * checkSplashShowEnoughTime then returns the full minimum duration.
     */
    private long adStartTime = 0L;
    /**
     * Elapsed-realtime milliseconds stamped by recordResumeTime. 0 means unset, and
     * getWaitTimeMillis then waits the full configured time.
     */
    private long splashStartTime = 0L;
    private ImageView newBgImageView;
    private GifView newBgGifView;
    private View defaultBgView;
    /**
     * Set once goMainOrWriteUserInfo has opened the next page. onStop then finishes this activity,
     * and onStart and onActivityResult stop resuming the flow.
     */
    private boolean pendingFinish;
    /**
     * Request code for the in-app ad web page, matched in onActivityResult.
     */
    private static final int AD_REQUEST_CODE = 109;
    /**
     * Becomes true when an ad image or GIF is displayed. While false, checkSplashShowEnoughTime
     * returns 0, so no countdown is started.
     */
    boolean showSpecialSplash = false;
    /**
     * Set just before leaving for another page (main page, profile form, bind page or ad link). It
     * makes goMainOrWriteUserInfo and checkAdShowTimeAndJump return without a second navigation.
     */
    boolean hasJumpedToMain = false;
    /**
     * When true, the minimum ad duration and the initial data wait are skipped. Flows with nothing
     * to show and the skip button set it; showing an ad or starting a countdown clears it.
     */
    boolean skipAdWait = false;
    /**
     * True once the ad lookup has answered or was not needed. Until then showAdOrJump schedules a
     * delayed re-check instead of going on.
     */
    boolean isDataReady = false;
    /**
     * Makes initUserInfoOnce run its body a single time per activity instance.
     */
    private boolean isUserInfoPrepared = false;
    private TextView skipTextView;
    /**
     * Passed to openMainPage and reset to false after navigating; the code shown here assigns it
     * only false.
     */
    boolean needShowGuide = false;
    public static final String TAG = "ymt360_splash";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(25767);
        // When PatchProxy reports the call as supported, the method returns at once and its own
        // body is skipped. The same guard opens most methods here, with AppMethodBeat.i and o
        // bracketing every exit.
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1234, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            AppMethodBeat.o(25767);
            return;
        }
        NBSTraceEngine.startTracing(getClass().getName());
        logInfo("activityChange", getClass().getName() + " onCreate");
        // The splash_onCreate timer is closed by recordDuration below, so it measures inflating
        // the layout and setting the logo.
        TimeUtils.beginTiming("splash_onCreate");
        setContentView(R.layout.activity_splash);
        super.onCreate(savedInstanceState);

        ImageView iconSplash = findViewById(R.id.iv_logo);
        // getIdentifier returns 0 when no drawable of that name exists in the package; the app's
        // resources are under its own package name (com.cyrotec.app.fg named another build's).
        int resId = getResources().getIdentifier("feige_ad_icon", "drawable", getPackageName());
        iconSplash.setImageResource(resId);
        TimeUtils.recordDuration("splash_onCreate");
        NBSAppInstrumentation.activityCreateEndIns();
        AppMethodBeat.o(25767);
    }

    /**
     * On refusal the launch screen simply finishes, with no retry.
     */
    @Override
    public void onPermissionRejected() {
        AppMethodBeat.i(69374);
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1235, new Class[0], Void.TYPE).isSupported) {
            AppMethodBeat.o(69374);
            return;
        }
        finishApp();
        AppMethodBeat.o(69374);
    }

    /**
     * Starts the launch flow through getPageNameForLog, which sets up the views and picks the
     * guest or ad path.
     */
    @Override
    public void onPermissionGranted() {
        AppMethodBeat.i(69375);
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1236, new Class[0], Void.TYPE).isSupported) {
            AppMethodBeat.o(69375);
            return;
        }
        getPageNameForLog();
        AppMethodBeat.o(69375);
    }

    /**
     * Plugin readiness is the gate for every jump, so this re-runs tryJumpWhenReady to let a flow
     * that stalled on it continue.
     */
    @Override
    public void onPluginReady() {
        AppMethodBeat.i(69376);
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1237, new Class[0], Void.TYPE).isSupported) {
            AppMethodBeat.o(69376);
            return;
        }
        logInfo(TAG, "splash installFinish");
        tryJumpWhenReady();
        AppMethodBeat.o(69376);
    }


    /**
     * Sets up the views, then picks the flow. The first start of a new version takes the guest
     * flow, which never fetches an ad; any other start fetches the splash ad first.
     */
    private void getPageNameForLog() {
        AppMethodBeat.i(69377);
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1238, new Class[0], Void.TYPE).isSupported) {
            AppMethodBeat.o(69377);
            return;
        }
        // Must run first, because the later steps read the views that initViews looks up
        // (defaultBgView, newBgLayout, skipTextView).
        initViews();
        if (BaseYMTApp.getApp().getProcessInfo().isNewVersion()) {
            startGuestFlow();
        } else {
            fetchSplashAd();
        }
        AppMethodBeat.o(69377);
    }

    private void startGuestFlow() {
        AppMethodBeat.i(25770);
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1239, new Class[0], Void.TYPE).isSupported) {
            AppMethodBeat.o(25770);
            return;
        }
        // No ad will be fetched, so the data is marked ready and the wait checks are skipped.
        // checkAdShowTimeAndJump then jumps as soon as the plugin is ready.
        skipAdWait = true;
        isDataReady = true;
        logInfo(TAG, "splash create guest start");
        logInfo(TAG, "splash doFirstUser checkAndShowIntroduceOrJump");
        checkAndShowIntroduceOrJump();
        AppMethodBeat.o(25770);
    }

    /**
     * Writes an info line through xlog's Log.i under the given tag.
     */
    final void logInfo(String baseTag, String s) {
        AppMethodBeat.i(25771);
        if (PatchProxy.proxy(new Object[]{baseTag, s}, this, changeQuickRedirect, false, 1240, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            AppMethodBeat.o(25771);
            return;
        }
        Log.i(baseTag, s);
        AppMethodBeat.o(25771);
    }

    private void fetchSplashAd() {
        AppMethodBeat.i(25772);
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1241, new Class[0], Void.TYPE).isSupported) {
            AppMethodBeat.o(25772);
            return;
        }
        if (!TextUtils.isEmpty("")) {
            enterSpecialChannel();
        } else {
            logInfo(TAG, "splash check ad start");
            // Image decoding runs inside the callback itself; only the view work is posted to the
            // main thread with runOnUiThread.
            AdvertUtil.getInstance().fetchSplash(new AdvertUtil.FetchSplashCallback() {
                @Override
                public void onSplashFetched(final SplashData data) {
                    AppMethodBeat.i(69385);
                    logInfo(TAG, "splash check ad res deal start");
                    // Set before either branch, so showAdOrJump stops arming delayed re-checks
                    // once the lookup has answered.
                    isDataReady = true;
                    // No ad, or no recorded local image file, means there is nothing to display:
                    // the ad wait is skipped and the flow heads for the jump.
                    if (data == null || TextUtils.isEmpty(data.img_local_path)) {
                        logInfo(TAG, "splash check ad null to jump start, checkAndShowIntroduceOrJump");
                        skipAdWait = true;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                AppMethodBeat.i(69389);
                                checkAndShowIntroduceOrJump();
                                AppMethodBeat.o(69389);
                            }
                        });

                    } else {
                        logInfo(TAG, "splash check ad to jump start, checkAndShowIntroduceOrJump");
                        // Resolves the file under AdvertUtil.splashDir; for example,
                        // img_local_path "a.gif" becomes splashDir + "/a.gif" where the separator
                        // is a slash.
                        final String imgPath = AdvertUtil.splashDir + File.separator
                                + data.img_local_path;
                        // A .gif suffix selects Movie decoding for animation; any other suffix is
                        // decoded as a Bitmap.
                        if (data.img_local_path.endsWith(".gif")) {
                            final Movie movie = FileManager.getFileManager().decodeMovie(imgPath);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    AppMethodBeat.i(69387);
                                    showAdMediaOrBitmap(movie, null, data);
                                    AppMethodBeat.o(69387);
                                }
                            });
                        } else {
                            final Bitmap bitmap = FileManager.getFileManager().decodeBitmap(imgPath);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    AppMethodBeat.i(69386);
                                    showAdMediaOrBitmap(null, bitmap, data);
                                    AppMethodBeat.o(69386);
                                }
                            });
                        }
                    }
                    AppMethodBeat.o(69385);
                }
            });
            // Runs right after the request is issued, when isDataReady may still be false. With
            // the plugin ready, showAdOrJump then arms a re-check bounded by getWaitTimeMillis.
            tryJumpWhenReady();
        }
        AppMethodBeat.o(25772);
    }

    /**
     * Shared path for cases with nothing to show: marks the data ready, skips the ad wait and
     * proceeds toward the jump. showAdMediaOrBitmap also lands here when both decoded images are
     * null.
     */
    private void enterSpecialChannel() {
        AppMethodBeat.i(25773);
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1242, new Class[0], Void.TYPE).isSupported) {
            AppMethodBeat.o(25773);
            return;
        }
        logInfo(TAG, "splash SpecialChannelShop");
        isDataReady = true;
        skipAdWait = true;
        checkAndShowIntroduceOrJump();
        AppMethodBeat.o(25773);
    }

    @Override
    public void onPause() {
        AppMethodBeat.i(25774);
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1243, new Class[0], Void.TYPE).isSupported) {
            AppMethodBeat.o(25774);
            return;
        }
        logInfo("activityChange", getClass().getName() + " onPause");
        // defaultBgView is null until initViews has run, so the timing reset is posted only once
        // the views exist. It clears the TimeUtils timers one second after the pause.
        if (defaultBgView != null) {
            defaultBgView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    TimeUtils.resetTiming();
                }
            }, 1000);
        }

        super.onPause();
        AppMethodBeat.o(25774);
    }

    @Override
    public void onStop() {
        AppMethodBeat.i(25775);
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1244, new Class[0], Void.TYPE).isSupported) {
            AppMethodBeat.o(25775);
            return;
        }
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        logInfo("activityChange", getClass().getName() + " onStop");
        // After the next page has been opened the splash is no longer needed, so it finishes once
        // it stops being visible.
        if (pendingFinish) {
            finishApp();
        }
        super.onStop();
        AppMethodBeat.o(25775);
    }

    final void checkAndShowIntroduceOrJump() {
        AppMethodBeat.i(25776);
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1245, new Class[0], Void.TYPE).isSupported) {
            AppMethodBeat.o(25776);
            return;
        }
        logInfo(TAG, "splash checkAndShowIntroduceOrJump");

        checkForJump();
        AppMethodBeat.o(25776);
    }

    private void showSplashAdFlow() {
        AppMethodBeat.i(25777);
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1246, new Class[0], Void.TYPE).isSupported) {
            AppMethodBeat.o(25777);
            return;
        }
        showSplashAd();
        AppMethodBeat.o(25777);
    }

    private void showSplashAd() {
        AppMethodBeat.i(25778);
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1247, new Class[0], Void.TYPE).isSupported) {
            AppMethodBeat.o(25778);
            return;
        }
        // Keeps the first adStartTime stamp when the layout is already showing, so the elapsed
        // time is not restarted.
        if (isAdVisible()) {
            AppMethodBeat.o(25778);
            return;
        }
        newBgLayout.setVisibility(View.VISIBLE);
        // showAdMediaOrBitmap cleared adStartTime to 0 just before; this stamp is what lets
        // checkSplashShowEnoughTime count the seconds already shown.
        adStartTime = SystemClock.elapsedRealtime();
        logInfo(TAG, "splash checkAndShowAd checkAdShowTimeAndJump");
        checkAdShowTimeAndJump();
        AppMethodBeat.o(25778);
    }

    /**
     * Seconds left on the ad countdown. Above zero means a countdown is running, and
     * checkAdShowTimeAndJump then returns without acting.
     */
    int countdownSeconds = 0;

    final void checkAdShowTimeAndJump() {
        AppMethodBeat.i(25779);
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1248, new Class[0], Void.TYPE).isSupported) {
            AppMethodBeat.o(25779);
            return;
        }

        logInfo(TAG, "checkAdShowTimeAndJump");
        // Any check made here supersedes the delayed re-check armed by showAdOrJump, so that
        // pending runnable is cancelled first.
        if (delayJumpRunnable != null && defaultBgView != null) {
            logInfo(TAG, "wait enough time,remove runnable");
            YMTApp.getApp().getHandler().removeCallbacks(delayJumpRunnable);
        }

        // A jump already taken, or a countdown in progress, means another path owns the next step.
        if (hasJumpedToMain || countdownSeconds > 0) {
            AppMethodBeat.o(25779);
            return;
        }

        // Example: a 5-second minimum with 2 seconds already shown gives 3, which starts a
        // 3-second countdown. A result of 0 falls through to the jump.
        if (!skipAdWait) {
            int delayTime = checkSplashShowEnoughTime();
            logInfo(TAG, "delay time：" + delayTime);
            if (delayTime > 0) {
                startCountdown(delayTime);
                AppMethodBeat.o(25779);
                return;
            }
        }

        jumpWhenAdDone();
        AppMethodBeat.o(25779);
    }

    /**
     * Closes the wait_ad timer started in initUserInfoOnce before navigating.
     * goMainOrWriteUserInfo may still decline if the jump was already taken or the plugin is not
     * ready.
     */
    final void jumpWhenAdDone() {
        AppMethodBeat.i(69378);
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1249, new Class[0], Void.TYPE).isSupported) {
            AppMethodBeat.o(69378);
            return;
        }
        TimeUtils.recordDuration("wait_ad");
        goMainOrWriteUserInfo();
        AppMethodBeat.o(69378);
    }

    private boolean isAdVisible() {
        AppMethodBeat.i(25780);
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1250, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            boolean booleanValue = (Boolean) result.result;
            AppMethodBeat.o(25780);
            return booleanValue;
        }
        // A null layout, before initViews has run, counts as not visible.
        boolean visible = newBgLayout != null && newBgLayout.getVisibility() == View.VISIBLE;
        AppMethodBeat.o(25780);
        return visible;
    }

    private void checkForJump() {
        AppMethodBeat.i(25781);
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1251, new Class[0], Void.TYPE).isSupported) {
            AppMethodBeat.o(25781);
            return;
        }
        logInfo(TAG, "splash showIntroduceOrJump checkForJump");
        tryJumpWhenReady();
        AppMethodBeat.o(25781);
    }

    /**
     * Central gate: nothing moves until isAllReady holds, so calls made before then do nothing.
     * onPluginReady calls this again once the plugin is ready.
     */
    private void tryJumpWhenReady() {
        AppMethodBeat.i(25782);
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1252, new Class[0], Void.TYPE).isSupported) {
            AppMethodBeat.o(25782);
            return;
        }
        if (isAllReady()) {

            logInfo(TAG, "splash isAllReady checkForJump");
            // The first call that passes the gate prepares the user info and starts the wait_ad
            // timer.
            initUserInfoOnce();
            // A visible ad goes straight to the duration check; otherwise showAdOrJump first waits
            // for the ad data.
            if (isAdVisible()) {
                logInfo(TAG, "isAdShowed");
                checkAdShowTimeAndJump();
            } else {
                showAdOrJump();
            }
        }
        AppMethodBeat.o(25782);
    }

    /**
     * Readiness here is only the app's plugin flag; ad data and display time are checked
     * elsewhere.
     */
    final boolean isAllReady() {
        AppMethodBeat.i(25783);
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1253, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            boolean booleanValue = (Boolean) result.result;
            AppMethodBeat.o(25783);
            return booleanValue;
        }
        boolean pluginReady = YMTApp.getApp().isPluginReady();
        AppMethodBeat.o(25783);
        return pluginReady;
    }

    public void initViews() {
        AppMethodBeat.i(69379);
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1254, new Class[0], Void.TYPE).isSupported) {
            AppMethodBeat.o(69379);
            return;
        }
        // Looks up the splash views and hides the ad parts, renames the message database per
        // customer, reads the launch target from the intent and loads the first-start state.
        defaultBgView = findViewById(R.id.splash_default_bg);
        newBgLayout = findViewById(R.id.rl_new_bg);
        newBgImageView = findViewById(R.id.splash_new_bg);
        newBgGifView = findViewById(R.id.splash_new_bg_gif);
        skipTextView = findViewById(R.id.tv_skip_advert);
        // Every ad view starts hidden; showAdMediaOrBitmap, showSplashAd and startCountdown make
        // them visible as needed.
        newBgImageView.setVisibility(View.GONE);
        newBgGifView.setVisibility(View.GONE);
        skipTextView.setVisibility(View.GONE);
        newBgLayout.setVisibility(View.GONE);

        // Runs only for a customer id above 0. The message database is renamed to include the id
        // (id 42 gives ymt_message_42.db), and only when the per-customer file is absent and the
        // old one exists.
        if (UserInfoManager.getInstance().getCustomerId() > 0) {
            File oldMessageDB = new File("/data/data/com.cyrotec.app.mass/databases/ymt_message.db");
            File newMessageDB = new File("/data/data/com.cyrotec.app.mass/databases/ymt_message_" + UserInfoManager.getInstance().getCustomerId() + ".db");

            if (!newMessageDB.exists() && oldMessageDB.exists()) {
                oldMessageDB.renameTo(newMessageDB);
                oldMessageDB.delete();
            }
        }

        // A ymtpage scheme on the launching intent makes its data string the target opened after
        // the splash; an empty data string still overwrites jumpUrl.
        String ymturl = getIntent().getScheme();
        if (!TextUtils.isEmpty(ymturl)) {
            if (ymturl.contentEquals("ymtpage")) {
                String url = getIntent().getDataString();
                if (!TextUtils.isEmpty(url)) {
                    if (url.startsWith("ymtpage://com.cyrotec.app.yu")) {
                        url = url.replace("ymtpage://com.cyrotec.app.yu", "ymtpage://com.cyrotec.app.mass");
                    }
                }
                jumpUrl = url;
            }
        }

        // A ymtpage extra that starts with ymtpage replaces any target taken from the data URI;
        // other values leave jumpUrl unchanged.
        ymturl = getIntent().getStringExtra("ymtpage");
        if (!TextUtils.isEmpty(ymturl)) {
            if (ymturl.startsWith("ymtpage")) {
                jumpUrl = ymturl;
            }
        }

        // Mode 0 is Context.MODE_PRIVATE.
        SharedPreferences sharedPreferences = getSharedPreferences(FirstStart, 0);
        firstStartState = sharedPreferences.getInt(FirstStart, 0);

        // for special channel word
        if (!TextUtils.isEmpty("")) {
            ImageView iconSplash = findViewById(R.id.iv_for_special_shop_channel);
            iconSplash.setVisibility(View.VISIBLE);
            if ("".equals("baidu_i")) { // 百度初次启动
                iconSplash.setImageResource(R.drawable.icon_for_baidu_initial);

            } else if ("".equals("baidu_s")) {
                iconSplash.setImageResource(R.drawable.icon_for_baidu_special);
            } else if ("".equals("360_s")) {
                iconSplash.setImageResource(R.drawable.icon_for_360_special);
            }
        }
        AppMethodBeat.o(69379);
    }


    /**
     * Delayed re-check posted on the application handler by showAdOrJump. It is cancelled by
     * checkAdShowTimeAndJump, goMainOrWriteUserInfo and onDestroy.
     */
    private Runnable delayJumpRunnable;

    /**
     * Called on the main thread with whichever of movie and bitmap was decoded. If both are null,
     * the ad is abandoned through enterSpecialChannel.
     */
    final void showAdMediaOrBitmap(Movie movie, Bitmap bitmap, final SplashData data) {
        AppMethodBeat.i(69380);
        if (PatchProxy.proxy(new Object[]{movie, bitmap, data}, this, changeQuickRedirect, false, 1255, new Class[]{Movie.class, Bitmap.class, SplashData.class}, Void.TYPE).isSupported) {
            AppMethodBeat.o(69380);
            return;
        }
        logInfo(TAG, "showAdBitmapOrMovie");
        // The activity may already be finishing when the decoded image arrives; showing it then
        // has no use.
        if (isFinishing()) {
            LogUtil.logDebugTagFive("is finished");
            AppMethodBeat.o(69380);
            return;
        }
        if (movie == null && bitmap == null) {
            logInfo(TAG, "showAdBitmapOrMovie movie or bitmap null");
            enterSpecialChannel();
            AppMethodBeat.o(69380);
            return;
        }

        logInfo(TAG, "showAdBitmapOrMovie movie or bitmap");
        // Showing an ad turns the minimum-duration wait back on and clears adStartTime, so
        // showSplashAd stamps a fresh start.
        skipAdWait = false;
        adStartTime = 0;
        showSpecialSplash = true;
        StatServiceUtil.trackEventMultiParam(new String[]{"SPLASH_AD_PAGE", "function", "show", "id_type", data.ad_id + ""});
        // A .gif whose Movie failed to decode shows no image here, but the click handling and
        // duration flow still proceed.
        if (data.img_local_path.endsWith(".gif")) {
            if (movie != null) {
                newBgGifView.setBackgroundResource(com.cyrotec.app.R.color.white);
                newBgGifView.setVisibility(View.VISIBLE);
                newBgGifView.setMovie(movie);
                newBgGifView.play();
            }
        } else {
            newBgImageView.setBackgroundResource(com.cyrotec.app.R.color.white);
            if (bitmap != null) {

                // 调整图片大小
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) newBgImageView.getLayoutParams();
                // Scaled to screen width with the aspect ratio kept. A 750x1334 bitmap on a
                // 1080-pixel-wide screen gets height 1080*1334/750 = 1920, since integer division
                // drops the .96; multiplying first keeps that precision.
                layoutParams.width = DisplayUtil.getScreenWidth();
                layoutParams.height = layoutParams.width * bitmap.getHeight() / bitmap.getWidth();
                newBgImageView.setLayoutParams(layoutParams);

                newBgImageView.setVisibility(View.VISIBLE);
                newBgImageView.setImageBitmap(bitmap);
            }

        }
        // track 2 also reports an impression here; any track above 0 reports clicks below.
        // Tracking failures are logged and do not stop the ad.
        if (data.track == 2) {
            try {
                AdvertTrackUtil.getInstance().track(data.ad_id, 1, data.attr);
            } catch (Exception e) {
                LocalLog.log(e);
            }
        }
        // Without a url the tap is ignored. With one, the listener removes itself so only the
        // first tap opens the link.
        newBgLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                LocalLog.log(v);
                AppMethodBeat.i(69384);
                if (!TextUtils.isEmpty(data.url)) {
                    newBgLayout.setOnClickListener(null);
                    if (data.track > 0) {
                        try {
                            AdvertTrackUtil.getInstance().track(data.ad_id, 2, data.attr);
                        } catch (Exception e) {
                            LocalLog.log(e);
                        }
                    }

                    StatServiceUtil.trackEventMultiParam(new String[]{"SPLASH_AD_PAGE", "function", "click", "id_type", data.ad_id + ""});
                    // is_outer_browser 0 opens an in-app page under AD_REQUEST_CODE; any other
                    // value hands the url to YmtRouter.
                    if (data.is_outer_browser == 0) {
                        try {
                            // Returning from this page resumes the jump in onActivityResult.
                            MainPluginWorkHelper.openWebPageAt(data.url, "项目详情", AD_REQUEST_CODE);
                            needShowGuide = false;
                            // Marks the jump as taken, so a countdown ending now cannot open the
                            // main page over the ad page. pendingFinish stays false, which lets
                            // onStart or onActivityResult resume the flow on return.
                            hasJumpedToMain = true;
                        } catch (Exception e) {
                            LocalLog.log(e);
                            e.printStackTrace();
                        }

                    } else {
                        try {
                            startActivity(YmtRouter.buildIntent(data.url));
                            needShowGuide = false;
                            hasJumpedToMain = true;
                        } catch (Exception e) {
                            LocalLog.log(e);
                        }
                    }
                }
                AppMethodBeat.o(69384);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // Makes the ad layout visible, stamps adStartTime and starts the duration check.
        showSplashAdFlow();
        AppMethodBeat.o(69380);
    }


    @Override
    public void onResume() {
        AppMethodBeat.i(25788);
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1256, new Class[0], Void.TYPE).isSupported) {
            AppMethodBeat.o(25788);
            return;
        }
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        logInfo("activityChange", getClass().getName() + " onResume");
        TimeUtils.beginTiming("splash_onResume");
        super.onResume();

        // If the app is already initialised, only the resume time is stamped. If permissions were
        // granted meanwhile, the app is initialised and the flow started here, and the stamp comes
        // after, so a wait computed during that pass uses the full configured time.
        if (YMTApp.getApp().isInitAppAfterPermissionGrantedCompleted()) {
            recordResumeTime();
        } else if (PermissionPluglnUtil.getInstance().hasAllPermissions()) {
            YMTApp.getApp().initAppAfterPermissionGranted();
            getPageNameForLog();
            recordResumeTime();
        } else {
            // toSettingexitApp is inherited state; when it is set and permissions are still
            // missing, the user is told the app will exit and the splash finishes.
            if (toSettingexitApp) {
                ToastUtil.showShortToast("未获取到必要权限，我们无法提供正常服务，APP即将退出");
                finishApp();
            }
        }
        TimeUtils.recordDuration("splash_onResume");

        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(), "com.cyrotec.app.mass.activity.SplashActivity");
        AppMethodBeat.o(25788);
    }

    private void recordResumeTime() {
        AppMethodBeat.i(25789);
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1257, new Class[0], Void.TYPE).isSupported) {
            AppMethodBeat.o(25789);
            return;
        }
        splashStartTime = SystemClock.elapsedRealtime();
        AppMethodBeat.o(25789);
    }

    /**
     * Once the ad lookup has answered, or no wait remains, the check runs at once. Otherwise it is
     * re-run after getWaitTimeMillis.
     */
    private void showAdOrJump() {
        AppMethodBeat.i(25790);
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1258, new Class[0], Void.TYPE).isSupported) {
            AppMethodBeat.o(25790);
            return;
        }
        if (isDataReady) {
            checkAdShowTimeAndJump();
            AppMethodBeat.o(25790);
            return;
        }
        long waitTime = getWaitTimeMillis();
        logInfo(TAG, "splash ad check wait enough>>" + waitTime);
        if (defaultBgView != null && waitTime > 0) {
            // Keeps a single delayed re-check: any earlier one is removed before a new one is
            // posted.
            if (delayJumpRunnable != null) {
                try {
                    YMTApp.getApp().getHandler().removeCallbacks(delayJumpRunnable);
                } catch (Exception e) {
                    LocalLog.log(e);
                    e.printStackTrace();
                }

                delayJumpRunnable = null;
            }
            delayJumpRunnable = new Runnable() {
                @Override
                public void run() {
                    AppMethodBeat.i(69388);
                    checkAdShowTimeAndJump();
                    AppMethodBeat.o(69388);
                }
            };
            // Posted on the application's handler rather than a view, so later code must remove it
            // explicitly.
            YMTApp.getApp().getHandler().postDelayed(delayJumpRunnable, waitTime);
        } else {
            checkAdShowTimeAndJump();
        }
        AppMethodBeat.o(25790);
    }

    @Override
    public void onStart() {
        AppMethodBeat.i(25791);
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1259, new Class[0], Void.TYPE).isSupported) {
            AppMethodBeat.o(25791);
            return;
        }
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        logInfo("activityChange", getClass().getName() + " onStart");
        // Returning from an ad link clears the jump mark, resets countdownSeconds and skips the ad
        // wait, so tryJumpWhenReady heads straight for the next page. With pendingFinish set, the
        // next page is already open and nothing resumes.
        if (hasJumpedToMain && !pendingFinish) {
            hasJumpedToMain = false;
            countdownSeconds = 0;
            skipAdWait = true;
            tryJumpWhenReady();
        }
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
        AppMethodBeat.o(25791);
    }

    /**
     * Countdown tick stream, replaced by each startCountdown and cancelled in onDestroy.
     */
    private Subscription countdownSubscription;

    private void unsubscribeCountdown() {
        AppMethodBeat.i(69381);
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1260, new Class[0], Void.TYPE).isSupported) {
            AppMethodBeat.o(69381);
            return;
        }
        if (countdownSubscription != null && !countdownSubscription.isUnsubscribed()) {
            countdownSubscription.unsubscribe();
        }
        AppMethodBeat.o(69381);
    }

    private void startCountdown(int second) {
        AppMethodBeat.i(25792);
        if (PatchProxy.proxy(new Object[]{new Integer(second)}, this, changeQuickRedirect, false, 1261, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            AppMethodBeat.o(25792);
            return;
        }

        // Covers callers that reach the countdown before the layout was shown, giving
        // checkSplashShowEnoughTime a start time.
        if (newBgLayout.getVisibility() != View.VISIBLE) {
            newBgLayout.setVisibility(View.VISIBLE);
            adStartTime = SystemClock.elapsedRealtime();
        }
        skipAdWait = false;
        countdownSeconds = second;

        // Cancels any earlier countdown, so a single stream decrements countdownSeconds.
        unsubscribeCountdown();
        // Emits once per second, at most `second` times. Each tick decrements countdownSeconds on
        // the main thread and is observed on the main thread. Example: 3 gives values 2, 1, 0 at 1
        // s, 2 s and 3 s, and the jump runs on the tick that reaches 0.
        countdownSubscription = Observable.interval(1, TimeUnit.SECONDS).take(countdownSeconds)
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Func1<Long, Integer>() {
                    @Override
                    public Integer call(Long aLong) {
                        AppMethodBeat.i(69383);
                        Integer remaining = --countdownSeconds;
                        AppMethodBeat.o(69383);
                        return remaining;
                    }
                })
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer integer) {
                        ThreadMonitor.preRunAction("com/cyrotec/app/mass/activity/SplashActivity$$Lambda$8", "rx");
                        AppMethodBeat.i(69382);
                        updateSkipText();

                        // At zero the ad time is over. If the plugin is not ready yet, the wait_ad
                        // timer is cancelled and the flow is left to tryJumpWhenReady.
                        if (countdownSeconds <= 0) {
                            if (isAllReady()) {
                                jumpWhenAdDone();
                            } else {
                                logInfo(TAG, "plugin need loaded, wait it");
                                TimeUtils.cancelTiming("wait_ad");
                            }
                        }
                        AppMethodBeat.o(69382);
                    }
                });

        // Shows the starting number at once; each tick refreshes it.
        updateSkipText();
        skipTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                LocalLog.log(v);
                // Setting the count to 1 makes the next tick bring it to 0 and run the jump, up to
                // a second later. skipAdWait also stops later checks from starting another
                // countdown.
                countdownSeconds = 1;
                skipAdWait = true;
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        AppMethodBeat.o(25792);
    }

    final void updateSkipText() {
        AppMethodBeat.i(25793);
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1262, new Class[0], Void.TYPE).isSupported) {
            AppMethodBeat.o(25793);
            return;
        }
        // Hidden at zero or below; otherwise shows the remaining seconds, for example "跳过 3".
        if (countdownSeconds <= 0) {
            skipTextView.setVisibility(View.GONE);
        } else {
            skipTextView.setVisibility(View.VISIBLE);
            skipTextView.setText("跳过 " + countdownSeconds);
        }
        AppMethodBeat.o(25793);
    }




    public static Intent getIntent2Me(Context context) {
        AppMethodBeat.i(25794);
        // Static variant: no instance is passed, and a supported proxy result is returned as the
        // intent.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 1263, new Class[]{Context.class}, Intent.class);
        if (result.isSupported) {
            Intent patched = (Intent) result.result;
            AppMethodBeat.o(25794);
            return patched;
        }
        // Builds an explicit intent for this activity with no flags or extras.
        Intent intent = new Intent();
        intent.setClass(context, SplashActivity.class);
        AppMethodBeat.o(25794);
        return intent;
    }


    /**
     * 获取用户信息
     */
    @RequiresApi(api = Build.VERSION_CODES.GINGERBREAD)
    private void initUserInfoOnce() {
        AppMethodBeat.i(25796);
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1264, new Class[0], Void.TYPE).isSupported) {
            AppMethodBeat.o(25796);
            return;
        }
        if (isUserInfoPrepared) {
            AppMethodBeat.o(25796);
            return;
        }
        // With a stored first-start state, a changed introduce version and no customer id, the
        // user is logged out through UserInfoManager.
        if (firstStartState != 0
                && AppPreferences.getInstance().isIntroduceVersionDifferent()) {
            if (UserInfoManager.getInstance().getCustomerId() == 0) {
                UserInfoManager.getInstance().logoutByUser();
            }
        }
        // Closed in jumpWhenAdDone, or cancelled when the countdown ends before the plugin is
        // ready.
        TimeUtils.beginTiming("wait_ad");
        isUserInfoPrepared = true;
        AppMethodBeat.o(25796);
    }

    /**
     * Finishes this activity through finish().
     */
    public void finishApp() {
        AppMethodBeat.i(25797);
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1265, new Class[0], Void.TYPE).isSupported) {
            AppMethodBeat.o(25797);
            return;
        }
        logInfo(TAG, "splash finish");
        finish();
        AppMethodBeat.o(25797);
    }

    @Override
    public void onDestroy() {
        AppMethodBeat.i(25798);
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1266, new Class[0], Void.TYPE).isSupported) {
            AppMethodBeat.o(25798);
            return;
        }
        // Removes work still queued against this instance: the delayed re-check on the application
        // handler and the countdown stream. The AdvertUtil callback is cleared as well.
        super.onDestroy();
        if (delayJumpRunnable != null) {
            YMTApp.getApp().getHandler().removeCallbacks(delayJumpRunnable);
        }
        unsubscribeCountdown();
        AdvertUtil.getInstance().clearCallback();
        AppMethodBeat.o(25798);
    }

    private String jumpUrl;

    private void goMainOrWriteUserInfo() {
        AppMethodBeat.i(25800);
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1267, new Class[0], Void.TYPE).isSupported) {
            AppMethodBeat.o(25800);
            return;
        }
        // Guards against a second navigation from the countdown, the delayed re-check or a resumed
        // flow.
        if (hasJumpedToMain) {
            AppMethodBeat.o(25800);
            return;
        }

        // Without the plugin nothing is opened; a later tryJumpWhenReady runs this again.
        if (!YMTApp.getApp().isPluginReady()) {
            logInfo(TAG, "splash wait preload");
            AppMethodBeat.o(25800);
            return;
        }
        try {
            if (defaultBgView != null) {
                // Stops a pending delayed re-check from re-entering after navigation; any failure
                // of the removal is only logged.
                BaseYMTApp.getApp().getHandler().removeCallbacks(delayJumpRunnable);
            }
        } catch (Throwable e) {
            LocalLog.log(e);
            e.printStackTrace();
        }
        logInfo(TAG, "splash goMainOrWriteUserInfo");
        // Checked in order. A verified phone with an empty nickname and a role above 0 goes to the
        // user-info form. A verified phone needing a sub-account bind with no main_cid goes to the
        // bind page. Otherwise the main page opens, carrying jumpUrl when one was given.
        if (PhoneNumberManager.getInstance().isPhoneNumberVerified() && TextUtils.isEmpty(UserInfoManager.getInstance().getNickname()) && UserInfoManager.getInstance().getUserRole() > 0) {
            // 如果没有填写昵称，则强制跳转到填写真实姓名
            needShowGuide = false;
            hasJumpedToMain = true;
            YmtRouter.dispatchUrl("ymtpage://com.cyrotec.app.mass/write_user_info?isFinish=false", 1111);
        } else if (PhoneNumberManager.getInstance().isPhoneNumberVerified() && UserAccountManager.getInstance().getAccount().isNeed_bind() && TextUtils.isEmpty(UserAccountManager.getInstance().getAccount().getMain_cid())) {
            hasJumpedToMain = true;
            MainPluginWorkHelper.open("bind_sub_account");
        } else if (TextUtils.isEmpty(jumpUrl)) {
            hasJumpedToMain = true;
            MainPluginWorkHelper.openMainPage("", needShowGuide);
            needShowGuide = false;
        } else {
            hasJumpedToMain = true;
            MainPluginWorkHelper.openMainPage(jumpUrl, needShowGuide);
            needShowGuide = false;
        }

        // Reached by every branch above, so onStop will finish the splash and onStart and
        // onActivityResult no longer resume.
        pendingFinish = true;
        AppMethodBeat.o(25800);
    }

    /**
     * Returns the seconds the ad must still stay up. With a 5-second duration and adStartTime 2.7
     * s ago, elapsed truncates to 2 and 3 is returned. adStartTime 0 returns all 5; no shown ad,
     * or a duration of 0 or less, returns 0.
     */
    private int checkSplashShowEnoughTime() {
        AppMethodBeat.i(25801);
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1268, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            int intValue = (Integer) result.result;
            AppMethodBeat.o(25801);
            return intValue;
        }
        if (!showSpecialSplash) {
            logInfo(TAG, "checkSplashShowEnoughTime showSpecialSplash");
            AppMethodBeat.o(25801);
            return 0;
        }
        int minTime = AppPreferences.getInstance().getSplashDuration();
        logInfo(TAG, "checkSplashShowEnoughTime minTime: " + minTime);
        if (minTime <= 0) {
            AppMethodBeat.o(25801);
            return 0;
        }

        logInfo(TAG, "checkSplashShowEnoughTime AdStartTime: " + adStartTime);
        if (adStartTime == 0) {
            AppMethodBeat.o(25801);
            return minTime;
        }
        // Truncation counts a partial second as not yet shown, so the remaining wait can be up to
        // a second longer than the exact time.
        int elapsedTime = (int) ((SystemClock.elapsedRealtime() - adStartTime) / 1000);
        logInfo(TAG, "elapsed time：" + elapsedTime);
        int delayTime = minTime - elapsedTime;
        if (delayTime > 0) {
            AppMethodBeat.o(25801);
            return delayTime;
        } else {
            AppMethodBeat.o(25801);
            return 0;
        }
    }

    /**
     * Returns the milliseconds still to wait for the ad lookup. A configured 3000 with
     * splashStartTime 1200 ms ago gives 1800, and an unset splashStartTime gives the full 3000.
     * skipAdWait, or a wait already used up, gives 0.
     */
    private long getWaitTimeMillis() {
        AppMethodBeat.i(25802);
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1269, new Class[0], Long.TYPE);
        if (result.isSupported) {
            long longValue = (Long) result.result;
            AppMethodBeat.o(25802);
            return longValue;
        }
        if (skipAdWait) {
            AppMethodBeat.o(25802);
            return 0;
        }

        long time = AppPreferences.getInstance().getSplashCheckWait();
        LogUtil.logDebugTagFive("time:" + time);
        long startShowTime = 0;
        if (splashStartTime > 0) {
            startShowTime = SystemClock.elapsedRealtime() - splashStartTime;
        }
        LogUtil.logDebugTagFive("SplashStartShowTime>>" + splashStartTime + ">>currunt:" + SystemClock.elapsedRealtime());
        long finalTime = time - startShowTime;
        if (finalTime > 0) {
            AppMethodBeat.o(25802);
            return finalTime;
        }
        AppMethodBeat.o(25802);
        return 0;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppMethodBeat.i(25803);
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 1270, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupported) {
            AppMethodBeat.o(25803);
            return;
        }
        // Resumes the flow after the in-app ad page returns, unless the next page has already been
        // opened.
        if (requestCode == AD_REQUEST_CODE && !pendingFinish) {
            hasJumpedToMain = false;
            countdownSeconds = 0;
            skipAdWait = true;
            tryJumpWhenReady();
        }

        // Request code 1215 opens the main page, saves the introduce version and closes the
        // splash.
        if (requestCode == 1215) {
            MainPluginWorkHelper.open("ymtpage://com.cyrotec.app.mass/main_page");
            AppPreferences.getInstance().saveIntroduceVersion();
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
        AppMethodBeat.o(25803);
    }

    @Override
    public String getPageId() {
        // No page id is reported for this screen.
        return null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        AppMethodBeat.i(25815);
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(keyCode), event}, this, changeQuickRedirect, false, 1272, new Class[]{Integer.TYPE, KeyEvent.class}, Boolean.TYPE);
        boolean handled;
        if (result.isSupported) {
            handled = (Boolean) result.result;
        } else {
            // Records the key press, then leaves the handling to the superclass.
            NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
            handled = super.onKeyDown(keyCode, event);
        }
        AppMethodBeat.o(25815);
        return handled;
    }

    @Override
    public void onRestart() {
        AppMethodBeat.i(25814);
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1271, new Class[0], Void.TYPE).isSupported) {
            AppMethodBeat.o(25814);
            return;
        }
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
        AppMethodBeat.o(25814);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Forwards focus changes to AppMethodBeat with this activity.
        AppMethodBeat.at(this, hasFocus);
    }
}
