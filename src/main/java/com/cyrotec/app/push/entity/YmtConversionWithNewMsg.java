/*
 * Pairs one conversation's identity and peer details with the YmtMessage list that came with it.
 * Unlike YmtConversation, dialog_id and dialog_type are reached only as public fields with no
 * accessors. The peer fields are public and also have getters and setters. remark and description
 * start as empty strings, while location starts as null.
 */
package com.cyrotec.app.push.entity;

import com.meituan.robust.ChangeQuickRedirect;

import java.util.ArrayList;

public class YmtConversionWithNewMsg{
    public static ChangeQuickRedirect changeQuickRedirect;
    public String dialog_id;
    public int dialog_type;
    public long peer_uid;
    public int peer_type;
    public String peer_name;
    public String peer_icon_url;
    private String remark = "";
    private String description = "";
    private String location;
    /**
     * Package-private with no initialiser, so it is null until setMsg runs. getMsg returns this
     * same list object, not a copy.
     */
    ArrayList<YmtMessage> msg;

    public long getPeer_uid() {
        return peer_uid;
    }

    public void setPeer_uid(long peer_uid) {
        this.peer_uid = peer_uid;
    }

    public int getPeer_type() {
        return peer_type;
    }

    public void setPeer_type(int peer_type) {
        this.peer_type = peer_type;
    }

    public ArrayList<YmtMessage> getMsg() {
        return msg;
    }

    public void setMsg(ArrayList<YmtMessage> msg) {
        this.msg = msg;
    }

    public String getPeer_name() {
        return peer_name;
    }

    public void setPeer_name(String peer_name) {
        this.peer_name = peer_name;
    }

    public String getPeer_icon_url() {
        return peer_icon_url;
    }

    public void setPeer_icon_url(String peer_icon_url) {
        this.peer_icon_url = peer_icon_url;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }
}
