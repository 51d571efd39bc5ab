package com.cyrotec.app.router.ymtinternal;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.tencent.mmkv.MMKV;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.dynamicload.PluginManager;
import com.cyrotec.app.dynamicload.ymtinternal.CommonPluginManager;
import com.cyrotec.app.dynamicload.ymtinternal.utils.FileUtil;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.router.ymtinternal.entity.YmtPageEntity;
import com.cyrotec.app.router.ymtinternal.interfaces.IJumpCommand;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 原生单个页面跳转
 */

public class NativePageJumpManager implements IJumpCommand {
    public static final String PAGE_CONFIG_ID = "page_config";
    public static final String MASS_PACKAGE_NAME = "com.cyrotec.app.mass";
    /**
     * Lazily created by getInstance and shared by every caller, together with the context and
     * pageConfig fields below.
     */
    private static NativePageJumpManager instance;
    private static final String OUTER_BROWSER_PAGE = "outer_browser";
    private static final String HTTP_URL_KEY = "httpUrl";

    /**
     * Application context stored by openPage and buildIntent and read later by
     * buildIntentFromEntity and canLaunchActivity.
     */
    private Context context;
    /**
     * Page table mapping a page_id to a config string, filled by initPageConfig; null until that
     * method runs.
     */
    private MMKV pageConfig;


    private NativePageJumpManager() {
    }

    public static NativePageJumpManager getInstance() {

        if (null == instance) {
            instance = new NativePageJumpManager();
        }
        return instance;
    }

    /**
     * 页面直接打开，主要根据路由构建Intent,使用activity启动
     */
    public void openPage(Context context, final String jumpUrl, int requestCode) throws NullReturnException {
        // The application context is kept rather than the caller's context, so the shared
        // singleton does not hold on to an activity.
        this.context = context.getApplicationContext();
        if (TextUtils.isEmpty(jumpUrl)) {
            throw new NullReturnException("url is empty");
        }
        try {
            final Activity activity = BaseYMTApp.getApp().getCurrentActivity();
            // With no current activity the call returns quietly without throwing.
            if (activity == null) {
                return;
            }
            YmtPageEntity entity = parseEntity(jumpUrl);
            // A ready Intent comes from parseEntity for outside components and the outer browser
            // page, so no plugin lookup is needed.
            if (entity.intent != null) {
                activity.startActivityForResult(entity.intent, requestCode);
                return;
            }
            // Loaded plugins and the mass package are built synchronously; a null result throws
            // here, is caught below and rethrown wrapped in another NullReturnException.
            if (PluginManager.getInstance().isPluginLoaded(entity.packageName) || MASS_PACKAGE_NAME.equals(entity.packageName)) {
                Intent intent = buildIntentFromEntity(entity);
                if (intent == null) {

                    throw new NullReturnException("intent is null,pageId:" + entity.page_id);
                }
                activity.startActivityForResult(intent, requestCode);
            } else {

                // The dialog is only shown from the main thread, since showing UI from other
                // threads is not allowed.
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    BaseYMTApp.getApp().getCommonUIManager().showProgressDialog(activity, "");
                }
                //异步转换
                final int temp_requestCode = requestCode;
                // Building happens on an IO thread, which gives room for plugin loading through
                // PluginManager, and the result is delivered back on the main thread to start the
                // activity.
                Observable.just(entity).subscribeOn(Schedulers.io()).map(new Func1<YmtPageEntity, Intent>() {

                    @Override
                    public Intent call(YmtPageEntity ymtPageEntity) {
                        return buildIntentFromEntity(ymtPageEntity);
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Intent>() {
                    @Override
                    public void call(Intent intent) {
                        onIntentReady(intent);
                    }

                    private void onIntentReady(Intent intent) {
                        // The dialog is dismissed on both success and error so it never stays on
                        // screen; a null Intent is dropped without starting anything.
                        BaseYMTApp.getApp().getCommonUIManager().dismissProgressDialog();
                        if (intent != null) {
                            activity.startActivityForResult(intent, temp_requestCode);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onError(throwable);
                    }

                    private void onError(Throwable throwable) {
                        BaseYMTApp.getApp().getCommonUIManager().dismissProgressDialog();
                    }
                });
            }

        } catch (Exception e) {
            LocalLog.log(e);
            throw new NullReturnException(e);
        }

    }

    /**
     * 返回Intent由外部获取后Activity启动
     */
    @Override
    public Intent buildIntent(Context context, String jumpUrl) throws NullReturnException {
        // Same parsing as openPage but synchronous and without the plugin-loaded check; the caller
        // starts the returned Intent itself.
        this.context = context.getApplicationContext();
        if (TextUtils.isEmpty(jumpUrl)) {
            throw new NullReturnException("url is empty");
        }
        try {
            YmtPageEntity entity = parseEntity(jumpUrl);

            if (entity.intent != null) {
                return entity.intent;
            }

            Intent intent = buildIntentFromEntity(entity);
            LogUtil.logDebugTransition("stag", jumpUrl);
            // The "stag" extra is logged only for debugging the transition; it does not change the
            // returned Intent.
            if (intent != null && intent.hasExtra("stag")) {
                LogUtil.logDebugTransition("stag", intent.getStringExtra("stag"));
            }
            if (intent == null) {
                throw new NullReturnException("intent is null,pageId:" + entity.page_id);
            }
            return intent;
        } catch (Exception e) {
            LocalLog.log(e);
            throw new NullReturnException(e);
        }
    }

    /**
     * 解析实体
     */
    private YmtPageEntity parseEntity(String jumpUrl) throws NullReturnException {
        YmtPageEntity entity = new YmtPageEntity();
        HashMap<String, String> paraMap = new HashMap<>();
        String url = jumpUrl.substring(jumpUrl.indexOf("ymtpage://") + "ymtpage://".length());
        String[] urlParts = url.split("\\?");
        String packAndAct = urlParts[0];
        String[] packActParts = packAndAct.split("/");

        //解析URL中携带的Params
        if (urlParts.length == 2) {
            paraMap = parseParams(urlParts[1]);
        } else if (urlParts.length == 3) {
            paraMap = parseParams(urlParts[1] + "?" + urlParts[2]);
        }

        //不含宿主包名时，按包名/组件名直接构建Intent
        if (!packAndAct.contains(MASS_PACKAGE_NAME) && !packAndAct.contains(BaseYMTApp.getApp().getPackageName())) {
            Intent intent = createComponentIntent(packActParts[0], packActParts[1], paraMap);
            if (intent == null) {
                throw new NullReturnException("intent is null when getOuterActivityIntent");
            }
            entity.intent = intent;
        }

        //pageId 数据初始化
        entity.page_id = packActParts[packActParts.length - 1];

        //参数
        entity.paraMap = paraMap;

        //去掉冒号后的部分
        entity.page_id = entity.page_id.split("\\:")[0];
        //intent 已有值时不再按页面配置解析
        if (entity.intent == null && BaseYMTApp.getApp() != null && getPageConfig() != null) {
            //判断主页与子ymt路由
            if ("main_page".equals(entity.page_id) || "sub_ymt_main".equals(entity.page_id)) {
                // Both home page ids are rewritten to the one matching the user's account type, so
                // either route lands on the right home page.
                if (!BaseYMTApp.getApp().getUserInfo().isSubYmt()) {
                    entity.page_id = "main_page";
                } else {
                    entity.page_id = "sub_ymt_main";
                }
            }

            // A missing key gives null, which means the id is not in the page table.
            String fullPageId = getPageConfig().decodeString(entity.page_id, null);
            if (TextUtils.isEmpty(fullPageId)) {
                // Unknown page ids only yield an Intent for the "outer_browser" page with an
                // httpUrl; otherwise the failure is traced and the entity keeps a null Intent.
                Intent intent = buildOuterBrowserIntent(entity.page_id, paraMap);
                if (intent == null) {
                    try {
                        String logMsg = "jumpUrl:" + jumpUrl
                                + "packageName:" + ""
                                + "pageId:" + (entity.page_id == null ? "" : entity.page_id)
                                + "pageConfig:" + getPageConfig().allKeys()
                                + Thread.currentThread().getStackTrace();
                        Trace.debug("Intent is null cause by pageConfig empty", logMsg);
                    } catch (Exception exc) {
                        LocalLog.log(exc);
                        exc.printStackTrace();
                    }
                }
                entity.intent = intent;
            } else {
                //按页面配置填充实体
                fillEntityFromConfig(entity, fullPageId);
            }
        }
        return entity;
    }

    /**
     * Example with "/": "trade/ui.TradeActivity?type=1" gives packageName
     * "com.cyrotec.app.mass.trade", act_name "com.cyrotec.app.mass.trade.ui.TradeActivity" and
     * localKeyCast {type=1}; an action starting with "com" is used as the full class name
     * unchanged.
     */
    private void fillEntityFromConfig(YmtPageEntity entity, String fullPageId) {
        HashMap<String, String> paraMap = null;
        if (fullPageId.contains("/")) {

            String[] packAndAct = fullPageId.split("/");
            String packageName = MASS_PACKAGE_NAME + "." + packAndAct[0];
            String action = packAndAct[1];

            if (action.contains("?")) {
                String[] actWithPara = action.split("\\?");
                if (actWithPara.length > 1 && !TextUtils.isEmpty(actWithPara[1])) {
                    paraMap = parseParams(actWithPara[1]);
                }
            }

            action = action.split("\\?")[0];
            if (action.startsWith("com")) {
                entity.act_name = action;
            } else {
                entity.act_name = packageName + "." + action;
            }
            entity.packageName = packageName;
            entity.localKeyCast = paraMap;
        } else {

            // Without "/" the activity lives in the host app: "home.MainActivity:1" becomes
            // act_name "com.cyrotec.app.mass.home.MainActivity:1", and the ":1" tab suffix is
            // split off later by buildIntentFromEntity.
            entity.act_name = MASS_PACKAGE_NAME + "." + fullPageId.split("\\?")[0];
            entity.packageName = BaseYMTApp.getApp().getPackageName();

            if (fullPageId.contains("?")) {
                String[] actWithPara = fullPageId.split("\\?");
                if (actWithPara.length > 1 && !TextUtils.isEmpty(actWithPara[1])) {
                    paraMap = parseParams(actWithPara[1]);
                }
            }
            entity.localKeyCast = paraMap;
        }
    }

    /**
     * Explicit Intent for a component outside the page table, with each URL parameter put as a
     * String extra without URL decoding.
     */
    private Intent createComponentIntent(String packageName, String activityName,
                                         HashMap<String, String> paraMap) {
        ComponentName componentName = new ComponentName(packageName, activityName);
        Intent intent = new Intent();
        intent.setComponent(componentName);
        if (paraMap != null) {
            for (String key : paraMap.keySet()) {
                intent.putExtra(key, paraMap.get(key));
            }
        }
        return intent;
    }

    /**
     * 解析路由参数
     */
    public HashMap<String, String> parseParams(String param) {
        // Splits "k=v&k2=v2" into a map; later duplicate keys replace earlier ones. Values that
        // contain "=" are rejoined, so "url=a=b=c" gives url -> "a=b=c". Pieces with no value,
        // like "a" or "a=", produce fewer than two parts and are left out.
        HashMap<String, String> map = new HashMap<String, String>();
        String[] pieces = param.split("\\&");
        if (pieces.length > 0) {
            for (int i = 0; i < pieces.length; i++) {
                if (pieces[i] != null) {
                    String[] souce = pieces[i].split("\\=");
                    if (souce.length == 2) {
                        map.put(souce[0], souce[1]);
                    } else if (souce.length >= 3) {
                        String tempKey = "";
                        for (int j = 1; j < souce.length - 1; j++) {
                            tempKey = tempKey + souce[j] + "=";
                        }
                        tempKey = tempKey + souce[souce.length - 1];
                        map.put(souce[0], tempKey);
                    }
                }
            }
        }
        return map;
    }

    /**
     * 构建Intent
     */
    public Intent buildIntentFromEntity(YmtPageEntity entity) {
        // Returns null when act_name is empty, i.e. when the page table did not fill the entity.
        if (!TextUtils.isEmpty(entity.act_name)) {
            //act_name 可携带以冒号分隔的 tab 索引
            String[] vString = entity.act_name.split("\\:");
            entity.act_name = vString[0];
            int tabOneId = 0;
            int tabTwoId = 0;
            if (vString.length == 3) {
                tabOneId = Integer.parseInt(vString[1]);
                tabTwoId = Integer.parseInt(vString[2]);
            } else if (vString.length == 2) {
                tabOneId = Integer.parseInt(vString[1]);
            }

            Intent intent;
            // Host and mass activities are checked with resolveActivity and give null when not
            // installed; other packages are handed to PluginManager to build the component Intent.
            if (TextUtils.isEmpty(entity.packageName) || entity.packageName.equals(MASS_PACKAGE_NAME) || entity.packageName.equals(BaseYMTApp.getApp().getPackageName())) {
                intent = new Intent();
                intent.setClassName(entity.packageName, entity.act_name);
                ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(intent, 0);
                if (resolveInfo == null) {
                    return null;
                }
            } else {
                intent = PluginManager.getInstance().createComponentIntent(entity.packageName, entity.act_name);
            }

            // Defaults from the page table are only added for keys the route URL did not supply,
            // so URL parameters win.
            if (entity.localKeyCast != null && entity.localKeyCast.size() > 0) {
                for (String key : entity.localKeyCast.keySet()) {
                    if (entity.paraMap == null) {
                        entity.paraMap = new HashMap<>();
                    }
                    if (entity.paraMap.containsKey(key)) {
                        continue;
                    } else {
                        entity.paraMap.put(key, entity.localKeyCast.get(key));
                    }
                }
            }
            Iterator<String> keys = entity.paraMap.keySet().iterator();
            while (keys.hasNext()) {
                try {
                    String key = keys.next();
                    // Values are URL-decoded; "true" and "false" in any case become boolean
                    // extras, everything else a String extra, and empty keys or values are
                    // skipped.
                    String value = URLDecoder.decode(entity.paraMap.get(key), "utf-8");
                    if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                        if (value.equalsIgnoreCase("true")) {
                            intent.putExtra(key, true);
                        } else if (value.equalsIgnoreCase("false")) {
                            intent.putExtra(key, false);
                        } else {
                            intent.putExtra(key, value);
                        }
                    }
                } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                    LocalLog.log(e);
                    e.printStackTrace();
                }
            }
            //tab 索引传入Intent
            intent.putExtra("tabOneId", tabOneId);
            intent.putExtra("tabTwoId", tabTwoId);
            return intent;
        }
        return null;
    }

    /**
     * jump到outer browser
     */
    @Nullable
    private Intent buildOuterBrowserIntent(String pageId, Map<String, String> paraMap) {
        // Only the "outer_browser" page with a non-empty httpUrl produces an Intent; the URL is
        // decoded before use.
        if (!pageId.contentEquals(OUTER_BROWSER_PAGE)) {
            return null;
        }
        if (paraMap.containsKey(HTTP_URL_KEY) && !TextUtils.isEmpty(paraMap.get(HTTP_URL_KEY))) {
            try {
                return buildBrowserIntent(URLDecoder.decode(paraMap.get(HTTP_URL_KEY), "utf-8"));
            } catch (UnsupportedEncodingException e) {
                LocalLog.log(e);
                e.printStackTrace();
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * 从URL中解析出关键字
     */
    private Map<String, String> mapParams(String path, Map<String, String> map) {
        if (null == map) {
            return new HashMap<>();
        }

        Map<String, String> result = new HashMap<>();
        String[] labels = path.split("\\?");

        if (labels.length != 2) {
            return new HashMap<String, String>();
        }

        Map<String, String> targets = this.parseParams(labels[1]);

        for (Map.Entry<String, String> entry : targets.entrySet()) {
            String key = entry.getKey();
            String holder = entry.getValue();

            String value = map.get(key);
            if (null == holder || null == value) continue;
            result.put(holder, value);
        }
        return result;
    }

    /**
     * Logs a stack trace and returns null when initPageConfig has not run yet, so callers must
     * check for null.
     */
    public MMKV getPageConfig() {
        if (pageConfig == null) {
            try {
                throw new Exception("page_config error");
            } catch (Exception e) {
                LocalLog.log(e);
                e.printStackTrace();
                return null;
            }
        }
        return pageConfig;
    }

    public void initPageConfig() {
        // Multi-process mode lets other processes of the app read the same page table.
        pageConfig = MMKV.mmkvWithID(PAGE_CONFIG_ID, MMKV.MULTI_PROCESS_MODE, null);
        // The page table comes with the plugin set: site.json's "pages" maps page_id to
        // "plugin/Activity?defaults" (or a host activity without "/").
        try {
            File siteJson = new File(CommonPluginManager.getInstance().getPluginDir(), CommonPluginManager.SITE_JSON);
            // A missing site.json leaves the store as it is; entries found there overwrite
            // existing keys but keys absent from the file are kept.
            JSONObject pages = siteJson.isFile() ? new JSONObject(FileUtil.readAll(new FileInputStream(siteJson))).optJSONObject("pages") : null;
            if (pages != null) {
                for (Iterator<String> ids = pages.keys(); ids.hasNext(); ) {
                    String pageId = ids.next();
                    pageConfig.encode(pageId, pages.getString(pageId));
                }
            }
        } catch (Exception e) {
            LocalLog.log(e);
        }
    }

    public Intent buildBrowserIntent(String url) {
        // Known browser activities tried before the system default; HashMap order decides which
        // installed one is picked first, and that order is not fixed.
        Map<String, String> browserPackageNames = new HashMap<String, String>();
        browserPackageNames.put("com.android.browser", "com.android.browser.BrowserActivity"); //Android自带浏览器
        browserPackageNames.put("com.uc.browser", "com.uc.browser.ActivityUpdate");  //UC浏览器
        browserPackageNames.put("com.opera.mini.android", "com.opera.mini.android.Browser"); //欧朋浏览器
        browserPackageNames.put("com.tencent.mtt", "com.tencent.mtt.MainActivity"); //QQ浏览器


        Iterator<String> iter = browserPackageNames.keySet().iterator();
        while (iter.hasNext()) {
            try {
                String browserPkgName = iter.next();
                if (canLaunchActivity(browserPkgName, browserPackageNames.get(browserPkgName))) {
                    Intent browserIntent = new Intent();
                    browserIntent.setAction(Intent.ACTION_VIEW);
                    browserIntent.setClassName(browserPkgName, browserPackageNames.get(browserPkgName));
                    browserIntent.setData(Uri.parse(url));
                    return browserIntent;
                }
            } catch (Throwable t) {
                LocalLog.log(t);
            }

        }
        // When none of the listed browsers can be launched, an implicit ACTION_VIEW Intent lets
        // the system choose a handler.
        Intent systemBrowserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        return systemBrowserIntent;
    }

    /**
     * True only if the package is installed and the named activity resolves as a MAIN/LAUNCHER
     * entry; reads the stored context, so openPage or buildIntent must have run.
     */
    public boolean canLaunchActivity(String packageName, String activityName) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            packageInfo = null;
            LocalLog.log(e);
            e.printStackTrace();
        }
        if (packageInfo == null) {
            return false;
        }
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        mainIntent.setPackage(packageInfo.packageName);
        mainIntent.setClassName(packageInfo.packageName, activityName);
        List<ResolveInfo> resolveInfoList = context.getPackageManager().queryIntentActivities(mainIntent, 0);
        ResolveInfo resolveInfo = resolveInfoList.isEmpty() ? null : resolveInfoList.get(0);
        if (resolveInfo != null) {
            return true;
        }
        return false;
    }

    /**
     * Narrows the parent exception type so the methods here can declare it; both constructors only
     * pass through to the parent.
     */
    public static class NullReturnException extends IJumpCommand.NullReturnException {

        public NullReturnException(Throwable throwable) {
            super(throwable);
        }

        public NullReturnException(String detailMessage) {
            super(detailMessage);
        }
    }

}
