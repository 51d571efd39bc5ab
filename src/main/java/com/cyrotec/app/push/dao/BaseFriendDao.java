/*
 * Upserts friend records into the friends table and keeps the friend_fts full-text table in step,
 * all inside one transaction. For each friend, existsFriend looks up its customer_id. An existing
 * row is updated in both tables, and a new friend is inserted into both. Any exception skips
 * setTransactionSuccessful, so endTransaction discards the whole batch, and the error is logged
 * before checkStorageSpace runs.
 */
package com.cyrotec.app.push.dao;

import android.content.ContentValues;

import com.tencent.mars.xlog.Log;
import com.tencent.wcdb.Cursor;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.push.entity.YmtFriend;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.ExceptionUtil;

import java.util.ArrayList;

/**
 * 好友的基本操作
 *
 */
public class BaseFriendDao extends BaseMessageDBOp{
	//表名
	public static final String TABLE_NAME = "friends";

	//对方id
	public static final String CUSTOMER_ID = "customer_id";
	//对方客户id类型
	public static final String CUSTOMER_ID_TYPE = "customer_id_type";
	//名称
	public static final String PEER_NAME = "peer_name";
	public static final String ICON_URL = "icon_url";
	public static final String REMARK = "remark";
	public static final String DESCRIPTION = "description";

	/**
	 * A null list returns without touching the database, while an empty list commits an empty
	 * transaction.
	 */
	public void insertFriends(ArrayList<YmtFriend> friends){
		if (friends == null)
			return;
		try {
			database.beginTransaction();
			for (YmtFriend friend :friends){
				ContentValues values = new ContentValues();
				values.put(CUSTOMER_ID, friend.getCustomer_id());
				values.put(CUSTOMER_ID_TYPE, friend.getCustomer_id_type());
				values.put(PEER_NAME, friend.getPeer_name());
				values.put(ICON_URL, friend.getIcon_url());
				values.put(REMARK, friend.getRemark());
				values.put(DESCRIPTION, friend.getDescription());
				// Existence is checked per friend inside the transaction, so a customer_id listed
				// twice is inserted first and then updated.
				if (existsFriend(friend.getCustomer_id())){
					// The full-text row is keyed by peer_uid, which holds the customer id as a
					// string.
					database.update(TABLE_NAME, values, "customer_id=?",
							new String[]{friend.getCustomer_id() + ""});
					//fts
					database.execSQL("UPDATE friend_fts SET remark = ?,peer_name=? ,description = ? WHERE peer_uid=?",new String[]{
							friend.getRemark(),
							friend.getPeer_name(),
							friend.getDescription(),
							friend.getCustomer_id() + ""});
				}
				else{
					database.insert(TABLE_NAME, null, values);
					//fts
					database.execSQL("INSERT INTO friend_fts(peer_uid,peer_name,remark,description) VALUES( ?,?,?,? )", new String[]{
							friend.getCustomer_id() + "",
							friend.getPeer_name(),
							friend.getRemark(),
							friend.getDescription()});
				}
			}
			// Reached only after every friend is written; without it, endTransaction drops all
			// changes.
			database.setTransactionSuccessful();
		} catch (Exception e) {
			LocalLog.log(e);
			if (BaseYMTApp.getApp().isDebug())
				e.printStackTrace();
			Log.e("insertFriends catch", ExceptionUtil.stackTraceToString(e));
			checkStorageSpace();
		} finally{
			if(database!=null){
				try {
					// Failures here are logged and swallowed, so callers never see them.
					database.endTransaction();
				} catch (Exception e) {
					LocalLog.log(e);
					if (BaseYMTApp.getApp().isDebug())
						e.printStackTrace();
				}
			}
		}
	}

	private boolean existsFriend(long customer_id){
		//先查询是否存在当前好友
		Cursor cursor = database.query(TABLE_NAME,
				new String[] { PEER_NAME},
				"customer_id= ?",
				new String[] { customer_id + "" }, null, null,
				null);

		try {
			// Existence depends only on the row count; the peer_name value is never read.
			if (cursor.getCount()<=0){
				return false;
			}
			return true;
		} finally {
			cursor.close();
		}
	}
}
