/*
 * Polls the server for pending push messages, drops ones already seen, routes each by its action
 * code, and stores or shows them. A poll is sent by pollOnOpen, pollWithPushIds or restartPolling
 * on one shared request object, and completedResponse receives the result. A non-empty list is
 * handed to dealWithAllMsg on a worker thread through PushMessageController$1. dealWithAllMsg
 * filters duplicates, reports pulled ids and calls dispatchMessages, which saves low-action
 * messages and inserts notification messages; insertMessages then posts PushMessageController$4 to
 * build the notification. The static pollingInProgress and pendingPoller are shared by all
 * instances: each path that ends a poll clears the flag and runs the pending poller's
 * pollWithPushIds if one is set.
 */
package com.cyrotec.app.push.controllers;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.tencent.mars.xlog.Log;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.internet.api.IAPICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.manager.BaseImplFactory;
import com.cyrotec.app.manager.YMTExecutors;
import com.cyrotec.app.push.PushConstants;
import com.cyrotec.app.push.PushEventManagerHelper;
import com.cyrotec.app.push.PushManager;
import com.cyrotec.app.push.api.HeartBeatApi;
import com.cyrotec.app.push.dao.IPollingMsgDao;
import com.cyrotec.app.push.entity.InsertMsgEntity;
import com.cyrotec.app.push.entity.MsgPayload;
import com.cyrotec.app.push.manager.NewUnreadNotificationAlertManager;
import com.cyrotec.app.push.manager.YmtNotificationMgr;
import com.cyrotec.app.push.manager.PushMessageTracer;
import com.cyrotec.app.router.YMTIntent;
import com.cyrotec.app.router.YmtRouter;
import com.cyrotec.app.router.constants.Constants;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.JsonHelper;

import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * Each instance is the API callback for its own pollingRequest, and completedResponse handles only
 * responses to that exact object.
 */
@NBSInstrumented
public class PushMessageController implements IAPICallback {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set to true by each send method and set back to false when a poll's handling ends; with a
     * non-empty list, that happens only after the worker finishes.
     */
    public static boolean pollingInProgress = false;
    /**
     * When this is non-null at the end of a poll, its pollWithPushIds runs. Each send method nulls
     * it first, so a queued poll fires once.
     */
    public static PushMessageController pendingPoller = null;
    public static final int CHANNEL_CODE = 23;
    public static final int MASK_VALUE = 201443968;
    public static boolean pollFlag = false;

    /**
     * Sets the push id and channel on the request; the channel later decides in
     * createIntentNotification whether a system notification is built, which happens only on
     * channel 3.
     */
    public PushMessageController(Context context, String pushid, int pushType, PushManager pushManager) {
        AppMethodBeat.i(70010);
        this.context = context;
        this.pollingRequest = new HeartBeatApi.PollingRequest();
        this.pollingRequest.setPushId(pushid);
        this.pollingRequest.setPushChannel(pushType);
        lowActionMsgList = new ArrayList<>();
        intentMsgList = new ArrayList<>();
        effectiveMsgList = new ArrayList<>();
        initializing = true;
        this.pushManager = pushManager;
        pulledMsgIds = new ArrayList<>();
        AppMethodBeat.o(70010);
    }

    /**
     * Leaves the push id and channel unset on the request and uses the PushManager singleton.
     */
    public PushMessageController(Context context) {
        AppMethodBeat.i(70011);
        this.context = context;
        this.pollingRequest = new HeartBeatApi.PollingRequest();
        lowActionMsgList = new ArrayList<>();
        intentMsgList = new ArrayList<>();
        effectiveMsgList = new ArrayList<>();
        initializing = false;
        pushManager = PushManager.getInstance();
        pulledMsgIds = new ArrayList<>();
        AppMethodBeat.o(70011);
    }

    /**
     * Sends a poll tagged "open" with no id map; the result arrives in completedResponse.
     */
    public void pollOnOpen() {
        AppMethodBeat.i(70012);
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2015, new Class[0], Void.TYPE).isSupported) {
            AppMethodBeat.o(70012);
            return;
        }
        pendingPoller = null;
        pollingInProgress = true;
        pollingRequest.setInvokedBy("open");
        pollingRequest.ids = null;
        API.send(pollingRequest, this, "");
        AppMethodBeat.o(70012);
    }

    /**
     * Sends a poll tagged "push" that reports, for each push id received since the last such poll,
     * how many milliseconds ago it arrived.
     */
    public void pollWithPushIds() {
        AppMethodBeat.i(70013);
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2016, new Class[0], Void.TYPE).isSupported) {
            AppMethodBeat.o(70013);
            return;
        }
        pendingPoller = null;
        pollingInProgress = true;
        pollingRequest.setInvokedBy("push");
        // The times are copied and the shared map is cleared, so ids that arrive after this point
        // go into the next poll.
        Map<Long, Long> originalsMap = new HashMap<>();
        originalsMap.putAll(pushManager.receivedMsgTimes);
        pushManager.receivedMsgTimes.clear();
        HashMap<Long, Long> deltaMap = new HashMap<>();

        // Ages are taken against elapsedRealtime, so the stored times must come from the same
        // clock; for example, a stored 10000 with now at 12500 gives 2500.
        long now = SystemClock.elapsedRealtime();
        for (long pushid : originalsMap.keySet()) {
            // Entries with a null time are left out of the report.
            if (originalsMap.get(pushid) != null) {
                deltaMap.put(pushid, now - originalsMap.get(pushid));
            }
        }

        // This replaces the map on the shared request. pollOnOpen and restartPolling clear it, so
        // their requests carry no ids.
        pollingRequest.ids = deltaMap;
        API.send(pollingRequest, this, "");
        AppMethodBeat.o(70013);
    }

    /**
     * Sends the same "open" poll as pollOnOpen, with the id map cleared.
     */
    public void restartPolling() {
        AppMethodBeat.i(70014);
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2017, new Class[0], Void.TYPE).isSupported) {
            AppMethodBeat.o(70014);
            return;
        }
        pendingPoller = null;
        pollingInProgress = true;
        pollingRequest.setInvokedBy("open");
        pollingRequest.ids = null;
        API.send(pollingRequest, this, "");
        AppMethodBeat.o(70014);
    }

    /**
     * Routes each new message by action code: below 10 it is stored as dialog text, 15 with
     * client_call counts a call, 10 to 13 are queued for a notification, 21 starts a log upload,
     * 22 updates message status, and any other code, 14 included, goes to the preload router. The
     * lists are appended to, so this relies on dealWithAllMsg having replaced them first.
     */
    private void dispatchMessages() {
        AppMethodBeat.i(70017);
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2020, new Class[0], Void.TYPE).isSupported) {
            AppMethodBeat.o(70017);
            return;
        }
        for (InsertMsgEntity msgEntity : effectiveMsgList) {
            // This check runs first, so every code below 10 is stored without reaching the later
            // branches.
            if (msgEntity.getAction() < 10) {
                this.lowActionMsgList.add(msgEntity);
            } else if (15 == msgEntity.getAction()) {
                if ("client_call".equals(msgEntity.getArg1())) {
                    // 未接来电数加一并发送广播
                    BaseYMTApp.getApp().getHandler().post(new PushMessageController$2(this));
                }
            } else if (11 == msgEntity.getAction() || 10 == msgEntity.getAction() || isRouteAction(msgEntity.getAction(), msgEntity.getArg1())) {
                intentMsgList.add(msgEntity);
                Log.i("push", "intentMsgList.add(msgEntity) ,id " + msgEntity.getMessage_id());
            } else if (msgEntity.getAction() == 21) {
                RxEvents.getInstance().post("upload_local_logs", msgEntity.getArg1());
            } else if (msgEntity.getAction() == 22) {
                // A message with an empty payload is skipped with no effect.
                if (!TextUtils.isEmpty(msgEntity.getPayload())) {
                    MsgPayload payload = JsonHelper.fromJson(msgEntity.getPayload(), MsgPayload.class);
                    // arg1 is the reason, arg2 the comma-separated ids and arg3 the timestamp; all
                    // three must be present. For example, arg2 "17,42" gives ids {17, 42}. A part
                    // that does not parse as an int throws NumberFormatException, which this
                    // method does not catch.
                    if (!TextUtils.isEmpty(payload.arg1) && !TextUtils.isEmpty(payload.arg2) && !TextUtils.isEmpty(payload.arg3)) {
                        final int reason = Integer.parseInt(payload.arg1);
                        String[] array = payload.arg2.split(",");
                        final long[] ids = new long[array.length];
                        for (int i = 0; i < array.length; i++) {
                            ids[i] = Integer.parseInt(array[i]);
                        }
                        final long timestamp = Long.parseLong(payload.arg3);
                        // The status update runs on the RxJava io scheduler instead of this worker
                        // thread.
                        Observable.just(ids)
                                .subscribeOn(Schedulers.io())
                                .subscribe(new PushMessageController$3(this, ids, reason, timestamp));
                    } else {
                        continue;
                    }
                }
            } else {//其他的action
                LogUtil.logPairs("new action", msgEntity);
                // The whole entity is sent as URL-encoded JSON in the entity query parameter.
                String json = NBSGsonInstrumentation.toJson(new Gson(), msgEntity);
                Log.i(getClass().getSimpleName(), "push entity:" + json);
                YmtRouter.open("ymtaction://com.cyrotec.app.mass.preload/receivePush?push_action=" + msgEntity.getAction() + "&entity=" + URLEncoder.encode(json));
            }
        }
        // Both calls run even when their list is empty; insertMessages then still posts
        // PushMessageController$4, which does nothing for an empty list.
        saveMessages(lowActionMsgList);//存储数据
        insertMessages(intentMsgList);
        AppMethodBeat.o(70017);
    }

    public boolean isRouteAction(int action, String url) {
        if (13 == action) {
            return true;
        } else if (12 == action) {
            return true;
        } else {
            return false;
        }
    }

    public void onEvent(Object event) {
    }

    /**
     * Writes each message's text, action, id and time as a dialog entry; the fields text, action
     * and messageId are overwritten on every pass. Integer.valueOf succeeds because dispatched ids
     * already parsed as int, and action_time is read as milliseconds since the epoch.
     */
    private void saveMessages(List<InsertMsgEntity> msgList) {
        AppMethodBeat.i(70018);
        if (PatchProxy.proxy(new Object[]{msgList}, this, changeQuickRedirect, false, 2021, new Class[]{List.class}, Void.TYPE).isSupported) {
            AppMethodBeat.o(70018);
            return;
        }
        IPollingMsgDao pollingMsgDao = BaseImplFactory.createImpl(IPollingMsgDao.class);
        for (int i = 0; i < msgList.size(); i++) {
            InsertMsgEntity entity = msgList.get(i);
            if (entity != null) {
                text = entity.getText();                                       // 消息内容
                action = entity.getAction();                                //push消息类型
                messageId = entity.getMessage_id();
                pollingMsgDao.insertWithDialog(text, action, Integer.valueOf(messageId), new Date(entity.getAction_time()));
            }
        }
        AppMethodBeat.o(70018);
    }

    /**
     * Stores each message with a mark flag, then pushes one unread count per distinct topic to the
     * UI, then posts the notification step for the whole list to the main handler.
     */
    private void insertMessages(List<InsertMsgEntity> msgList) {
        AppMethodBeat.i(70020);
        if (PatchProxy.proxy(new Object[]{msgList}, this, changeQuickRedirect, false, 2023, new Class[]{List.class}, Void.TYPE).isSupported) {
            AppMethodBeat.o(70020);
            return;
        }
        IPollingMsgDao pollingMsgDao = BaseImplFactory.createImpl(IPollingMsgDao.class);
        // Used as a set, so a topic shared by many messages is counted and announced once.
        final Map<String, Boolean> threadIdsToCountChecking = new HashMap<>();
        for (int i = 0; i < msgList.size(); i++) {
            InsertMsgEntity entity = msgList.get(i);
            if (entity != null) {
                String text = entity.getText();                                       // 消息内容
                int action = entity.getAction();                                //push消息类型
                String messageId = entity.getMessage_id();
                String arg1 = entity.getArg1();
                // The message is marked when its id was passed to addInsertedMessageId earlier in
                // this process.
                boolean isMarked = silentMessageIds.contains(messageId);

                //数据库记录存储
                pollingMsgDao.insertMessage(text, action, entity.getTopic(), entity.getTitle(), Integer.valueOf(messageId), entity.getPayload(), arg1, new Date(entity.getAction_time()), entity.getCategory(), isMarked);
                LogUtil.logDebugTagThree("insertVoiceMsg ok");
                //通知界面更新
                if (!TextUtils.isEmpty(entity.getTopic())) {
                    threadIdsToCountChecking.put(entity.getTopic(), true);
                }
            }
        }
        //界面更新
        for (String threadId : threadIdsToCountChecking.keySet()) {
            int count = pollingMsgDao.countByDialog(threadId);
            //通知聊天界面更新
            NewUnreadNotificationAlertManager.getInstance().notifyOnMainThread(threadId, count);
            LogUtil.logDebugTagThree("onNewMessageFromThread " + threadId + "  " + count);
        }

        // The list object is handed over as is; dealWithAllMsg assigns a new list on the next
        // poll, so this one is not changed under the posted task.
        pushManager.getMainHandler().post(new PushMessageController$4(this, msgList));
        AppMethodBeat.o(70020);
    }

    /**
     * appId is the notification id used for batches; a single message replaces it with its own id
     * when that parses.
     */
    final void createIntentNotification(int appId, InsertMsgEntity msgEntity, int number) {
        AppMethodBeat.i(70021);
        if (PatchProxy.proxy(new Object[]{appId, msgEntity, number}, this, changeQuickRedirect, false, 2024, new Class[]{Integer.TYPE, InsertMsgEntity.class, Integer.TYPE}, Void.TYPE).isSupported) {
            AppMethodBeat.o(70021);
            return;
        }
        // In the foreground, the method continues only when handleShowType returns true (show_type
        // 0 or missing); otherwise it stops here, after any popup was shown.
        if (BaseYMTApp.getApp().isAppOnForeground() && !handleShowType(msgEntity)) { // 适配前台消息展示
            AppMethodBeat.o(70021);
            return;
        }

        // 用户回调
        Intent intentReceivePush = new YMTIntent("com.cyrotec.app.activity.RECEIVER");
        intentReceivePush.putExtra("push_action", msgEntity.getAction());
        LogUtil.logDebugTagThree("createIntentNotification" + msgEntity.getPayload());
        intentReceivePush.setPackage(BaseYMTApp.getApp().getPackageName());
        // This broadcast goes out for every message that gets past the foreground check, whatever
        // the channel.
        context.sendBroadcast(intentReceivePush);

        // A system notification is built only for push channel 3 while the app is in the
        // background; every other case only logs why.
        if (pollingRequest.pushChannel == 3 && !BaseYMTApp.getApp().isAppOnForeground()) {
            switch (msgEntity.getAction()) {
                case 10:
                    routeIntent = YmtRouter.buildTextMessageIntent(msgEntity.getText(), msgEntity.getArg1());
                    break;
                case 11:
                    // Action 11 opens its web page right away and leaves no route, so the tap
                    // later falls back to the main page unless the batch has more than one
                    // message.
                    routeIntent = null;
                    YmtRouter.openMessageWebPage(msgEntity.getArg1(), true);
                    break;
                case 12:
                case 13:
                    try {
                        routeIntent = YmtRouter.resolveIntent(msgEntity.getArg1());
                    } catch (Exception e) {
                        LocalLog.log(e);
                        e.printStackTrace();
                        routeIntent = null;
                    }
                    break;
                default:
                    routeIntent = null;

            }

            // A batch of several messages opens the message list instead of the single message's
            // target, when that page resolves.
            if (number > 1) {
                Intent messagesIntent = YmtRouter.resolveIntent("ymtpage://com.cyrotec.app.mass/my_messages");
                if (messagesIntent != null) {
                    routeIntent = messagesIntent;
                }
            }

            if (routeIntent == null) {
                try {
                    routeIntent = Intent.parseUri("ymtpage://com.cyrotec.app.mass/main_page", Intent.URI_INTENT_SCHEME);
                } catch (URISyntaxException e) {
                    LocalLog.log(e);
                    e.printStackTrace();
                }
            }
            routeIntent.putExtra(Constants.mainActivityKey, true);
            routeIntent.putExtra(PushConstants.intentNotificationId, msgEntity.getMessage_id());
            routeIntent.putExtra(PushConstants.intentNotificationAction, msgEntity.getAction());
            routeIntent.putExtra(PushConstants.intentNotificationTopic, msgEntity.getTopic());
            routeIntent.putExtra("from_notification", true);

            if (!TextUtils.isEmpty(msgEntity.getTopic())) {
                routeIntent.putExtra("YMT_PUSH_JUMP_TOPIC", msgEntity.getTopic());
            }
            // With FLAG_ACTIVITY_CLEAR_TOP, an activity already in the task is brought forward and
            // the ones above it are closed.
            routeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            StringBuilder sb = new StringBuilder();
            // For example, a batch of 3 with text "hi" shows the count in brackets before "hi" and
            // keeps the timestamp as its id, so each new batch gets its own notification id.
            if (number > 1) {
                sb.append("[").append(number).append("条新通知]").append(msgEntity.getText());
            } else {
                sb.append(msgEntity.getText());
                try {
                    // A single message reuses its message id as the notification id; if the id
                    // does not parse, the timestamp is kept.
                    appId = Integer.parseInt(msgEntity.getMessage_id());
                } catch (NumberFormatException e) {
                    LocalLog.log(e);
                }
            }
            YmtNotificationMgr.getInstance().showNotificationWithTitle(appId, sb.toString(), msgEntity.getTitle(), routeIntent);
        } else {
            Log.i("push", "createIntentNotification return,because :" + (pollingRequest.pushChannel != 3) + "," + BaseYMTApp.getApp().isAppOnForeground());
        }
        AppMethodBeat.o(70021);
    }


    /**
     * Formats the current time in the default time zone, making a new formatter on each call.
     */
    private static String getCurrentTimeString() {
        AppMethodBeat.i(70022);
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2025, new Class[0], String.class);
        if (result.isSupported) {
            String patched = (String) result.result;
            AppMethodBeat.o(70022);
            return patched;
        }
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        AppMethodBeat.o(70022);
        return time;
    }


    /**
     * Left empty; every result is handled in completedResponse.
     */
    @Override
    public void receivedResponse(IAPIRequest request, DataResponse response) {

    }

    @Override
    public void completedResponse(IAPIRequest request, DataResponse response) {
        AppMethodBeat.i(70015);
        if (PatchProxy.proxy(new Object[]{request, response}, this, changeQuickRedirect, false, 2018, new Class[]{IAPIRequest.class, DataResponse.class}, Void.TYPE).isSupported) {
            AppMethodBeat.o(70015);
            return;
        }
        // Reference equality: a success for any other request object goes to the error branch
        // below.
        if (request == pollingRequest && response.success) {
            pollingResponse = (HeartBeatApi.PollingResponse) response.responseData;
            if (pollingResponse != null && pollingResponse.getStatus() == 0) {
                // Kept in a field because the worker reads it later in dealWithAllMsg.
                allMsgList = pollingResponse.getList();
                if (allMsgList != null && allMsgList.size() > 0) {
                    Log.i("push", "allMsgList.size() " + allMsgList.size());
                    // pollingInProgress stays true on this path until PushMessageController$1 has
                    // finished.
                    YMTExecutors.getNewThreadPool().execute(new PushMessageController$1(this, "push-dealWithAllMsg"));
                } else {
                    // An empty list counts as a successful poll for the request's push id.
                    PushMessageTracer.recordProcessed(pollingRequest.getPushIdInt());//处理成功
                    pollingInProgress = false;
                    if (pendingPoller != null) {
                        pendingPoller.pollWithPushIds();
                    }
                }
            } else {
                // Covers a missing response body or a non-zero status, recording which one along
                // with the log id.
                PushMessageTracer.recordProcessedWithMessage(pollingRequest.getPushIdInt(), pollingResponse == null ? "response null" : ("status:" + pollingResponse.getStatus() + ",log_id:" + response.getLogID()));//处理完成，但是错误
                pollingInProgress = false;
                if (pendingPoller != null) {
                    pendingPoller.pollWithPushIds();
                }
            }
        } else {
            //response err not err status
            PushMessageTracer.recordProcessedWithMessage(pollingRequest.getPushIdInt(), "response err :" + (response.clientError == null ? "null" : response.clientError.message + ",log_id:" + response.getLogID()));//处理完成，但是错误
            // Transport failures end the poll the same way, so a queued poll still runs.
            pollingInProgress = false;
            if (pendingPoller != null) {
                pendingPoller.pollWithPushIds();
            }
        }
        AppMethodBeat.o(70015);
    }

    /**
     * Runs on a worker thread. The pulled and message lists are replaced at the start of each
     * call, so nothing carries over between polls.
     */
    final void dealWithAllMsg() {
        AppMethodBeat.i(70016);
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2019, new Class[0], Void.TYPE).isSupported) {
            AppMethodBeat.o(70016);
            return;
        }
        // Only ids that parse as int, pass pushManager.tryAddMsgId and are not already stored are
        // dispatched, while every id that parses as long is reported as pulled.
        pulledMsgIds = new ArrayList<>();
        effectiveMsgList = new ArrayList<>();
        lowActionMsgList = new ArrayList<>();
        intentMsgList = new ArrayList<>();
        IPollingMsgDao pollingMsgDao = BaseImplFactory.createImpl(IPollingMsgDao.class);
        for (InsertMsgEntity msgEntity : allMsgList) {
            if (!TextUtils.isEmpty(msgEntity.getMessage_id())) {
                try {
                    // The long and int parses differ: an id such as 3000000000 parses as long and
                    // is reported, but the int parse throws, so it is never dispatched.
                    final long messageId = Long.parseLong(msgEntity.getMessage_id());
                    pulledMsgIds.add(messageId);
                } catch (NumberFormatException e) {
                    LocalLog.log(e);
                    e.printStackTrace();
                }
                LogUtil.logDebugTagThree("hasMessage " + msgEntity.getMessage_id());
                try {
                    int msgId = Integer.parseInt(msgEntity.getMessage_id());
                    // The database lookup runs only when tryAddMsgId returns true.
                    if (pushManager.tryAddMsgId(msgId) && !pollingMsgDao.existsMsg(msgEntity.getMessage_id())) {
                        Log.i("push", "effectiveMsgList.add :" + msgEntity.getMessage_id());
                        effectiveMsgList.add(msgEntity);
                    }
                } catch (NumberFormatException e) {
                    LocalLog.log(e);
                    e.printStackTrace();
                }
            }
        }


        // The pulled report is sent with no callback, before any message is dispatched.
        if (pulledMsgIds.size() > 0) {
            reportPulledMessages(pulledMsgIds);
        }
        if (effectiveMsgList.size() > 0) {
            Log.i("push", "effectiveMsgList.size() is :" + effectiveMsgList.size());
            dispatchMessages();
        }
        AppMethodBeat.o(70016);
    }

    /**
     * Static across instances. In this class it only grows, and insertMessages reads it to set
     * each message's mark flag.
     */
    private static HashSet<String> silentMessageIds = new HashSet<String>();

    public static void addInsertedMessageId(String messageId) {
        AppMethodBeat.i(70019);
        if (PatchProxy.proxy(new Object[]{messageId}, null, changeQuickRedirect, true, 2022, new Class[]{String.class}, Void.TYPE).isSupported) {
            AppMethodBeat.o(70019);
            return;
        }
        // TextUtils.isEmpty is true for null as well as "", so both are ignored.
        if (TextUtils.isEmpty(messageId)) {
            AppMethodBeat.o(70019);
            return;
        }

        silentMessageIds.add(messageId);
        AppMethodBeat.o(70019);
    }

    /**
     * Written by completedResponse and read by dealWithAllMsg on the worker thread.
     */
    private List<InsertMsgEntity> allMsgList;

    Context context;

    private HeartBeatApi.PollingRequest pollingRequest;
    private HeartBeatApi.PollingResponse pollingResponse;
    private ArrayList<Long> pulledMsgIds; //收到的消息 Ids

    private List<InsertMsgEntity> lowActionMsgList;
    private List<InsertMsgEntity> intentMsgList;
    private List<InsertMsgEntity> effectiveMsgList;

    /**
     * Rebuilt on each createIntentNotification call on channel 3; every switch branch assigns it.
     */
    private Intent routeIntent;
    private Intent pendingIntent;
    private String pendingValue;
    /**
     * Scratch values that saveMessages overwrites for each message it stores.
     */
    private String text;
    private int action;
    private String messageId;
    private boolean initializing = true;
    private PushManager pushManager;

    /**
     * Sends the ids without a callback, so failures are not seen here.
     */
    private void reportPulledMessages(ArrayList<Long> ids) {
        AppMethodBeat.i(70023);
        if (PatchProxy.proxy(new Object[]{ids}, this, changeQuickRedirect, false, 2026, new Class[]{ArrayList.class}, Void.TYPE).isSupported) {
            AppMethodBeat.o(70023);
            return;
        }
        HeartBeatApi.HasPulledSuccessRequest request = new HeartBeatApi.HasPulledSuccessRequest(ids);
        API.sendWithoutCallback(request, "");
        AppMethodBeat.o(70023);
    }

    /**
     * Returns true only when the payload is a JSON object whose show_type is 0 or missing, which
     * lets a foreground notification proceed. For example, {"show_type":3} shows a popup and
     * returns false, {} reads as 0 and returns true, and a payload that is not a JSON object
     * returns false.
     */
    private boolean handleShowType(InsertMsgEntity msgEntity) {
        AppMethodBeat.i(70024);
        PatchProxyResult result = PatchProxy.proxy(new Object[]{msgEntity}, this, changeQuickRedirect, false, 2027, new Class[]{InsertMsgEntity.class}, Boolean.TYPE);
        if (result.isSupported) {
            boolean patched = (Boolean) result.result;
            AppMethodBeat.o(70024);
            return patched;
        }
        int showType;
        try {
            final JSONObject jsonObject = NBSJSONObjectInstrumentation.init(msgEntity.getPayload());
            LogUtil.logDebugTagThree("handleMsgShowType" + msgEntity.getPayload());
            try {
                showType = jsonObject.getInt("show_type");
            } catch (JSONException e) {
                LocalLog.log(e);
                e.printStackTrace();
                showType = 0;
            }
            LogUtil.logDebugTagThree("showType  " + showType);
            if (showType > 1) {
                PushEventManagerHelper.showPopUp(showType, jsonObject, msgEntity.getMessage_id());
                AppMethodBeat.o(70024);
                return false;
            } else if (showType == 1) {
                AppMethodBeat.o(70024);
                return false;
            } else {//默认情况 0
                AppMethodBeat.o(70024);
                return true;
            }
        } catch (JSONException e1) {
            LocalLog.log(e1);
            e1.printStackTrace();
        }
        AppMethodBeat.o(70024);
        return false;
    }
}
