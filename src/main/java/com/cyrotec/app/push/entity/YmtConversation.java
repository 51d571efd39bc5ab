/*
 * Holds one chat conversation as a list row: its ids and dialog type, the peer's identity and
 * display text, pin, mute and refuse flags, online state, the last summary and time, the unread
 * count and a draft. Most getters and setters map straight onto a field, but several use a
 * different name from the field they touch. getNot_read_cnt reads unread_msg_cnt, getNative_id
 * reads _id and getIs_disturb reads mute. The is* methods turn the int codes into booleans, so
 * callers can test the dialog type and online state without the numbers.
 */
package com.cyrotec.app.push.entity;

import com.meituan.robust.ChangeQuickRedirect;

public class YmtConversation {
    public static final int DIALOG_TYPE_COMMON_CHAT = 0;
    /**
     * These are the dialog_type values tested by isP2pChat, isCommonChat and isPrivateLetter. Any
     * other value makes all three return false.
     */
    public static final int DIALOG_TYPE_PRIVATE_LETTER = 1;
    public static ChangeQuickRedirect changeQuickRedirect;
    private long _id;
    private String dialog_id;
    private int dialog_type;
    private int set_top;//0 不置顶， 1置顶
    private long peer_uid;
    private String peer_name;
    private String peer_icon_url;
    /**
     * remark and description start empty, while location, summary and draft start as null.
     */
    private String remark = "";
    private String description = "";
    //	   我是否接收该好友消息(自增属性) 0 接受 1 拒收
    private int refuse;
    // 是否免打扰设置（1：设置 0：未设置）
    private int mute;
    /**
     * isOnline treats only 1 as online. Every other value, including this default 0, counts as
     * offline.
     */
    private int online_status = 0;
    private int peer_type = 0;
    private String location;
    private String summary;
    private long action_time;
    private int unread_msg_cnt;
    private String draft;  //草稿

    public String getPeer_name() {
        return peer_name;
    }

    public void setPeer_name(String peer_name) {
        this.peer_name = peer_name;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public long getAction_time() {
        return action_time;
    }

    public void setAction_time(long action_time) {
        this.action_time = action_time;
    }

    public String getPeer_icon_url() {
        return peer_icon_url;
    }

    public void setPeer_icon_url(String peer_icon_url) {
        this.peer_icon_url = peer_icon_url;
    }

    /**
     * Reads unread_msg_cnt under another name. It is 0 until set.
     */
    public int getNot_read_cnt() {
        return unread_msg_cnt;
    }

    public void setNot_read_cnt(int unread_msg_cnt) {
        this.unread_msg_cnt = unread_msg_cnt;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public boolean isOnline() {
        return online_status == 1;
    }

    public int getOnline_status() {
        return online_status;
    }

    public void setOnline_status(int online_status) {
        this.online_status = online_status;
    }

    public int getDialog_type() {
        return dialog_type;
    }

    public void setDialog_type(int dialog_type) {
        this.dialog_type = dialog_type;
    }

    public String getDialog_id() {
        return dialog_id;
    }

    public void setDialog_id(String dialog_id) {
        this.dialog_id = dialog_id;
    }

    public String getDraft() {
        return draft;
    }

    public void setDraft(String draft) {
        this.draft = draft;
    }

    public long getPeer_uid() {
        return peer_uid;
    }

    public void setPeer_uid(long peer_uid) {
        this.peer_uid = peer_uid;
    }

    /**
     * Exposes the local _id under another name. A newly built object returns 0.
     */
    public long getNative_id() {
        return _id;
    }

    public void setNative_id(long native_id) {
        this._id = native_id;
    }

    public int getSet_top() {
        return set_top;
    }

    public void setSet_top(int setTop) {
        this.set_top = setTop;
    }

    public int getPeer_type() {
        return peer_type;
    }

    public void setPeer_type(int peer_type) {
        this.peer_type = peer_type;
    }

    /**
     * True for type 0 or type 1, so it is the union of isCommonChat and isPrivateLetter. For
     * example, dialog_type 1 gives true and dialog_type 2 gives false.
     */
    public boolean isP2pChat() {
        return dialog_type == DIALOG_TYPE_COMMON_CHAT || dialog_type == DIALOG_TYPE_PRIVATE_LETTER;
    }

    public boolean isCommonChat() {
        return dialog_type == DIALOG_TYPE_COMMON_CHAT;
    }

    public boolean isPrivateLetter() {
        return dialog_type == DIALOG_TYPE_PRIVATE_LETTER;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    /**
     * Returns the mute field, which the field comment says is 1 when set and 0 when not set.
     */
    public int getIs_disturb() {
        return mute;
    }

    public void setIs_disturb(int mute) {
        this.mute = mute;
    }

    public int getRefuse() {
        return refuse;
    }

    public void setRefuse(int refuse) {
        this.refuse = refuse;
    }
}
