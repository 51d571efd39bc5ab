package com.cyrotec.app.push.entity;

import java.util.Date;

/**
 * pulled_msg 表的一行
 */
public class PollingMsg {
    private int pulledMsgId;
    private int isRead;
    private Date time;
    private int action;
    private String text;
    private Integer messageId;
    private String intentArg1;
    private String topic;
    private String payload;
    private String title;
    private String category;

    public int getPulledMsgId() { return pulledMsgId; }
    public void setPulledMsgId(int pulledMsgId) { this.pulledMsgId = pulledMsgId; }
    public int getIsRead() { return isRead; }
    public void setIsRead(int isRead) { this.isRead = isRead; }
    public Date getTime() { return time; }
    public void setTime(Date time) { this.time = time; }
    public int getAction() { return action; }
    public void setAction(int action) { this.action = action; }
    public String getText() { return text; }
    public void setText(String text) { this.text = text; }
    public Integer getMessageId() { return messageId; }
    public void setMessageId(Integer messageId) { this.messageId = messageId; }
    public String getIntentArg1() { return intentArg1; }
    public void setIntentArg1(String intentArg1) { this.intentArg1 = intentArg1; }
    public String getTopic() { return topic; }
    public void setTopic(String topic) { this.topic = topic; }
    public String getPayload() { return payload; }
    public void setPayload(String payload) { this.payload = payload; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getCategory() { return category; }
    public void setCategory(String category) { this.category = category; }
}
