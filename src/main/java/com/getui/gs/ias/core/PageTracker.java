/*
 * Tracks which page the foreground activity shows and stores each page-to-page transition as a
 * PageEvent. In login mode it also draws highlight rectangles over configured clickable views.
 * Activity lifecycle callbacks drive it: resume handles a deep link, posts a page check and starts
 * background tasks, while pause and stop hand work to scheduled tasks. Page identity comes from
 * ActivityPageResolver keys, and currentPage, previousPage and enterTime carry state from one
 * check to the next. Layout and scroll listeners re-run hooking and scans, and every reschedule
 * cancels the pending future first so only the latest request runs.
 */
package com.getui.gs.ias.core;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityManager;

import com.getui.gs.ias.cache.dao.ConfigStore;
import com.getui.gs.ias.cache.dao.PageEventDao;
import com.getui.gs.ias.model.pageevent.PageEvent;
import com.getui.gs.ias.model.pageevent.PageEventBuilder;
import com.getui.gs.ias.util.prefs.PrefsUtil;
import com.getui.gs.ias.response.PageAliasInfo;
import com.getui.gs.ias.device.AndroidUtils;
import com.getui.gs.ias.device.DeviceInfo;
import com.getui.gs.ias.device.ListenerRegistry;
import com.getui.gs.ias.device.Logger2;
import com.getui.gs.ias.device.NetworkUtil;
import com.getui.gs.ias.device.ToastUtils;
import com.getui.gs.ias.floatwindow.FloatCallback;
import com.getui.gs.ias.floatwindow.FloatListener;
import com.getui.gs.ias.floatwindow.FloatWindowManager;
import com.getui.gs.ias.floatwindow.HighlightItem;
import com.getui.gs.ias.floatwindow.HighlightOverlay;
import com.getui.gs.ias.floatwindow.PathUtil;
import com.getui.gs.ias.worker.BackgroundWorker;
import com.getui.gs.ias.worker.TaskScheduler;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledFuture;

@TargetApi(14)
public class PageTracker implements Application.ActivityLifecycleCallbacks {
    /**
     * Key of the page that was current before the last change; it is reported as the "from" value
     * of the next event.
     */
    private String previousPage = "";
    /**
     * Set by recordPauseTime and zero until the first pause, so onForeground's timeout test cannot
     * fire before any pause has happened.
     */
    private long stopTime;
    /**
     * Time at which currentPage became current; reset on every page change and on every
     * re-baseline check.
     */
    private long enterTime;
    private long exitTime;
    /**
     * Passed as the userId value: "1" marks a visit of at most 5000 ms in reportLastPageEvent, and
     * "0" marks every other event.
     */
    private final String onFlag = "1";
    private final String offFlag = "0";
    /**
     * Held weakly so the tracker does not keep a finished activity alive; delayed tasks read it
     * and may get null.
     */
    public WeakReference activityRef;
    private PageCheckListener pageListener = new PageCheckCallback(this);
    private int statusBarHeight;
    private FloatListener hookListener = new FloatWindowListener(this);

    /**
     * Created in the constructor, so it posts to the looper of the constructing thread; the layout
     * and scroll listeners post their delayed tasks here.
     */
    Handler mainHandler;
    private FloatCallback floatCallback;
    /**
     * Shared by schedulePageCheck and PageCheckCallback, so scheduling through either one cancels
     * the other's pending check.
     */
    ScheduledFuture pageCheckFuture;
    ScheduledFuture scanFuture;
    /**
     * Views behind the current highlight overlay; null whenever the overlay has been cleared.
     */
    List highlightedViews;
    ActivityPageResolver pageSigner = new ActivityPageResolver(pageListener);
    HighlightOverlay floatWindowManager;
    /**
     * -1 means not computed yet; createOverlayParams fills it once from overlayWindowType and
     * reuses it.
     */
    private int windowType = -1;

    public PageTracker() {
        Logger2.info("activity life start listen,first init");
        mainHandler = new Handler();
        statusBarHeight = AndroidUtils.getStatusBarHeight();
        floatWindowManager = new HighlightOverlay(hookListener,1);
        floatCallback = new FloatCloseListener(this);
    }


    /**
     * Builds an event from the page snapshot that savePageInfo left in IasConfig. Enter time goes
     * to withEndTime and exit time to withStartTime, the same pairing reportPageEvent uses. If the
     * builder throws, the error is logged and null is returned.
     */
    private PageEvent buildEventInfo(String xFlag) {
        PageEvent pageEvent;
        try {
            pageEvent = new PageEventBuilder()
                    .withPageName(IasConfig.pageFromName)
                    .withEndTime(IasConfig.pageEnterTime)
                    .withStartTime(IasConfig.pageExitTime)
                    .withPageClass(IasConfig.pageCurrentName)
                    .withReferrer(IasConfig.pageTitle)
                    .withSessionId(IasConfig.pageWebviewTitle)
                    .withUserId(xFlag)
                    .build();
        }catch (Exception e){
            Logger2.error(e);
            return null;
        }
        return pageEvent;
    }

    /**
     * Stores one transition for the page being left. At the call in checkPageChange, currentPage
     * still holds that page, so the empty check skips the first transition after start, when no
     * page has been recorded yet. The saved page key and the activity title go into the event.
     */
    private void reportPageEvent(Activity activity, String pageName, long enterTime, long exitTime, String from) {
        try {
            if (activity == null||TextUtils.isEmpty(currentPage)) {
                Logger2.info("activity is null or page name is null,save return...");
                return;
            }
            String deviceKey = pageSigner.pageKey;
            String title = activity.getTitle().toString();
            PageEventBuilder builder = new PageEventBuilder();
            builder.withPageClass(pageName);
            builder.withPageName(from);
            builder.withStartTime(exitTime);
            builder.withEndTime(enterTime);
            builder.withReferrer(title);
            builder.withSessionId(deviceKey);
            builder.withUserId(offFlag);

            PageEventDao.getInstance().insert(builder.build());
            Logger2.info("pageName:"+pageName + ", enterTime:"+enterTime + ", exitTime:"+exitTime + ", from:"+from +" title : "+title +", isExit : "+offFlag + (deviceKey == null ? "":deviceKey));
        } catch (Throwable e) {
            Logger2.error(e);
        }
    }


    /**
     * Sets the private mIsEnabled flag of the activity's AccessibilityManager through reflection
     * so accessibility callbacks reach the installed delegate. Any failure, such as a missing
     * field, is logged and nothing is changed.
     */
    private void setupAccessibility(View view, Activity activity) {
        try {
            AccessibilityManager manager = (AccessibilityManager) activity.getSystemService("accessibility");
            Class<?> cls = Class.forName("android.view.accessibility.AccessibilityManager");
            final Field field = cls.getDeclaredField("mIsEnabled");
            field.setAccessible(true);
            field.setBoolean(manager, true);
            view.setAccessibilityDelegate(new AccessibilityListener(this));
        } catch (Throwable e) {
            Logger2.error(e);
        }
    }

    /**
     * Finds the configured views for the current page paths and redraws one pale yellow rectangle
     * per view. The overlay is cleared before the new set is shown so old rectangles do not stay;
     * with no configuration it is only cleared.
     */
    void refreshHighlights(ViewGroup rootView) {
        List<PageAliasInfo> configured = getConfiguredViews();
        if (configured == null || configured.size() == 0) {
            floatWindowManager.clear();
            highlightedViews = null;
            return;
        }
        List result = new ArrayList();
        collectClickable(rootView, configured, result);
        floatWindowManager.clear();
        List<HighlightItem> highlightItems = new ArrayList<>();
        for (View view : (List<View>) result) {
            RectF viewRect = getViewRect(view);
            HighlightItem item = new HighlightItem(IasConfig.appContext, viewRect,
                    Color.rgb(242, 235, 169));
            highlightItems.add(item);
        }
        highlightedViews = result;
        WindowManager.LayoutParams params = createOverlayParams();
        floatWindowManager.show( highlightItems, params);
    }

    /**
     * Walks the tree depth first. A child must be clickable, visible with an on-screen rect, and
     * have a view path equal to a config's view id. A view that matches several configs is added
     * once per match. Recursion goes into every ViewGroup child, hidden or not.
     */
    private void collectClickable(ViewGroup parent, List<PageAliasInfo> configured,
                                  List result) {
        int i, j;
        for (i = 0; i < parent.getChildCount(); i++) {
            if (parent.getChildAt(i).isClickable()) {
                Rect rect = new Rect();
                if (parent.getChildAt(i).getGlobalVisibleRect(rect) &&
                        parent.getChildAt(i).getVisibility() == 0 &&
                        parent.getChildAt(i).isShown()) {
                    String path = PathUtil.getViewPath(parent.getChildAt(i));
                    for (j = 0; j < configured.size(); j++) {
                        if (!TextUtils.isEmpty(((PageAliasInfo)configured.get(j)).getViewId()) &&
                                ((PageAliasInfo)configured.get(j)).getViewId().equals(path)) {
                            result.add(parent.getChildAt(i));
                        }
                    }
                }
            }
            if (parent.getChildAt(i) instanceof ViewGroup) {
                collectClickable((ViewGroup)parent.getChildAt(i), configured, result);
            }
        }
    }

    /**
     * Each call adds a new pair of listeners; calling it twice on the same root fires both pairs.
     */
    private void registerLayoutListeners(View root) {
        root.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutChangeListener(this));
        root.getViewTreeObserver().addOnScrollChangedListener(new ScrollChangeListener(this));
    }

    /**
     * Unlike collectClickable, this skips whole subtrees that are not VISIBLE. An exception
     * anywhere stops the rest of the walk and is only logged.
     */
    void hookClickables(ViewGroup container) {
        try {
            for (int index = 0; index < container.getChildCount(); ++index) {
                View child = container.getChildAt(index);
                if (child != null && child.getVisibility() == View.VISIBLE) {
                    if (child.isClickable()) {
                        installDelegate(child);
                    }
                    if (child instanceof ViewGroup) {
                        hookClickables((ViewGroup) child);
                    }
                }
            }
        } catch (Exception e) {
            Logger2.error(e);
        }
    }

    /**
     * The pending scan is cancelled before the login check, so leaving login mode also drops a
     * scan that is still queued. The 300 ms delay folds rapid scroll events into one
     * DrawMarkPoster run.
     */
    final void scheduleScan() {
        if (scanFuture != null) {
            scanFuture.cancel(true);
        }
        if (!IasConfig.loginInProgress) {
            return;
        }
        scanFuture =
                TaskScheduler.getInstance().schedule(new DrawMarkPoster(this), 300L);
    }

    /**
     * Converts to overlay coordinates, which are measured below the status bar. Example: a 200x100
     * view at screen (40, 300) with a 60 px status bar gives (40, 240, 240, 340).
     */
    private RectF getViewRect(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        float left = location[0];
        float top = location[1] - statusBarHeight;
        float right = location[0] + view.getWidth();
        float bottom = (location[1] + view.getHeight()) - statusBarHeight;
        RectF rect = new RectF(left, top, right, bottom);
        return rect;
    }

    /**
     * Keeps the configs whose page id equals any path from getParentPaths. A config that equals
     * two paths is added twice. Returns null, never an empty list, when nothing matches or no
     * configs are loaded.
     */
    private List<PageAliasInfo> getConfiguredViews() {
        List allConfigs = IasConfig.completeConfigs;
        if (allConfigs == null) {
            return null;
        }
        List filtered = new ArrayList();
        for (int i = 0; i < allConfigs.size(); i++) {
            for (String path : (List<String>) AndroidUtils.getParentPaths()) {
                if (((PageAliasInfo)allConfigs.get(i)).getPageId().equals(path)) {
                    filtered.add(allConfigs.get(i));
                }
            }
        }
        if (filtered.size() < 1) {
            return null;
        }
        return filtered;
    }

    /**
     * Reads the view's current delegate by reflection. Any failure is logged and returns null, and
     * the caller then wraps a null delegate.
     */
    private static View.AccessibilityDelegate getExistingDelegate(View view) {
        View.AccessibilityDelegate delegate = null;
        try {
            Class<?> cls = view.getClass();
            Method method = cls.getMethod("getAccessibilityDelegate");
            delegate = (View.AccessibilityDelegate)method.invoke(view);
        } catch (Throwable e) {
            Logger2.log(e);
        }
        return delegate;
    }

    /**
     * The overlay neither takes touches nor focus, so taps pass through to the app. No layout
     * limits lets the rectangles sit anywhere on screen.
     */
    private WindowManager.LayoutParams createOverlayParams() {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.format = PixelFormat.RGBA_8888;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE |
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        params.windowAnimations = 0;
        if (windowType == -1) {
            windowType = overlayWindowType();
        }
        params.type = windowType;
        return params;
    }

    /**
     * The result is stored in windowType, so this runs at most once per tracker.
     */
    private int overlayWindowType() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            // Android 7.1 (API 25) 及以上
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                // Android 7.1 使用 TYPE_PHONE
                return WindowManager.LayoutParams.TYPE_PHONE;
            } else {
                // Android 8.0 及以上的方案
                return WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            }
        } else {
            // Android 7.0 及以下的方案
            boolean legacyRom = ListenerRegistry.isLegacyRom();
            if (legacyRom) {
                return WindowManager.LayoutParams.TYPE_PHONE;
            } else {
                return WindowManager.LayoutParams.TYPE_TOAST;
            }
        }
    }

    /**
     * Scanning touches views, so it runs through runOnUiThread, which runs the task at once when
     * already on the UI thread. A null activity, for example from a cleared weak reference,
     * returns quietly.
     */
    private void hookActivity(Activity activity) {
        try {
            if (activity == null) {
                return;
            }
            activity.runOnUiThread(new RootViewScanTask(this, activity));
        } catch (Throwable e) {
            Logger2.error(e);
        }
    }

    /**
     * Does nothing outside login mode, so an overlay drawn in login mode stays after login mode
     * ends.
     */
    private void clearHighlights() {
        if (IasConfig.loginInProgress) {
            if (scanFuture != null) {
                scanFuture.cancel(true);
            }
            floatWindowManager.clear();
            highlightedViews = null;
        }
    }


    /**
     * Snapshots the page being left into IasConfig for buildEventInfo, with the exit time set to
     * now. If activity is null, the fields before the title are already overwritten when the
     * exception is caught.
     */
    final void savePageInfo(Activity activity) {

        try {
            IasConfig.pageEnterTime = enterTime;
            IasConfig.pageExitTime = System.currentTimeMillis();
            IasConfig.pageCurrentName = currentPage;
            IasConfig.pageFromName = previousPage;
            IasConfig.pageTitle = activity.getTitle().toString();
            IasConfig.pageWebviewTitle = pageSigner.pageKey;
            Logger2.info("page... savePageInfo from" + previousPage);
        } catch (Exception e) {
            Logger2.error(e);
        }
    }

    /**
     * An empty "from" page, or one equal to the current page, is reported as the string "null". In
     * the foreground with the screen on, the event is inserted now. Otherwise the float window is
     * hidden, and the event and end time are kept in ConfigStore.
     */
    final void reportPageStop() {
        try {
            if (TextUtils.isEmpty(IasConfig.pageFromName) || IasConfig.pageFromName.equals(IasConfig.pageCurrentName)) {
                IasConfig.pageFromName = "null";
            }
            PageEvent eventInfo = buildEventInfo("0");
            Logger2.info("page... stoppedOfPageInfo from :" + IasConfig.pageFromName + " , time interval : "+(IasConfig.pageExitTime - IasConfig.pageEnterTime));
            boolean  isScreenOn = ((PowerManager) (IasConfig.appContext.getSystemService(Context.POWER_SERVICE))).isScreenOn();
            boolean isAppForeground = DeviceInfo.isAppInForeground(IasConfig.appContext);
            if (isAppForeground && isScreenOn) {
                PageEventDao.getInstance().insert(eventInfo);
            } else {
                FloatWindowManager.getInstance().hide();
                ConfigStore.getInstance().savePageInfo(eventInfo);
                Logger2.info("save type11 endtime isAppOnForeground");
                ConfigStore.getInstance().saveSdkEndTimestamp(System.currentTimeMillis());
            }

        } catch (Exception e) {
            Logger2.error(e);
        }
    }

    /**
     * Posts QrExpiredDialogTask to BackgroundWorker.
     */
    final void postPageLoad(Activity activity) {
        BackgroundWorker.getInstance().post(new QrExpiredDialogTask(this, activity));
    }

    /**
     * Stores the pause time both in memory and in preferences.
     */
    final void recordPauseTime() {
        try {
            stopTime = System.currentTimeMillis();
            PrefsUtil.putLongPref(IasConfig.appContext, "",stopTime);
            Logger2.info("RecoredApplicationPause ...,application pause");
        } catch (Exception e) {
            Logger2.error(e);
        }
    }

    /**
     * A new start is counted when the pause lasted longer than the session timeout, or when the
     * stored flag is "1". Example: timeout 30000, stopTime 1000, now 40000 gives 39000 > 30000.
     * The flag is reset to "0" and saved every time, so a forced start is used only once.
     */
    final void onForeground() {
        try {
            long currentTime = System.currentTimeMillis();
            Logger2.info("currentTime - applicationStopTime" + (currentTime - stopTime));
            boolean backgroundStart =
                    (stopTime > 0 && currentTime - stopTime > IasConfig.sessionTimeoutMillis)
                            || "1".equals(IasConfig.backgroundStart);
            if (backgroundStart) {
                // 应用从后台进入前台
                if (IasConfig.pageEventEnable) {
                    reportLastPageEvent();
                }
                CoreManager.getInstance().checkApplicationStart();
            }
            IasConfig.backgroundStart = "0";
            ConfigStore.getInstance().saveBackgroundStart(IasConfig.backgroundStart);
        } catch (Exception e) {
           Logger2.error(e);
        }
    }

    /**
     * Example: enter 10000, exit 14000 gives 4000 <= 5000, so the last event is flagged "1"; a
     * 6000 ms visit gets "0".
     */
    private void reportLastPageEvent() {
        try {
            String userId = offFlag;
            if (IasConfig.pageExitTime - IasConfig.pageEnterTime <= 5000L) {
                userId = onFlag;
            }
            PageEvent lastPageEvent = buildEventInfo(userId);
            PageEventDao.getInstance().insert(lastPageEvent);
        } catch (Exception e) {
            Logger2.error(e);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    /**
     * ReportTask is queued before the enable check, so it runs even when page events are disabled.
     * Everything after that check needs page events on.
     */
    @Override
    public void onActivityResumed(Activity activity) {
        TaskScheduler.getInstance().execute(new ReportTask(this));
        if(!IasConfig.pageEventEnable){
            return;
        }
        handleDeepLink(activity);
        if (IasConfig.loginInProgress) {
            IasConfig.activityRef = new WeakReference(activity);
            registerFloatCallback();
            FloatWindowManager.getInstance().show();
        }
        // Each resume starts with an empty event config list.
        IasConfig.eventConfigs = new ArrayList<>();
        checkPageDelayed(activity);
        Logger2.info("onActivityResumed:" + activity.getLocalClassName());
        activityRef = new WeakReference(activity);
        try {
            BackgroundWorker.getInstance().post(new ActivityCheckTask(this, activity));
        } catch (Throwable exception) {
            Logger2.error(exception);
        }

    }

    /**
     * Pause work goes to PagePauseTask on the scheduler. Highlights are cleared right away so no
     * rectangles remain over the next activity.
     */
    @Override
    public void onActivityPaused(Activity activity) {
        Logger2.info("page... onPaused");
        TaskScheduler.getInstance().execute(new PagePauseTask(this, activity));
        clearHighlights();

    }

    @Override
    public void onActivityStopped(Activity activity) {
        if(IasConfig.pageEventEnable) {
            TaskScheduler.getInstance().execute(new FlushTask(this));
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    /**
     * Registers the close callback only when login mode and page events are both on; other calls
     * do nothing.
     */
    public void registerFloatCallback() {
        try {
            if (IasConfig.loginInProgress && IasConfig.pageEventEnable) {
                FloatWindowManager.getInstance().registerCallback(floatCallback);
            }
        } catch (Exception e) {
            Logger2.error(e);
        }
    }

    /**
     * Replaces any pending check, including one queued by PageCheckCallback, with a ShowFloatTask
     * 500 ms out.
     */
    public void schedulePageCheck(Activity activity) {
        try {
            if (pageCheckFuture != null) {
                pageCheckFuture.cancel(true);
            }
            pageCheckFuture = TaskScheduler.getInstance().
                    schedule(new ShowFloatTask(this, activity), 500L);
        } catch (Exception e) {
            Logger2.error(e);
        }
    }


    /**
     * Key of the current page; empty until the first change is seen.
     */
    private String currentPage = "";

    /**
     * Two modes. With pageCheckTask false, a changed key stores an event for the page being left,
     * moves current into previous, restarts the timer and resets the resolver. With true, nothing
     * is reported, but every call re-baselines the state. Example: current "A", key "B", false: A
     * is reported with its times, previous becomes A and current becomes B.
     */
    public void checkPageChange(Activity activity, boolean pageCheckTask) {
        try {
            if(!IasConfig.pageEventEnable){
                return;
            }
            if (activity == null) {
                Logger2.info("error: activity null...");
                return;
            }
           String currentPageSign = pageSigner.getPageKey(activity);
            IasConfig.appName = currentPageSign;
            Logger2.info("current page sign:" + currentPageSign );
            String oldPage = currentPage;
            // A null key counts as unchanged here. In re-baseline mode a null key is still written
            // into currentPage below.
            if (currentPageSign == null || currentPageSign.equals(oldPage)) {
                Logger2.info("<<<<<< page not changed >>>>>>");
            } else {
                Logger2.info(">>>>>> page changed <<<<<<<");
                if (!pageCheckTask) {
                    exitTime = System.currentTimeMillis();
                    reportPageEvent(activity, oldPage, enterTime, exitTime, previousPage);
                    previousPage = oldPage;
                    currentPage = currentPageSign;
                    enterTime = System.currentTimeMillis();
                    pageSigner.resetPage(activity);
                }
                // After a change, another check is posted so a page that is still settling is
                // checked again.
                checkPageDelayed(activity);
            }
           if (pageCheckTask) {
                enterTime = System.currentTimeMillis();
                previousPage = oldPage;
                currentPage = currentPageSign;
                pageSigner.resetPage(activity);
            }
            // Runs after every successful check, whether or not the page changed.
            scheduleScan();
        } catch (Throwable exception) {
            Logger2.error(exception);
        }
    }


    /**
     * The prior delegate, which may be null, is passed to the wrapper.
     */
    public void installDelegate(View target) {
        View.AccessibilityDelegate existing = getExistingDelegate(target);
        // Each view wraps its own delegate; a view hooked by an earlier scan keeps its hook.
        if (!(existing instanceof EventHookDelegate)) {
            target.setAccessibilityDelegate(new EventHookDelegate(existing));
        }
    }

    /**
     * Posts DecorViewTask to the UI thread; no delay is added here.
     */
    public void checkPageDelayed(Activity activity) {
        activity.runOnUiThread(new DecorViewTask(this, activity));
    }

    /**
     * Three gates must all pass: always-hook on, page events on, and either base configs present
     * or full collection on.
     */
    public void hookIfEnabled(Activity activity) {
        boolean hookEnable = IasConfig.alwaysHookEnable;
        if (!hookEnable) {
            Logger2.info("sdk.component.always.hook.enable 字段为 false 不对控件进行hook");
            return;
        }
        if(!IasConfig.pageEventEnable){
            return;
        }
        if (IasConfig.baseConfigs == null && !IasConfig.alwaysCollectEnable) {
            Logger2.info("非全量采集的情况下 当baseConfs为null 不对控件进行hook");
            return;
        }
        hookActivity(activity);
    }

    /**
     * Only an intent URI with a host and a scheme containing the marker string is handled. Its
     * host is used as the QR code.
     */
    public void handleDeepLink(Activity activity) {
        try {
            if(!IasConfig.pageEventEnable){
                return;
            }
            if(activity.getIntent()==null) {
                return;
            }
            Uri data  = activity.getIntent().getData();
            if(data!=null&&data.getHost()!=null){
                if(!data.getScheme().toString().contains("geshu")){
                    Logger2.info("getLoginToken: !data.getScheme().toString().contains(\"geshu\")");
                    return;
                }
                // The data is cleared before the task starts, so a later resume of the same
                // activity does not process the same code again.
                activity.getIntent().setData(null);
                String qrcode = data.getHost();
                // Offline, a toast is shown and the code is dropped. The intent data is already
                // cleared by then, so the code is not retried on the next resume.
                if(!NetworkUtil.isNetworkAvailable(IasConfig.appContext)){
                    ToastUtils.show("");
                    return;
                }
                TaskScheduler.getInstance().execute(new QrScanTask(this,qrcode,activity));
            }else{
                Logger2.info("getLoginToken: data == null || data.getHost() == null");
            }

        }catch (Exception e){
            Logger2.error(e);
        }
    }
}
