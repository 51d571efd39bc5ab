/*
 * Runs the app's push pipeline from a lazily created singleton. init2 starts JPush, Getui, the
 * local YMT push client and a notify service, then tries the Xiaomi, OPPO, vivo and Huawei paths
 * in that order and initializes at most one of them. Registration ids reach the server through
 * registerPushToServer or the "push_set_token" receiver. Payloads from every channel go through
 * processCustomMessage, which parses them, acks YMT-channel messages, drops ids it has recently
 * seen and passes the rest to an io-thread duplicate check and then a main-thread dispatch. Chat
 * sync runs through sendNewMessageRequest, guarded by the shared syncing and hasPendingMsg flags.
 * Settings methods store preference flags and push matching quiet hours to the SDKs.
 */
package com.cyrotec.app.push;

import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;
import android.text.TextUtils;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.getui.gs.ias.core.GsConfig;
import com.getui.gs.sdk.GsManager;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.heytap.msp.push.callback.ICallBackResultService;
import com.huawei.hmf.tasks.OnCompleteListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.push.HmsMessaging;
import com.tencent.mars.xlog.Log;
import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClient;
import com.vivo.push.util.VivoPushException;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.dynamicload.PluginManager;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.APIException;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.manager.BaseImplFactory;
import com.cyrotec.app.persistence.BaseAppPreferences;
import com.cyrotec.app.push.api.ChattingApi;
import com.cyrotec.app.push.api.HeartBeatApi;
import com.cyrotec.app.push.api.PushApi;
import com.cyrotec.app.push.apiEntity.JpushMessage;
import com.cyrotec.app.push.dao.IPollingMsgDao;
import com.cyrotec.app.push.dao.PollingMsgDao;
import com.cyrotec.app.push.entity.YmtConversation;
import com.cyrotec.app.push.manager.ChatMsgTracer;
import com.cyrotec.app.push.manager.DataCacheManager;
import com.cyrotec.app.push.manager.YmtNotificationMgr;
import com.cyrotec.app.push.service.GeTuiReceiverService;
import com.cyrotec.app.push.service.NotifyService;
import com.cyrotec.app.push.ymtpush.YmtPushClientLocalManager;
import com.cyrotec.app.router.YmtRouter;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DateUtil;
import com.cyrotec.app.util.ImplFactory;
import com.cyrotec.app.util.OSUtil;
import com.cyrotec.app.util.ToastUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class PushManager {
    private Set<String> tags;
    public static final String JPUSH_CHANNEL = "jpush";
    public static final String XIAOMI_CHANNEL = "xiaomi";

    /**
     * Channel codes passed as pushChannel to processCustomMessage; they select the ack, keep-alive
     * and debug-toast branches there.
     */
    public static final int CHANNEL_JPUSH = 1;
    public static final int CHANNEL_OTHER_2 = 2;
    public static final int CHANNEL_YMT = 3;
    public static final int CHANNEL_XIAOMI = 4;
    public static final int CHANNEL_GETUI = 5;
    public static final int CHANNEL_OTHER_6 = 6;
    private static volatile PushManager instance;
    private static volatile MessageIDBuffer smallMsgIdBuffer;
    private static volatile MessageIDBuffer largeMsgIdBuffer;
    private static final int SMALL_BUFFER_SIZE = 50;
    private static final int LARGE_BUFFER_SIZE = 200;
    /**
     * Fixed-size ring of message ids. add overwrites the oldest slot once full, and contains scans
     * every slot, so a lookup costs O(capacity).
     */
    private static class MessageIDBuffer {
        private int capacity;
        private long[] ids;
        private int writeIndex = 0;

        public MessageIDBuffer(int capacity) {
            ids = new long[capacity];
            this.capacity = capacity;
        }
        public boolean contains(long key) {
            for (int i = 0; i < ids.length; i++) {
                if (ids[i] == key) {
                    return true;
                }
            }
            return false;
        }
        public void add(long key) {
            // Wraps by modulo: with capacity 50, the 51st add has writeIndex 50 and overwrites
            // slot 0, which evicts the first id stored.
            ids[writeIndex % capacity] = key;
            writeIndex++;
        }
    }
    private PushManager() {
        // Both buffers are static, but they are rebuilt each time an instance is constructed.
        smallMsgIdBuffer = new MessageIDBuffer(SMALL_BUFFER_SIZE);
        largeMsgIdBuffer = new MessageIDBuffer(LARGE_BUFFER_SIZE);
        mainHandler = new Handler(Looper.getMainLooper());
        // MediaPlayer.create returns null when the resource cannot be prepared, so soundPlayer may
        // be null.
        soundPlayer = MediaPlayer.create(BaseYMTApp.getContext(), R.raw.bubbles);
        // Registers PollingMsgDao as the IPollingMsgDao implementation that processCustomMessage
        // later looks up through ImplFactory.
        BaseImplFactory.registerImpl(IPollingMsgDao.class, PollingMsgDao.class);
    }

    public static PushManager getInstance() {
        if (instance == null) {
            instance = new PushManager();
        }
        return instance;
    }

    private Handler mainHandler;

    public Handler getMainHandler() {
        return mainHandler;
    }

    private void addMsgId(int msgId) {
        largeMsgIdBuffer.add(msgId);
    }

    /**
     * Returns true and records the id when it is not among the last 200 stored. Returns false for
     * a repeat. Locking on the buffer makes the check and the add one step for concurrent callers.
     */
    public boolean tryAddMsgId(int msgId) {
        synchronized (largeMsgIdBuffer) {
            if (!largeMsgIdBuffer.contains(msgId)) {
                addMsgId(msgId);
            } else {
                return false;
            }
        }

        return true;
    }

    public void init2() {
        Log.i("push", "init");

        // Notification channels are created before any SDK starts, so they exist before any
        // notification is posted.
        YmtNotificationMgr.createNotificationChannels();
        // API 33 and later accept an export flag; RECEIVER_NOT_EXPORTED limits the receiver to
        // broadcasts sent from within the app. The receiver is registered before the SDKs start,
        // so a token broadcast during their init is not lost.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            BaseYMTApp.getApp().registerReceiver(tokenReceiver, new IntentFilter("push_set_token"), Context.RECEIVER_NOT_EXPORTED);
        } else {
            BaseYMTApp.getApp().registerReceiver(tokenReceiver, new IntentFilter("push_set_token"));
        }
        initJPush();

        initGetuiPush();
        YmtPushClientLocalManager.getInstance().init();
        startNotifyService();
        GsConfig.setInstallChannel(BaseYMTApp.getApp().getDeviceInfo().getChannel());
        GsManager.getInstance().init(BaseYMTApp.getContext());
        // Only the first matching branch runs. On a MIUI device, for example, the OPPO, vivo and
        // Huawei paths are never initialized, even if they would also qualify.
        if (OSUtil.getInstance().isMiui()) {
            initXiaomiPush();
        } else if (com.heytap.mcssdk.PushManager.c(BaseYMTApp.getContext())) {
            initOppoPush();
        } else if (PushClient.getInstance(BaseYMTApp.getContext()).isSupport()) {
            initVivoPush();
        } else if (isHuaweiPushSupported()) {
            initHuaweiPush();
        } else {

            Log.i("push", "不支持厂商推送");
        }
        // isJobSchedulerDisabled returns false here, so the keep-alive job is scheduled on every
        // device at API 21 or higher.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !PushManager.getInstance().isJobSchedulerDisabled()) {
            JobSchedulerManager.getInstance(BaseYMTApp.getApp()).scheduleAliveJob();
        }
    }

    private void startNotifyService() {
        Intent intent = new Intent(BaseYMTApp.getContext(), NotifyService.class);
        // startService can throw when the app is not allowed to start a service; the failure is
        // only logged, and init2 continues.
        try {
            BaseYMTApp.getContext().startService(intent);
        } catch (Exception e) {
            LocalLog.log(e);
        }
    }

    private void initJPush() {
        /**启动J push**/
        JPushInterface.setDebugMode(BaseYMTApp.getApp().isDebug());  // 调试包开启日志
        Log.i("push", "JPushInterface.init(BaseYMTApp.getContext())");
        JPushInterface.init(BaseYMTApp.getContext());     // 初始化 JPush
        // The registration id is empty until JPush has finished registering, so only a non-empty
        // id is reported from here.
        String register_id = JPushInterface.getRegistrationID(BaseYMTApp.getContext());
        if (!TextUtils.isEmpty(register_id)) {
            registerPushToServer(register_id, "JPUSH");
        }
    }

    // oppo 厂商推送
    public void initOppoPush() {
        if (com.heytap.mcssdk.PushManager.c(BaseYMTApp.getContext())) {
            String appKey = "";
            String appSecret = "";
            try {
                ApplicationInfo appInfo = BaseYMTApp.getApp().getPackageManager()
                        .getApplicationInfo(BaseYMTApp.getApp().getPackageName(),
                                PackageManager.GET_META_DATA);
                Bundle metaData = appInfo.metaData;
                // getString without a default returns null for a missing key; the
                // TextUtils.isEmpty check below covers both null and empty values.
                appKey = metaData.getString("OPPO_APP_KEY");
                appSecret = metaData.getString("OPPO_APP_SECRET");
            } catch (PackageManager.NameNotFoundException e) {
                LocalLog.log(e);
                e.printStackTrace();
            }
            if (!TextUtils.isEmpty(appKey) && !TextUtils.isEmpty(appSecret)) {
                com.heytap.mcssdk.PushManager.a().a(BaseYMTApp.getContext(), appKey, appSecret, new ICallBackResultService() {
                    @Override
                    public void onRegister(int code, String registerId) {
                        //code为0时注册成功，registerId为注册ID
                        if (code == 0) {
                            // Only result code 0 carries a usable registerId, which is then
                            // reported under device type "OPPO".
                            registerPushToServer(registerId, "OPPO");
                        }
                    }

                    @Override
                    public void onUnRegister(int code) {
                    }

                    @Override
                    public void onGetPushStatus(int code, int status) {

                    }

                    @Override
                    public void onSetPushTime(int code, String result) {
                    }

                    @Override
                    public void onGetNotificationStatus(int code, int status) {
                    }

                    @Override
                    public void onError(int code, String message) {
                    }
                });
            } else {
                Log.w("push", "oppo push get config error");
            }
        }
    }

    public void initHuaweiPush() {
        if (isHuaweiPushSupported()) {
            Log.i("push", "支持华为推送");
            LogUtil.logDebugInfo("支持华为推送");
            //华为推送
            Context context = BaseYMTApp.getApp().getCurrentActivity() != null ?
                    BaseYMTApp.getApp().getCurrentActivity() : BaseYMTApp.getContext();
            // getToken blocks, so PushManager$2 runs it on its own thread with the HUAWEI_APP_ID
            // meta-data as app id; then push is turned on through HMS.
            new PushManager$2(this, context).start();
            turnOnHuaweiPush();
        } else {
            Log.i("push", "支持华为推送");
            LogUtil.logDebugInfo("不支持华为推送");
        }
    }

    /**
     * 开启华为推送
     */
    private void turnOnHuaweiPush() {
        // The argument to Observable.just is evaluated at once, so HmsMessaging.getInstance runs
        // on the calling thread; only the doOnNext step runs on the io scheduler.
        Observable.just(HmsMessaging.getInstance(BaseYMTApp.getApp().getCurrentActivity() != null ?
                BaseYMTApp.getApp().getCurrentActivity() : BaseYMTApp.getContext()))
                .subscribeOn(Schedulers.io())
                .doOnNext(hmsMessaging -> hmsMessaging.turnOnPush().a(new PushManager$3(this)))
                .subscribe();
    }

    public void initVivoPush() {
        if (!PushClient.getInstance(BaseYMTApp.getContext()).isSupport()) {
            LogUtil.logDebugInfo("不支持vivo推送，返回");
            return;
        }
        try {
            // A failed manifest check is logged, and initialization still goes ahead.
            PushClient.getInstance(BaseYMTApp.getContext()).checkManifest();
        } catch (VivoPushException e) {
            LocalLog.log(e);
            e.printStackTrace();
        }
        PushClient.getInstance(BaseYMTApp.getContext()).initialize();
        // The regId reaches the server through YmtVivoPushMessageReceiver's "push_set_token"
        // broadcast; PushManager$4 binds the alias once push is on.
        PushClient.getInstance(BaseYMTApp.getContext()).turnOnPush(new PushManager$4(this));
    }

    public void bindVivoAlias() {
        // The alias is the config prefix followed by the user id, the same value setJPushAlias
        // logs for JPush.
        String alias = BaseYMTApp.getApp().getConfig().getAliasPrefix() + BaseYMTApp.getApp().getUserInfo().getUserId();
        PushClient.getInstance(BaseYMTApp.getContext()).bindAlias(alias, new PushManager$5(this));
    }

    public void initGetuiPush() {
        Log.i("push", "initGTPush");
        com.igexin.sdk.PushManager.getInstance().registerPushIntentService(BaseYMTApp.getApp().
                getApplicationContext(), GeTuiReceiverService.class);
    }

    /**
     * Maps a peer uid to a time. sendNewMessageRequest drains this map and turns each value into
     * an elapsed time.
     */
    HashMap<Long, Long> pendingMsgTimes = new HashMap<>();
    public static final int MAX_RECENT_MSG_COUNT = 400;
    public HashMap<Long, Long> receivedMsgTimes = new HashMap<>();

    public static long lastRefreshTime = 0;

    /**
     * lastRefreshTime is static, so every caller shares one window. With lastRefreshTime at 10000,
     * a call at 12000 returns false; a call at 13001 returns true and moves the window. A gap of
     * exactly 3000 ms still returns false.
     */
    public boolean passesThrottle() {
        if (System.currentTimeMillis() - lastRefreshTime > 3000) {
            lastRefreshTime = System.currentTimeMillis();
            return true;
        }
        return false;
    }

    public void setJPushAlias() {

        // JPush is initialized again here so the alias call below does not depend on init2 having
        // run first.
        JPushInterface.init(BaseYMTApp.getContext());
        Log.i("jpush", "JPushInterface.setAlias : " + (BaseYMTApp.getApp().getConfig().getAliasPrefix() + BaseYMTApp.getApp().getUserInfo().getUserId()));
        // PushManager$6 sets the alias (config prefix + user id) off the calling thread.
        new PushManager$6(this).execute();

    }

    /**
     * 初始化小米推送
     */
    public void initXiaomiPush() {
        // Registration runs only in the main process, so other processes of the app skip it.
        if (isMainProcess()) {
            LogUtil.logDebugInfo("执行注册小米推送服务");
            String appId = "";
            String appKey = "";
            try {
                ApplicationInfo appInfo = BaseYMTApp.getApp().getPackageManager()
                        .getApplicationInfo(BaseYMTApp.getApp().getPackageName(),
                                PackageManager.GET_META_DATA);
                Bundle metaData = appInfo.metaData;
                // The "" default keeps the values non-null when a key is missing.
                appId = metaData.getString("XIAOMI_APP_ID", "");
                appKey = metaData.getString("XIAOMI_APP_KEY", "");
            } catch (PackageManager.NameNotFoundException e) {
                LocalLog.log(e);
                e.printStackTrace();
            }
            //去掉末尾的一个字符
            appId = appId.isEmpty() ? appId : appId.substring(0, appId.length() - 1);
            appKey = appKey.isEmpty() ? appKey : appKey.substring(0, appKey.length() - 1);


            if (TextUtils.isEmpty(appId.trim()) || TextUtils.isEmpty(appKey.trim())) {
                Log.w("push", "xiaomi push get config error");
            } else {
                MiPushClient.registerPush(BaseYMTApp.getContext(), appId.trim() + "", appKey.trim() + "");
            }
        }
    }


    /**
     * 判断当前进程是否是主进程
     */
    public boolean isMainProcess() {
        boolean isMainProcess = BaseYMTApp.getApp().getProcessInfo().isMainProcess();
        return isMainProcess;
    }

    public static final String MI_PUSH_TAG = "MI_PUSH";

    /**
     * A null set is ignored and keeps the previous tags. Otherwise JPush drops invalid tags, and
     * the filtered set is both stored in the field and sent with sequence 0.
     */
    public void setTags(Set<String> tags) {
        if (tags == null) {
            return;
        }
        this.tags = tags;
        this.tags = JPushInterface.filterValidTags(this.tags);
        JPushInterface.setTags(BaseYMTApp.getContext(), 0, this.tags);
        for (String tag : this.tags) {
        }
    }

    /**
     * 读取之前保存的标签
     */
    private void loadTags() {
        Set<String> staleTags = DataCacheManager.getInstance().getJpushErrorTags();
        if (staleTags == null) {
            return;
        }
        for (String tag : staleTags) {
        }
    }

    /**
     * 读取之前保存的标签并同步到极光
     */
    private void syncTags() {
        // Resends the tags saved by saveTags to JPush after the same validity filter that setTags
        // applies.
        Set<String> staleTags = DataCacheManager.getInstance().getJpushErrorTags();
        if (staleTags == null) {
            return;
        }

        staleTags = JPushInterface.filterValidTags(staleTags);
        JPushInterface.setTags(BaseYMTApp.getContext(), 0, staleTags);
    }

    public void clearStaleProcessInfo() {
        // The window is 24 × 3600 × 1000 = 86,400,000 ms. For a last reset at time T, the reset
        // happens on the first call after T plus one day.
        if (BaseYMTApp.getApp().getProcessInfo().getLastResetTime() + 24 * 3600 * 1000 < System.currentTimeMillis()) {
            BaseYMTApp.getApp().getProcessInfo().reset();
        }
    }

    /**
     * The method is synchronized, so payloads from different channels are processed one at a time
     * up to the hand-off to the Observable chain.
     */
    synchronized public void processCustomMessage(String message, int pushChannel) {
        LogUtil.logDebugInfo("processCustomMessage：message>>> " + message);
        JpushMessage jpushMessage = null;
        try {
            Gson gson = new Gson();
            // Malformed JSON is logged and leaves jpushMessage null, which ends processing below.
            jpushMessage = gson.fromJson(message, JpushMessage.class);
        } catch (JsonSyntaxException e) {
            LocalLog.log(e);
            e.printStackTrace();
        }
        if (jpushMessage == null) {
            LogUtil.logDebugInfo("processCustomMessage：null ");
            return;
        }
        if (CHANNEL_YMT == pushChannel) {
            // The ack is sent before the duplicate check, so a resent YMT message is acknowledged
            // again even though it is dropped right after.
            YmtPushClientLocalManager.getInstance().sendMessage("{\"action\":\"ack\",\"msg_id\":" + jpushMessage.getMsg_id() + "}\n");
        }
        Log.i("push_flow_3", "processCustomMessage");
        // This buffer is separate from the 200-slot one used by tryAddMsgId. A msg_id seen in the
        // last 50 payloads from any channel is dropped here.
        synchronized (smallMsgIdBuffer) {
            if (smallMsgIdBuffer.contains(jpushMessage.getMsg_id())) {
                return;
            } else {
                smallMsgIdBuffer.add(jpushMessage.getMsg_id());
            }
        }
        // 非ymt通道收到的消息通知本地ymt推送客户端
        if (pushChannel != CHANNEL_YMT) {
            // A message from any other channel, including code 0 from onMessageIntent when the
            // extra is missing, makes the local YMT client keep its connection alive.
            YmtPushClientLocalManager.getInstance().keepAlive();
        }
        if (BaseYMTApp.getApp().isDebug()) {
            if (pushChannel == PushManager.CHANNEL_JPUSH) {
                ToastUtil.showShortToast("收到极光新消息" + message);
            } else if (pushChannel == PushManager.CHANNEL_XIAOMI) {
                ToastUtil.showShortToast("收到小米推送新消息" + message);
            } else if (pushChannel == PushManager.CHANNEL_YMT) {
                ToastUtil.showShortToast("收到YMT推送新消息" + message);
            } else if (pushChannel == PushManager.CHANNEL_GETUI) {
                ToastUtil.showShortToast("收到个推推送新消息" + message);
            }
        }

        // The duplicate check against pulled_msg runs on an io thread; PushManager$7 then
        // dispatches on Msg_type on the main thread.
        Observable.just(ImplFactory.getImpl(IPollingMsgDao.class)).subscribeOn(Schedulers.io()).map(new PushManager$8(this, jpushMessage))
                .observeOn(AndroidSchedulers.mainThread())//指定主线程
                .subscribe(new PushManager$7(this, message, jpushMessage, pushChannel));

    }


    final void notifyYmtMessage(String message, String msgId) {
        Intent intent = YmtRouter.buildMainActivityIntent();
        // buildMainActivityIntent may return null, and then no notification is shown.
        if (intent != null) {
            intent.putExtra("YMT_PUSH_JUMP_TOPIC", "Msg_type4");
            intent.putExtra(PushConstants.PUSH_MSG_ID, msgId);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            YmtNotificationMgr.getInstance().showNotification(message, intent);
        }
    }


    private void onMessageIntent(Intent intent) {
        // A missing "pushChannel" extra yields 0, which matches none of the channel constants, so
        // no ack and no debug toast happen.
        processCustomMessage(intent.getStringExtra("message"), intent.getIntExtra("pushChannel", 0));
    }

    void notifyWebView(final JpushMessage.WebviewInfo params, final String msgId) {
        Intent intent = YmtRouter.buildWebPageIntent(params.getUrl(), "", true, 0);

        if (intent != null) {
            intent.putExtra("YMT_PUSH_JUMP_TOPIC", "web_view");
            intent.putExtra(PushConstants.PUSH_MSG_ID, msgId);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The web page intent is passed through PluginManager before it is posted, unlike the
            // main-activity intent in notifyYmtMessage.
            Intent resolveIntent = PluginManager.getInstance().resolveIntent(intent);
            YmtNotificationMgr.getInstance().showNotification(params.getMsg(), resolveIntent);
        }
    }

    // Reads the "token" and "channel" extras every sender puts on "push_set_token".
    public BroadcastReceiver tokenReceiver = new PushManager$12(this);

    public void saveTags() {
        // Stores the current tags for syncTags to resend. The stored value is null if setTags has
        // never accepted a set.
        DataCacheManager.getInstance().setJpushErrorTags(tags);
    }

    public void reregisterJPush() {
        // Clears the stored tags flag and the Xiaomi alias flag around a fresh JPush alias set.
        DataCacheManager.getInstance().setJpushTagsSet(false);
        PushManager.getInstance().setJPushAlias();
        DataCacheManager.getInstance().setMipushAliasSet(false);
    }

    MediaPlayer soundPlayer;

    PushMsgHandler msgHandler;

    public void setMsgHandler(PushMsgHandler handler) {
        this.msgHandler = handler;
    }

    public interface PushMsgHandler {
        void onMessage(String msg);
    }

    public void bindPushRegId(String pushRegId, String pushChannel) {
        API.fetch(new PushApi.BindPushRegIdRequest(pushRegId, pushChannel), new PushManager$9(this), "");
    }

    public void onNewMessage(String selectdDialogId) {
        sendNewMessageRequest(selectdDialogId, true);
    }

    volatile boolean syncing = false;

    volatile boolean hasPendingMsg = false;

    /**
     * Does nothing when the user is not logged in. While syncing is true, a call only sets
     * hasPendingMsg and sends no second request.
     */
    public void sendNewMessageRequest(final String selectdDialogId, final boolean checkPendingMsg) {
        if (!BaseYMTApp.getApp().getUserInfo().isLogin()) {
            //未登录时不查询新消息
            Log.i("push_flow_5", "new_msg_unlogin");
            return;
        }
        if (syncing) {
            //正在同步中，标记同步结束之后需要重新同步一次消息
            Log.i("push_flow_5", "new_msg_enqueue");
            hasPendingMsg = true;
        } else {
            // Snapshots the map and clears it before the request, so times added while the request
            // is in flight go into the next sync.
            HashMap<Long, Long> tmpPendingMsgTime = new HashMap<>();
            tmpPendingMsgTime.putAll(pendingMsgTimes);
            pendingMsgTimes.clear();
            HashMap<Long, Long> sendTime = new HashMap<>();

            long now = SystemClock.elapsedRealtime();
            for (Long peerUid : tmpPendingMsgTime.keySet()) {
                if (tmpPendingMsgTime.get(peerUid) != null) {
                    // The value sent is now minus the stored value. A stored 10000 with now at
                    // 12500 sends 2500 for that peer.
                    sendTime.put(peerUid, now - tmpPendingMsgTime.get(peerUid));
                }
            }

            // Set before API.fetch, so any call that arrives before the request completes takes
            // the pending branch above.
            syncing = true;
            if (checkPendingMsg) {
                //记录poll
                ChatMsgTracer.recordPoll();
            }
            API.fetch(new ChattingApi.NewMessageAllRequest(selectdDialogId, sendTime), new PushManager$10(this, checkPendingMsg, selectdDialogId), "");
        }

    }

    /**
     * 发出通知
     *
     * @param conversations
     */
    public void notifyConversations(ArrayList<YmtConversation> conversations) {
        if (conversations != null) {
            String maxActionTimeDialogId = "";
            long maxActionTime = 0;
            // Finds the conversation with the largest action_time. Because the comparison is
            // strict, a tie keeps the first one in list order, and if no action_time is above 0,
            // no dialog id is chosen.
            for (YmtConversation conversation : conversations
                    ) {
                if (conversation.getAction_time() > maxActionTime) {
                    maxActionTime = conversation.getAction_time();
                    maxActionTimeDialogId = conversation.getDialog_id();
                }
            }

            for (YmtConversation conversation : conversations) {
                // 有未读消息且不在当前会话时才通知
                if (conversation.getNot_read_cnt() != 0 && !conversation.getDialog_id().equals(currentDialogId)) {
                    Intent intent = null;
                    // A peer uid equal to PushConstants.envCode opens the daily recommend page
                    // instead of a chat.
                    if (conversation.getPeer_uid() == PushConstants.envCode) {
                        intent = YmtRouter.resolveIntent("ymtpage://com.cyrotec.app.mass/daily_recommend_users");
                    } else {
                        intent = YmtRouter.buildCustomerChatIntent(conversation.getPeer_uid() + "", conversation.getPeer_type() + "", conversation.getPeer_name(), conversation.getPeer_icon_url(), "message_push", conversation.getPeer_uid() + "");
                    }
                    intent = PluginManager.getInstance().resolveIntent(intent);
                    intent.putExtra("from_notification", true);
                    String messageBody = conversation.getSummary();
                    String title = "";
                    // The remark takes priority over the peer name as the notification title when
                    // it is non-empty.
                    if (TextUtils.isEmpty(conversation.getRemark())) {
                        title = conversation.getPeer_name();
                    } else {
                        title = conversation.getRemark();
                    }

                    // dialog_type 0 is labeled "聊一聊"; every other type is labeled "私信".
                    String tag = conversation.getDialog_type() == 0 ? "聊一聊" : "私信";

                    Log.i("push_flow_8", "create_notification");
                    // Only the most recently active conversation is posted with true; every other
                    // conversation is posted with false.
                    if (maxActionTimeDialogId.equals(conversation.getDialog_id())) {//最新的一条会话传true
                        YmtNotificationMgr.getInstance().postNotification((int) conversation.getPeer_uid(), title + ":" + messageBody, tag, intent, true, 0);
                    } else {
                        YmtNotificationMgr.getInstance().postNotification((int) conversation.getPeer_uid(), title + ":" + messageBody, tag, intent, false, 0);
                    }
                } else {
                    Log.i("push_flow_8", "create_notification_in_chatting");
                }
            }
        } else {
            Log.i("push_flow_8", "create_notification_null");
        }
    }


    public void setCurrentDialogId(String currentDialogId) {
        this.currentDialogId = currentDialogId;
    }

    public void clearCurrentDialogId() {
        this.currentDialogId = "";
    }

    String currentDialogId = "";

    /**
     * 判断屏幕是否点亮
     */

    private boolean isScreenOn() {
        boolean screenOn = true;
        try {
            // If the PowerManager call throws, the method returns false, so an unknown screen
            // state is treated as off.
            screenOn = ((PowerManager) BaseYMTApp.getApp().getSystemService(Context.POWER_SERVICE)).isScreenOn();
        } catch (Exception e) {
            LocalLog.log(e);
            LogUtil.logDebugInfo("获取锁屏状态回调错误 e=" + e.getMessage());
            return false;
        }

        if (screenOn) {
            return true;
        } else {
            return false;
        }
    }


    public void registerPushToServer(String token, String deviceType) {
        API.fetchForView(new HeartBeatApi.PushRegisterRequest(token, deviceType), new PushManager$11(this), null);
    }

    /**
     * 用来判断手机型号是否支持厂商推送
     */
    public boolean isVendorPushSupported() {
        boolean flag = false;
        // flag starts false, so the result is just the OR of the four vendor checks. The checks
        // short-circuit in this order: Huawei, MIUI, vivo, then the heytap call.
        flag = flag || isHuaweiPushSupported() || OSUtil.getInstance().isMiui() || PushClient.getInstance(BaseYMTApp.getContext()).isSupport() || com.heytap.mcssdk.PushManager.c(BaseYMTApp.getContext());
        LogUtil.logDebugInfo("是否支持厂商推送:" + flag);
        return flag;
    }

    /**
     * 判断是否支持华为推送，emuiVersion >= 10时是
     */
    private boolean isHuaweiPushSupported() {
        int emuiVersion = 0;
        try {
            // android.os.SystemProperties is a hidden platform class, so it is reached by
            // reflection. A missing property or a non-numeric value makes the parse throw and
            // leaves emuiVersion at 0. "21" passes, while "" fails.
            Class SystemProperties = Class.forName("android.os.SystemProperties");
            Method method = SystemProperties.getDeclaredMethod("get", String.class);
            String str = (String) method.invoke(SystemProperties, "ro.build.hw_emui_api_level");
            emuiVersion = Integer.parseInt(str);
        } catch (Exception e) {
            LocalLog.log(e);
            e.printStackTrace();
        }
        return emuiVersion >= 10;
    }

    public void onPushSettingChanged(boolean isOpened) {

    }

    /**
     * true applies the quiet window (0:00 to 5:00) on the Xiaomi, Getui and JPush SDKs; false
     * removes it.
     */
    public void setPushEnabled(boolean isEnabled) {
        onPushSettingChanged(isEnabled);

        setXiaomiAcceptTime(isEnabled);
        setGetuiSilentTime(isEnabled);
        setJPushSilentTime(isEnabled);

    }

    private void applySilentSettings(boolean isEnabled) {
        setXiaomiAcceptTime(isEnabled);
        setGetuiSilentTime(isEnabled);
        setJPushSilentTime(isEnabled);
    }

    private void applyNotificationDefaults(boolean isEnabled) {
        updateNotificationBuilder(isEnabled);
    }

    public void setXiaomiAcceptTime(boolean isEnabled) {
        if (isEnabled) {
            // The Xiaomi arguments are start hour, start minute, end hour and end minute. true
            // accepts pushes only from 5:00 to 23:59, and false accepts them from 0:00 to 23:59.
            MiPushClient.setAcceptTime(BaseYMTApp.getContext(), 5, 0, 23, 59, null);
        } else {
            MiPushClient.setAcceptTime(BaseYMTApp.getContext(), 0, 0, 23, 59, null);
        }
    }

    public void setGetuiSilentTime(boolean isEnabled) {
        if (isEnabled) {
            //个推设置0点开始5小时免打扰
            boolean res = com.igexin.sdk.PushManager.getInstance().setSilentTime(BaseYMTApp.getContext(), 0, 5);
            LogUtil.logDebugInfo("个推设置免打扰结果：" + res);
        } else {
            com.igexin.sdk.PushManager.getInstance().setSilentTime(BaseYMTApp.getContext(), 0, 0);
        }


    }

    public void setJPushSilentTime(boolean isEnabled) {
        if (isEnabled) {
            // JPush silence from 0:00 to 5:00 when enabled. Equal start and end times of 0:00 are
            // passed to clear it.
            JPushInterface.setSilenceTime(BaseYMTApp.getContext(), 0, 0, 5, 0);
        } else {
            JPushInterface.setSilenceTime(BaseYMTApp.getContext(), 0, 0, 0, 0);
        }

    }

    public boolean isNotificationEnabled() {
        // Each of these preference flags reads as false until it has been written.
        return BaseAppPreferences.getInstance().getBoolean("st_message_notification", false);
    }

    public boolean isSoundEnabled() {
        return BaseAppPreferences.getInstance().getBoolean("st_message_sound", false);
    }

    public boolean isDoNotDisturbEnabled() {
        return BaseAppPreferences.getInstance().getBoolean("st_message_dont_disturb", false);
    }

    public void setNotificationEnabled(boolean enabled) {
        BaseAppPreferences.getInstance().putBoolean("st_message_notification", enabled);
    }

    public void setSoundEnabled(boolean enabled) {
        BaseAppPreferences.getInstance().putBoolean("st_message_sound", enabled);
        // The builder is rebuilt so JPush's default notifications follow the new sound setting.
        updateNotificationBuilder(enabled);
    }

    public void updateNotificationBuilder(boolean isOpen) {

        BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(BaseYMTApp.getContext());
        // getIdentifier returns 0 when no drawable has the configured name.
        builder.statusBarDrawable = BaseYMTApp.getContext().getResources().getIdentifier(BaseYMTApp.getApp().getConfig().getNotificationIconName(), "drawable", BaseYMTApp.getApp().getPackageName());
        builder.notificationFlags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_SHOW_LIGHTS;  //点击后自动消失，并闪灯
        if (isOpen) {
            // With sound enabled, notifications vibrate, light and play the default sound;
            // otherwise they only use the default lights.
            builder.notificationDefaults = Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS | Notification.DEFAULT_SOUND;
        } else {
            builder.notificationDefaults = Notification.DEFAULT_LIGHTS;
        }
        JPushInterface.setDefaultPushNotificationBuilder(builder);
    }

    public void setDoNotDisturb(boolean isOpen) {
        BaseAppPreferences.getInstance().putBoolean("st_message_dont_disturb", isOpen);
        // Storing the flag and applying the SDK quiet hours happen together, so the preference and
        // the SDK state stay in step.
        setPushEnabled(isOpen);
    }

    public boolean isInQuietHours() {
        boolean result = false;
        // Requires both the current time to fall between 0:00 and 5:00 and the do-not-disturb
        // preference to be on.
        if (DateUtil.isInTimeRange(0, 0, 5, 0) && isDoNotDisturbEnabled()) {
            //当前时间在0点到5点之间且开启了免打扰
            result = true;
        }
        return result;
    }

    public boolean isJobSchedulerDisabled() {
        return false;
    }

    public boolean isPushPaused() {
        return false;
    }
}
