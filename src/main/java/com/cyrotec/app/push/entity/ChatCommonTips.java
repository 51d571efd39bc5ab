/*
 * Groups a list of ChatSysTipsEntity tips with the dialog, peer type and customer id they belong
 * to, through plain getters and setters that do no checks. getMsg hands back the stored list
 * itself and setMsg keeps the caller's list, so a change made to that list through either side
 * shows up in this object too.
 */
package com.cyrotec.app.push.entity;

import com.meituan.robust.ChangeQuickRedirect;

import java.util.ArrayList;

public class ChatCommonTips{
    public static ChangeQuickRedirect changeQuickRedirect;
    private String peer_type;
    private long customer_id;
    private ArrayList<ChatSysTipsEntity> msg;
    private String dialog_id;

    public String getPeer_type() {
        return peer_type;
    }

    public void setPeer_type(String peer_type) {
        this.peer_type = peer_type;
    }

    public long getCustomer_id() {
        return customer_id;
    }

    public void setCustomer_id(long customer_id) {
        this.customer_id = customer_id;
    }

    public ArrayList<ChatSysTipsEntity> getMsg() {
        return msg;
    }

    public void setMsg(ArrayList<ChatSysTipsEntity> msg) {
        this.msg = msg;
    }

    public String getDialog_id() {
        return dialog_id;
    }

    public void setDialog_id(String dialog_id) {
        this.dialog_id = dialog_id;
    }

}
