package com.cyrotec.app.push.controllers;

import android.text.TextUtils;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.push.PushConstants;
import com.cyrotec.app.push.api.PushApi;
import com.cyrotec.app.push.dao.BaseConverionOp;
import com.cyrotec.app.push.dao.BaseFriendDao;
import com.cyrotec.app.push.dao.BaseMessageOp;
import com.cyrotec.app.push.dao.SysTipsDao;
import com.cyrotec.app.push.entity.ChatCommonTips;
import com.cyrotec.app.push.entity.ChatSysTipsEntity;
import com.cyrotec.app.push.entity.ConversationInfo;
import com.cyrotec.app.push.entity.YmtConversation;
import com.cyrotec.app.push.entity.YmtConversionWithNewMsg;
import com.cyrotec.app.push.entity.YmtFriend;
import com.cyrotec.app.push.entity.YmtMessage;
import com.cyrotec.app.rxbus.RxEvents;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * 处理与数据库相关的逻辑
 */

public class ChatDatabaseController {
    /**
     * Ids of incoming messages from others that have been seen but not yet acknowledged. The set
     * is shared across calls and with the ack callback, hence a concurrent set.
     */
    static Set<Integer> pendingMsgIds = new CopyOnWriteArraySet<>();

    /**
     * 保存聊天信息
     *
     * @return 需要通知的会话
     */

    public static ArrayList<YmtConversation> processNewMessages(List<YmtConversionWithNewMsg> messages) {
        int notReadCount;
        ArrayList<YmtConversation> arrayList = new ArrayList<>();
        ArrayList<YmtConversation> newCvList = new ArrayList<>();
        ArrayList<YmtFriend> newFriendList = new ArrayList<>();

        Map<String, YmtConversation> conversationMap = new HashMap<>();

        for (YmtConversionWithNewMsg conversion : messages) {
            // Sorting must come first, because the last element is taken as the latest message for
            // the action time and summary below.
            sortMessagesByTime(conversion.getMsg());

            if (conversion.getMsg() != null) {
                for (YmtMessage ymtMessage : conversion.getMsg()) {
                    if (isMine(ymtMessage.getCustomer_id())) {// 处理下是否是自己的消息
                        ymtMessage.setIs_mine(true);
                    } else {
                        ymtMessage.setIs_mine(false);
                    }
                }
            }

            YmtConversation cv;
            // A conversation with a null or empty message list creates no conversation or friend
            // row. Its empty list is still passed to insertMessages further down.
            if (conversion.getMsg() != null && conversion.getMsg().size() > 0) {
                cv = new YmtConversation();
                cv.setAction_time(conversion.getMsg().get(conversion.getMsg().size() - 1).getAction_time());
                cv.setPeer_icon_url(conversion.getPeer_icon_url());
                cv.setDialog_id(conversion.dialog_id);
                cv.setDialog_type(conversion.dialog_type);
                cv.setPeer_uid(conversion.getPeer_uid());
                cv.setPeer_name(conversion.getPeer_name());
                cv.setSummary(conversion.getMsg().get(conversion.getMsg().size() - 1).getContent());

                int notReadCnt = 0;
                String location = "";
                int isDisturb = 0;
                // With an empty dialog_id the stored unread count stays 0, the location stays
                // empty and the conversation is treated as not muted.
                if (!TextUtils.isEmpty(conversion.dialog_id)) {
                    BaseConverionOp op = new BaseConverionOp();
                    ConversationInfo info = op.getConversationInfo(conversion.dialog_id);
                    notReadCnt = info.unread_msg_cnt;
                    location = info.location;
                    isDisturb = info.disturb;
                }


                boolean bNeedNotification = false;
                int NotificationNum = 0;
                int currentReOrderCnt = 0;

                // 状态 0/1/2 转为 100，状态 3 转为 101
                for (YmtMessage ymtMessage : conversion.getMsg()) {
                    if (isMine(ymtMessage.getCustomer_id())) {// 处理下是否是自己的消息
                        ymtMessage.setIs_mine(true);
                        if (ymtMessage.getStatus() == 1) {
                            ymtMessage.setStatus(YmtMessage.MESSAGE_STATUS_UNREAD);
                        } else if (ymtMessage.getStatus() == 2) {
                            ymtMessage.setStatus(YmtMessage.MESSAGE_STATUS_UNREAD);
                        } else if (ymtMessage.getStatus() == 3) {
                            ymtMessage.setStatus(YmtMessage.MESSAGE_STATUS_READED);
                        } else if (ymtMessage.getStatus() == 0) {
                            ymtMessage.setStatus(YmtMessage.MESSAGE_STATUS_UNREAD);
                        }
                    } else {

                        ymtMessage.setIs_mine(false);

                        // An id already pending is a re-delivery that was counted in an earlier
                        // call, so it is subtracted from the unread count below.
                        if(pendingMsgIds.contains(ymtMessage.getMsgId())){
                            currentReOrderCnt ++;
                        }else{
                            pendingMsgIds.add(ymtMessage.getMsgId());
                        }

                        // Only incoming status 1 or 2 messages add to the unread count and trigger
                        // a notification.
                        if (ymtMessage.getStatus() == 1) {
                            NotificationNum++;
                            bNeedNotification = true;
                            ymtMessage.setStatus(YmtMessage.MESSAGE_STATUS_UNREAD);
                        } else if (ymtMessage.getStatus() == 2) {
                            NotificationNum++;
                            bNeedNotification = true;
                            ymtMessage.setStatus(YmtMessage.MESSAGE_STATUS_UNREAD);
                        } else if (ymtMessage.getStatus() == 3) {
                            ymtMessage.setStatus(YmtMessage.MESSAGE_STATUS_READED);
                        } else if (ymtMessage.getStatus() == 0) {
                            ymtMessage.setStatus(YmtMessage.MESSAGE_STATUS_UNREAD);
                        }
                    }
                }

                // Example: 3 stored unread plus 2 new ones, one of which is a re-delivery, gives 3
                // + 2 - 1 = 4. The result is clamped at 0.
                notReadCount = notReadCnt + NotificationNum - currentReOrderCnt;
                if (notReadCount < 0) notReadCount = 0;
                cv.setNot_read_cnt(notReadCount);
                cv.setIs_disturb(isDisturb);
                cv.setLocation(location);
                newCvList.add(cv);


                // Muted conversations (disturb != 0) are saved but never returned for
                // notification.
                if (bNeedNotification && isDisturb == 0) {
                    arrayList.add(cv);
                }


                conversationMap.put(conversion.dialog_id, cv);


                // Only one-to-one dialogs create a friend row from the peer data.
                if (cv.isP2pChat() || cv.isPrivateLetter()) {

                    YmtFriend friend = new YmtFriend();
                    friend.setCustomer_id(conversion.getPeer_uid());
                    friend.setCustomer_id_type(conversion.getPeer_type());
                    friend.setDescription(conversion.getDescription());
                    friend.setPeer_name(conversion.getPeer_name());
                    friend.setRemark(conversion.getRemark());
                    friend.setIcon_url(conversion.getPeer_icon_url());
                    newFriendList.add(friend);
                }


            }

        }


        BaseConverionOp conversionOp = new BaseConverionOp();
        // Conversations and friends are written before the messages, and the events are posted
        // after all writes.
        conversionOp.insertConversions(newCvList);

        BaseFriendDao friendDao = new BaseFriendDao();
        friendDao.insertFriends(newFriendList);


        ArrayList<YmtMessage> newMessages = new ArrayList<YmtMessage>();

        for (YmtConversionWithNewMsg conversion : messages) {
            if (conversion.getMsg() == null) continue;
            for (YmtMessage message : conversion.getMsg()) {
                // Each message gets its dialog id and type before insertion, because the payload
                // keeps them only on the conversation.
                message.setDialog_id(conversion.dialog_id);
                message.setDialog_type(conversion.dialog_type);
            }
            BaseMessageOp msgOp = new BaseMessageOp();
            msgOp.insertMessages(conversion.getMsg());
            newMessages.addAll(conversion.getMsg());
        }

        //通知新消息
        if (newMessages.size() > 0)
            RxEvents.getInstance().post("push_new_chat_msgs", newMessages);
        //通知新会话
        if (newCvList.size() > 0)
            RxEvents.getInstance().post("push_new_chat_dialogs", newCvList);


        //发送messageAck
        if (messages != null && messages.size() > 0) {
            //遍历取得msgId
            final HashSet<Integer> msgIds = new HashSet<Integer>();
            // The ack covers all messages, including the user's own and those in skipped
            // conversations.
            if (messages != null) {
                for (YmtConversionWithNewMsg message : messages) {
                    if (message.getMsg() != null) {
                        for (YmtMessage msg : message.getMsg()) {
                            msgIds.add(msg.getMsgId());
                        }
                    }
                }
            }
            API.fetch(new PushApi.MessageAckRequest(msgIds), new APICallback<PushApi.MessageAckResponse>() {
                @Override
                public void completedResponse(IAPIRequest request, PushApi.MessageAckResponse response) {
                    if (response != null && !response.isStatusError()) {
                        for (Integer id : msgIds) {
                            // Ids leave the pending set only after a successful ack. After a
                            // failure they stay pending, so a re-delivery is not counted as unread
                            // twice.
                            if(pendingMsgIds.contains(id)){
                                pendingMsgIds.remove(id);
                            }
                        }
                    }
                }
            }, "");
        }
        return arrayList;
    }

    /**
     * 判断是否是自己的消息
     */
    private static boolean isMine(long customerId) {
        // Compares numerically, or as a decimal string when the user info uses string ids.
        return (!BaseYMTApp.getApp().getUserInfo().usesStringId() && customerId == BaseYMTApp.getApp().getUserInfo().getCustomerId()) || (BaseYMTApp.getApp().getUserInfo().usesStringId() && (customerId + "").equals(BaseYMTApp.getApp().getUserInfo().getStringCustomerId()));
    }


    /**
     * 对消息按照发送时间进行排序
     */
    public static void sortMessagesByTime(List<YmtMessage> ymtMessages) {
        if (ymtMessages == null) return;
        // Sorts ascending by action_time. Collections.sort is stable, so messages with equal times
        // keep their received order.
        Collections.sort(ymtMessages, new Comparator() {
            @Override
            public int compare(Object o, Object t1) {
                return compareByActionTime((YmtMessage) o, (YmtMessage) t1);
            }

            public int compareByActionTime(YmtMessage message1, YmtMessage message2) {
                if (message1.getAction_time() > message2.getAction_time()) {
                    return 1;
                } else if (message1.getAction_time() < message2.getAction_time()) {
                    return -1;
                } else {
                    return 0;
                }
            }
        });
    }

    public static void saveChatTips(ArrayList<ChatCommonTips> chatCommonTipsList) {
        boolean isSystemMsg = false;
        SysTipsDao sysTipsDao = new SysTipsDao();
        // If any tip from the configValue customer carries a service_evaluate entry, all stored
        // service_evaluate tips are deleted before the new list is inserted, so the new ones
        // replace them.
        for (ChatCommonTips chatTips : chatCommonTipsList) {
            if (chatTips.getCustomer_id() == PushConstants.configValue) {
                if (chatTips.getMsg() != null) {
                    for (ChatSysTipsEntity chatSysTipsEntity : chatTips.getMsg()) {
                        if ("service_evaluate".equals(chatSysTipsEntity.getType())) {
                            isSystemMsg = true;
                        }
                    }

                }

            }
        }
        if (isSystemMsg) {
            sysTipsDao.deleteByTipType("service_evaluate");
        }
        sysTipsDao.insertCommonTips(chatCommonTipsList);
    }
}
