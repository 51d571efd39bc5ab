/*
 * Declares the data operations for PollingMsg records. Records can be inserted, with or without
 * dialog details, and read as one page, as a full list or as the latest record. They can be
 * deleted singly, in bulk, by status or as expired. Records can be counted by dialog, customer,
 * pending or unread, and callers can update a status, mark a record read or read its content.
 */
package com.cyrotec.app.push.dao;

import com.tencent.wcdb.Cursor;
import com.cyrotec.app.push.entity.PollingMsg;

import java.util.Date;
import java.util.List;

public interface IPollingMsgDao {

    long insertMessage(String taskId, int action, String assistantId, String title, Integer assistantIdInt, String checkIds, String msgTexts, Date createTime, String message, boolean status);

    long insertWithDialog(String msgId, int msgType, Integer dialogNativeId, Date actionTime);

    PollingMsg cursorToMessage(Cursor cursor);

    List<PollingMsg> queryPage(int offset, int limit);

    void clearAll();

    void deleteByStatus(int status);

    void deleteById(Integer id);

    void deleteByMsgId(String msgId);

    void updateStatus(String msgId, String result);

    void deleteByIds(List<Integer> ids);

    List<PollingMsg> queryAll();

    boolean existsMsg(String msgId);

    PollingMsg getLatest();

    int countByDialog(String dialogNativeId);

    int countMessages();

    void clearExpired();

    long countByCustomerId(Long customerId);

    int countPending();

    int countUnread();

    String queryContent(String msgId);

    void markRead(String msgId);
}
