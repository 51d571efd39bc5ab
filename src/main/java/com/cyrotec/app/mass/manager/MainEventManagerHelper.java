/*
 * Static helpers that send events to other parts of the app through two channels. One is
 * RxEvents.post, which carries an Intent whose action usually doubles as the event key. The other
 * is YmtRouter, called with MASS_USER_PACKAGE, an action name and a map of string parameters.
 * Callers need no instance and no setup order.
 */
package com.cyrotec.app.mass.manager;

import android.content.Intent;

import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.router.YmtRouter;
import com.cyrotec.app.rxbus.RxEvents;

import java.util.HashMap;

import org.json.JSONObject;

public class MainEventManagerHelper {

    public static final String ACTION_CALL_TRANSFER_MANAGER = "action_callTransferManager";
    public static final String ACTION_INIT_DIALOG_AND_SEQUENCE = "action_initDialogAndSequence";
    public static final String ACTION_CHAT_ON_LOGOUT = "action_chatOnLogout";
    public static final String ACTION_UPDATE_MESSAGE_STATUS = "action_updateMessageStatus";
    public static final String ACTION_PROCESS_CUSTOM_MESSAGE = "action_processCustomMessage";
    public static final String ACTION_POP_UP = "action_popUp";
    public static final String ACTION_FETCH_NEW_MESSAGES = "action_fetchNewMessages";
    public static final String ACTION_PROCESS_MESSAGES = "action_processMessages";
    public static final String ACTION_NOTIFY_DATA_CHANGE = "action_notifyDataChange";
    public static final String ACTION_GET_DNS_CACHE_LIST = "action_getDnsCacheList";
    public static final String ACTION_PROCESS_COMMON_TIPS = "action_processCommonTips";

    public static final String MASS_USER_PACKAGE = "com.cyrotec.app.mass.user";

    /**
     * The customer id is stored as a long extra under "to_customer_id", next to "source" and
     * "related_id".
     */
    public static void postCallTransferManager(String source, String relatedId, long customerId) {
        Intent intent = new Intent(ACTION_CALL_TRANSFER_MANAGER);
        intent.putExtra("source", source);
        intent.putExtra("related_id", relatedId);
        intent.putExtra("to_customer_id", customerId);
        RxEvents.getInstance().post(ACTION_CALL_TRANSFER_MANAGER, intent);
    }

    /**
     * The empty map means this routed action carries no parameters.
     */
    public static void routeInitDialogAndSequence() {
        HashMap<String, String> requestParams = new HashMap<>();
        YmtRouter.performAction(MASS_USER_PACKAGE, ACTION_INIT_DIALOG_AND_SEQUENCE, requestParams);
    }

    public static void routeChatOnLogout() {
        HashMap<String, String> requestParams = new HashMap<>();
        YmtRouter.performAction(MASS_USER_PACKAGE, ACTION_CHAT_ON_LOGOUT, requestParams);
    }

    public static void postPopUp(int showType, JSONObject jObjPayload, String pushedMsgMessageId) {
        Intent intent = new Intent(ACTION_POP_UP);
        //弹窗分类
        intent.putExtra("showType", showType);
        //推送内容
        intent.putExtra("jObjPayload", (jObjPayload == null ? new JSONObject() : jObjPayload).toString());
        //推送id
        intent.putExtra("pushedMsgMessageId", pushedMsgMessageId);

        RxEvents.getInstance().post(ACTION_POP_UP, intent);
    }

    /**
     * Marks the request with from=push and logs the "push_flow_9" step of the push flow.
     */
    public static void notifyDataChange() {
        LogUtil.logInfo("push_flow_9", "notify_data");
        HashMap<String, String> requestParams = new HashMap<>();
        requestParams.put("from", "push");
        YmtRouter.performAction(MASS_USER_PACKAGE, ACTION_NOTIFY_DATA_CHANGE, requestParams);
    }

    public static void processCommonTips(String tip) {
        HashMap<String, String> requestParams = new HashMap<>();
        requestParams.put("chat_tips", tip);
        YmtRouter.performAction(MASS_USER_PACKAGE, ACTION_PROCESS_COMMON_TIPS, requestParams);
    }

    public static void postMessageStatusChange(long[] ymtDataIds, int status, long peerUid) {
        Intent intent = new Intent(ACTION_UPDATE_MESSAGE_STATUS);
        intent.putExtra("ids", ymtDataIds);
        intent.putExtra("status", status);
        intent.putExtra("peer_uid", peerUid);
        // This event key differs from the Intent's own action, ACTION_UPDATE_MESSAGE_STATUS. The
        // same Intent, with its ids, status and peer_uid, is then also delivered through the
        // router.
        RxEvents.getInstance().post("action_MsgStatusChange", intent);
        YmtRouter.performActionWithIntent(MASS_USER_PACKAGE, intent);
    }


}
