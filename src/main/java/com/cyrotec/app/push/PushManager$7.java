/*
 * Handles one pushed JpushMessage after a Boolean duplicate check. A true value only logs; a false
 * value notifies the manager's message handler and then dispatches on the message. A message
 * flagged as having new content starts or queues a poll through PushMessageController. Other
 * messages are routed by msg_type to tag updates, web view or app notifications, database chains
 * for chat, a daily-recommend notification, or a fallback action route. The manager's
 * receivedMsgTimes and pendingMsgTimes maps record elapsed-realtime timestamps keyed by message
 * id.
 */
package com.cyrotec.app.push;

import android.content.Intent;
import android.os.SystemClock;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tencent.mars.xlog.Log;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.dynamicload.PluginManager;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.push.apiEntity.JpushMessage;
import com.cyrotec.app.push.controllers.PushMessageController;
import com.cyrotec.app.push.dao.IPollingMsgDao;
import com.cyrotec.app.push.manager.ChatMsgTracer;
import com.cyrotec.app.push.manager.PushMessageTracer;
import com.cyrotec.app.push.manager.YmtNotificationMgr;
import com.cyrotec.app.router.ymtinternal.NativePageJumpManager;
import com.cyrotec.app.router.ymtinternal.YmtActionRouter;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.tools.classmodifier.ThreadMonitor;
import com.cyrotec.app.util.ImplFactory;

import java.net.URLEncoder;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class PushManager$7 implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The tag goes to the message handler and, in the fallback branch, into the routed action URI.
     */
    final PushManager manager;
    final String tag;
    final JpushMessage message;
    final int channel;

    PushManager$7(PushManager manager, String tag, JpushMessage message, int channel) {
        this.manager = manager;
        this.tag = tag;
        this.message = message;
        this.channel = channel;
    }

    /**
     * The argument must be a non-null Boolean, since a null fails at booleanValue in
     * handleMessage.
     */
    @Override
    public void call(Object isDuplicate) {
        AppMethodBeat.i(69939);
        ThreadMonitor.preRunAction("com/cyrotec/app/push/PushManager$7", "rx");
        this.handleMessage((Boolean) isDuplicate);
        AppMethodBeat.o(69939);
    }

    public void handleMessage(final Boolean isDuplicate) {
        AppMethodBeat.i(69938);
        if (PatchProxy.proxy(new Object[]{isDuplicate}, this, changeQuickRedirect, false, 1957, new Class[]{Boolean.class}, Void.TYPE).isSupported) {
            AppMethodBeat.o(69938);
        } else {
            ThreadMonitor.preRunAction("com/cyrotec/app/push/PushManager$7", "rx");
            Log.i("push_flow_4", "begin_process_drop");
            if (isDuplicate.booleanValue()) {
                LogUtil.logDebugTagThree("消息已经处理  不再处理  2个推送渠道去重");
                AppMethodBeat.o(69938);
            } else {
                // Any Throwable from the handler is logged and swallowed, so the message is still
                // dispatched below.
                try {
                    if (this.manager.msgHandler != null) {
                        this.manager.msgHandler.onMessage(this.tag);
                    }
                } catch (Throwable throwable) {
                    LocalLog.log(throwable);
                    throwable.printStackTrace();
                }

                Log.i("push_flow_4", "begin_process");
                Intent jumpIntent;
                // hasNewMessage is tested before msg_type, so such a message always takes the
                // polling path whatever its type.
                if (this.message.isHasNewMessage()) {
                    LogUtil.logDebugTagThree("---发起心跳---");
                    LogUtil.logInfo("push_flow_5", "pull_msg");
                    // Uses elapsedRealtime, which is unaffected by wall-clock changes. A repeated
                    // id overwrites its earlier timestamp.
                    this.manager.receivedMsgTimes.put(this.message.getMsg_id(), SystemClock.elapsedRealtime());
                    // Only one poll runs at a time. While pollingInProgress is set, the new
                    // controller goes into pendingPoller and replaces any controller already
                    // waiting there, so of several messages arriving during one poll only the last
                    // is kept.
                    if (!PushMessageController.pollingInProgress) {
                        PushMessageTracer.recordReceived(this.message.getMsg_id());
                        (new PushMessageController(BaseYMTApp.getApp(), "" + this.message.getMsg_id(), this.channel, PushManager.getInstance())).pollWithPushIds();
                    } else {
                        PushMessageController.pendingPoller = new PushMessageController(BaseYMTApp.getApp(), "" + this.message.getMsg_id(), this.channel, PushManager.getInstance());
                    }
                } else if (this.message.getMsg_type() == 2) {
                    PushManager.getInstance().setTags(this.message.getMsg_args().getNewtags());
                } else if (this.message.getMsg_type() == 3) {
                    this.manager.notifyWebView(this.message.getMsg_args().getWebview(), "" + this.message.getMsg_id());
                } else if (this.message.getMsg_type() == 4) {
                    this.manager.notifyYmtMessage(this.message.getContent(), "" + this.message.getMsg_id());
                } else if (this.message.getMsg_type() == 100) {
                    ChatMsgTracer.recordPush();
                    this.manager.pendingMsgTimes.put(this.message.getMsg_id(), SystemClock.elapsedRealtime());
                    // The DAO query in PushManager$7$2 runs on an IO thread, and PushManager$7$1
                    // receives its result on the main thread.
                    Observable.just(ImplFactory.getImpl(IPollingMsgDao.class)).subscribeOn(Schedulers.io()).map(new PushManager$7$2(this)).observeOn(AndroidSchedulers.mainThread()).subscribe(new PushManager$7$1(this));
                } else if (this.message.getMsg_type() == 101) {
                    // Order matters here. PushManager$7$5 and then PushManager$7$4 run on the IO
                    // thread because doOnNext comes before observeOn. The database writes
                    // therefore finish before PushManager$7$3 sends its change notification on the
                    // main thread.
                    Observable.just(ImplFactory.getImpl(IPollingMsgDao.class)).subscribeOn(Schedulers.io()).map(new PushManager$7$5(this)).doOnNext(new PushManager$7$4(this)).observeOn(AndroidSchedulers.mainThread()).subscribe(new PushManager$7$3(this));
                } else if (this.message.getMsg_type() == 200) {
                    long actionTime = this.message.getMsg_args().getAction_time();
                    // An action_time of 0 falls back to the current wall-clock time, so 0 becomes
                    // System.currentTimeMillis() while any nonzero value is stored as is.
                    actionTime = actionTime == 0L ? System.currentTimeMillis() : actionTime;
                    PushSharePreference.getInstance().setDailyRecommend(actionTime);
                    PushSharePreference.getInstance().setDailyRecommendHasNew(true);
                    // If building the intent throws, the exception is logged and the method
                    // returns without a notification. The recommend time and the has-new flag have
                    // already been saved by then.
                    try {
                        jumpIntent = NativePageJumpManager.getInstance().buildIntent(BaseYMTApp.getApp(), "ymtpage://com.cyrotec.app.mass/daily_recommend_users");
                    } catch (Exception exception) {
                        LocalLog.log(exception);
                        exception.printStackTrace();
                        AppMethodBeat.o(69938);
                        return;
                    }

                    jumpIntent = PluginManager.getInstance().resolveIntent(jumpIntent);
                    // The extras are added only when resolveIntent returns a non-null intent, and
                    // the notification is shown either way.
                    if (jumpIntent != null) {
                        jumpIntent.putExtra(PushConstants.PUSH_MSG_ID, this.message.getMsg_id());
                        jumpIntent.putExtra("YMT_PUSH_JUMP_TOPIC", "daily_recommend");
                    }

                    YmtNotificationMgr.getInstance().showNotificationWithTitle(99, "有新的推荐客户", "每日推荐", jumpIntent);
                } else {
                    LogUtil.logPairs("receive socket in mass, type", this.message.getMsg_type());
                    // The tag is URL-encoded so it can travel as the msg query value of the action
                    // URI.
                    YmtActionRouter.routeAction("ymtaction://com.cyrotec.app.mass.preload/receiveSocket?msg=" + URLEncoder.encode(this.tag));
                }

                AppMethodBeat.o(69938);
            }
        }
    }
}
