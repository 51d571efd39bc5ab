/*
 * Forwards push events to the mass user module, either as named router actions with string maps
 * through YmtRouter or as Intents posted on the RxEvents bus. Each method builds one payload and
 * sends it, keeping no state beyond the constants and the patch redirect field. Every method first
 * offers its call to PatchProxy under its own index, 1889 to 1894, and returns early when a patch
 * reports that it handled the call. updateMessageStatus sends one Intent both ways.
 */
package com.cyrotec.app.push;

import android.content.Intent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.router.YmtRouter;
import com.cyrotec.app.rxbus.RxEvents;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 约定路由模块名，方法名
 */
@NBSInstrumented
public class PushEventManagerHelper {

    public static final String actionCallTransferManager = "action_callTransferManager";
    public static final String actionInitDialogAndSequence = "action_initDialogAndSequence";
    public static final String actionChatOnLogout = "action_chatOnLogout";
    public static final String actionUpdateMessageStatus = "action_updateMessageStatus";
    public static final String actionProcessCustomMessage = "action_processCustomMessage";
    public static final String actionPopUp = "action_popUp";
    public static final String actionFetchNewMessages = "action_fetchNewMessages";
    public static final String actionProcessMessages = "action_processMessages";
    public static final String actionNotifyDataChange = "action_notifyDataChange";
    /**
     * Target package for every router action sent from here.
     */
    public static final String massUserPackage = "com.cyrotec.app.mass.user";
    public static final String actionGetDnsCacheList = "action_getDnsCacheList";
    public static final String actionProcessCommonTips = "action_processCommonTips";
    /**
     * Shared hot-patch redirect checked at the top of every method below; when a patch supports
     * the call, the method's own body never runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void initDialogAndSequence() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1889, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The action takes no parameters, so an empty map is passed.
        YmtRouter.performAction(massUserPackage, actionInitDialogAndSequence, new HashMap<String, String>());
    }

    public static void chatOnLogout() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1890, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        YmtRouter.performAction(massUserPackage, actionChatOnLogout, new HashMap<String, String>());
    }

    public static void showPopUp(int showType, JSONObject jObjPayload, String pushedMsgMessageId) {
        if (PatchProxy.proxy(new Object[]{new Integer(showType), jObjPayload, pushedMsgMessageId}, null, changeQuickRedirect, true, 1891, new Class[]{Integer.TYPE, JSONObject.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Popups go over the event bus rather than the router, and the action string serves as
        // both the Intent action and the bus tag.
        Intent intent = new Intent(actionPopUp);
        intent.putExtra("showType", showType);
        // A null payload becomes the serialized empty object "{}", so receivers always get a
        // parseable JSON string.
        intent.putExtra("jObjPayload", jObjPayload == null ? new JSONObject().toString() : jObjPayload.toString());
        intent.putExtra("pushedMsgMessageId", pushedMsgMessageId);
        RxEvents.getInstance().post(actionPopUp, intent);
    }

    public static void notifyDataChange() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1892, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Log tag for the push flow step that triggers the data refresh.
        LogUtil.logInfo("push_flow_9", "notify_data");
        Map<String, String> map = new HashMap<>();
        // Tells the receiving action that the refresh came from a push.
        map.put("from", "push");
        YmtRouter.performAction(massUserPackage, actionNotifyDataChange, map);
    }

    public static void processCommonTips(String chatTips) {
        if (PatchProxy.proxy(new Object[]{chatTips}, null, changeQuickRedirect, true, 1893, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        // chatTips is passed through unchanged; a null value is stored as null, which HashMap
        // allows.
        map.put("chat_tips", chatTips);
        YmtRouter.performAction(massUserPackage, actionProcessCommonTips, map);
    }


    public static void updateMessageStatus(long[] ids, int status, long peer_uid) {
        if (PatchProxy.proxy(new Object[]{ids, new Integer(status), new Long(peer_uid)}, null, changeQuickRedirect, true, 1894, new Class[]{long[].class, Integer.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Intent intent = new Intent(actionUpdateMessageStatus);
        intent.putExtra("ids", ids);
        intent.putExtra("status", status);
        intent.putExtra("peer_uid", peer_uid);
        // The bus tag here differs from the Intent's own action, so bus subscribers must listen on
        // "action_MsgStatusChange".
        RxEvents.getInstance().post("action_MsgStatusChange", intent);
        // The same Intent object is also routed to the module, so both receivers get identical
        // ids, status and peer_uid extras.
        YmtRouter.performActionWithIntent(massUserPackage, intent);
    }
}
