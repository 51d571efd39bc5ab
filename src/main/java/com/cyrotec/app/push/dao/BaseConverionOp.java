package com.cyrotec.app.push.dao;

import android.content.ContentValues;
import android.provider.BaseColumns;

import androidx.annotation.NonNull;

import com.tencent.mars.xlog.Log;
import com.tencent.wcdb.Cursor;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.push.entity.ConversationInfo;
import com.cyrotec.app.push.entity.YmtConversation;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.ExceptionUtil;

import java.util.ArrayList;

/**
 * 会话表的基本操作
 *
 */
public class BaseConverionOp extends BaseMessageDBOp implements BaseColumns{

	//会话表名
	public static final String TABLE_NAME = "conversion";

	//会话id
	public static final String DIALOG_ID = "dialog_id";
	//会话类型
	public static final String DIALOG_TYPE = "dialog_type";
	//草稿
	public static final String DRAFT = "draft";
	//置顶
	public static final String SET_TOP = "set_top";
	//对方p_id
	public static final String CUSTOMER_ID = "customer_id";
	//对方客户id类型
	public static final String CUSTOMER_ID_TYPE = "customer_id_type";
	//会话摘要
	public static final String SUMMARY = "summary";
	//生成摘要的消息类型
	public static final String MSG_TYPE = "msg_type";
	/**
	 * 摘要生产时间/最后一条消息时间
	 */
	public static final String ACTION_TIME = "action_time";
	//未读消息计数
	public static final String UNREAD_MSG_CNT = "unread_msg_cnt";

	public static final String PEER_NAME = "peer_name";
	public static final String ICON_URL = "icon_url";
	public static final String REMARK = "remark";
	public static final String DESCRIPTION = "description";
	public static final String LOCATION = "location";//位置
	public static final String DISTURB = "disturb";

	/**
	 * Upserts each conversation by dialog_id in one transaction, and a null list does nothing. If
	 * any row throws, the loop stops and setTransactionSuccessful is skipped, so endTransaction
	 * rolls back every row of this batch.
	 */
	public void insertConversions(ArrayList<YmtConversation> conversations){
		if (conversations == null)
			return;
		try {
			database.beginTransaction();
			for (YmtConversation conversation :conversations){
				ContentValues values = new ContentValues();
				values.put(DIALOG_ID, conversation.getDialog_id());
				values.put(CUSTOMER_ID, conversation.getPeer_uid());
				values.put(DIALOG_TYPE, conversation.getDialog_type());
				values.put(ICON_URL, conversation.getPeer_icon_url());
				values.put(SUMMARY, conversation.getSummary());
				values.put(PEER_NAME, conversation.getPeer_name());
				values.put(ACTION_TIME, conversation.getAction_time());
				values.put(UNREAD_MSG_CNT, conversation.getNot_read_cnt());
				values.put(DRAFT, conversation.getDraft());
				values.put(LOCATION, conversation.getLocation());
				values.put(DISTURB, conversation.getIs_disturb());
				// The existence check runs inside the same transaction, so it sees rows written
				// earlier in this loop. A dialog_id repeated in the list updates the row its first
				// entry wrote.
				if (existsConversion(conversation.getDialog_id()))
					database.update(TABLE_NAME, values, "dialog_id=?",
							new String[]{conversation.getDialog_id()});
				else
					database.insert(TABLE_NAME, null, values);
			}
			database.setTransactionSuccessful();
		} catch (Exception e) {
			LocalLog.log(e);
			if (BaseYMTApp.getApp().isDebug())
				e.printStackTrace();
			Log.e("insertConversions catch", ExceptionUtil.stackTraceToString(e));
			checkStorageSpace();
		} finally{
			// endTransaction sits in finally so the transaction is closed on success and failure
			// alike. Its own exception is only logged and never reaches the caller.
			if(database!=null){
				try {
					database.endTransaction();
				} catch (Exception e) {
					LocalLog.log(e);
					if (BaseYMTApp.getApp().isDebug())
						e.printStackTrace();
				}
			}
		}
	}

	/**
	 * True when at least one row has this dialog_id. Only the row count is used, not the selected
	 * column.
	 */
	private boolean existsConversion(String conversationId){
		//先查询是否存在当前会话消息
		Cursor cursor = database.query(TABLE_NAME,
				new String[] { PEER_NAME},
				"dialog_id= ?",
				new String[] { conversationId }, null, null,
				null);

		boolean exists = cursor.getCount() > 0;
		cursor.close();
		return exists;
	}

	/**
	 * Returns the row's _ID, or 0 when no row matches or the cursor is null, so callers read 0 as
	 * not found.
	 */
	public int getConversionId(String conversionID) {
		final String sql = "select " + BaseColumns._ID + " from " + TABLE_NAME
				+ " where " + TABLE_NAME + "." + DIALOG_ID + " = ?";
		Cursor cursor = database.rawQuery(sql, new String[]{conversionID});
		if (cursor != null){
			int id = cursor.moveToFirst() ? cursor.getInt(cursor.getColumnIndex(BaseColumns._ID)) : 0;
			cursor.close();
			return id;
		}
		return 0;
	}

	/**
	 * Returns 0 both for a missing conversation and for a stored count of zero.
	 */
	public int getUnreadMsgCount(String conversionID) {
		final String sql = "select " + UNREAD_MSG_CNT + " from " + TABLE_NAME
				+ " where " + TABLE_NAME + "." + DIALOG_ID + " = ?";
		Cursor cursor = database.rawQuery(sql, new String[]{conversionID});
		if (cursor != null){
			int unreadMsgCount = cursor.moveToFirst() ? cursor.getInt(cursor.getColumnIndex(UNREAD_MSG_CNT)) : 0;
			cursor.close();
			return unreadMsgCount;
		}
		return 0;
	}

	/**
	 * Never returns null. When no row matches, the new ConversationInfo keeps its default field
	 * values. getColumnIndexOrThrow throws if a column is missing from the select list.
	 */
	@NonNull
	public ConversationInfo getConversationInfo(String conversionID) {
		ConversationInfo info = new ConversationInfo();
		final String sql = "select " + DISTURB + "," + UNREAD_MSG_CNT + "," + LOCATION + " from " + TABLE_NAME
				+ " where " + TABLE_NAME + "." + DIALOG_ID + " = ?";
		Cursor cursor = database.rawQuery(sql, new String[]{conversionID});
		if (cursor != null && cursor.moveToFirst()) {
			int disturb = cursor.getInt(cursor.getColumnIndexOrThrow(DISTURB));
			int unread_msg_cnt = cursor.getInt(cursor.getColumnIndexOrThrow(UNREAD_MSG_CNT));
			String location = cursor.getString(cursor.getColumnIndexOrThrow(LOCATION));
			info.disturb = disturb;
			info.unread_msg_cnt = unread_msg_cnt;
			info.location = location;
			cursor.close();
		}
		return info;
	}
}
