/*
 * Holds one friend entry: a customer id and its int type, a display name, an icon URL, a remark
 * and a description, all through plain getters and setters. Unlike YmtConversation, remark and
 * description have no initialiser here, so they stay null until set.
 */
package com.cyrotec.app.push.entity;

import com.meituan.robust.ChangeQuickRedirect;

public class YmtFriend {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String icon_url;
    /**
     * Both numeric ids default to 0 until their setters run.
     */
    private long customer_id;
    private int customer_id_type;
    private String peer_name;
    private String remark;
    private String description;

    public long getCustomer_id() {
        return customer_id;
    }

    public void setCustomer_id(long customer_id) {
        this.customer_id = customer_id;
    }

    public int getCustomer_id_type() {
        return customer_id_type;
    }

    public void setCustomer_id_type(int customer_id_type) {
        this.customer_id_type = customer_id_type;
    }

    public String getPeer_name() {
        return peer_name;
    }

    public void setPeer_name(String peer_name) {
        this.peer_name = peer_name;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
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
}
