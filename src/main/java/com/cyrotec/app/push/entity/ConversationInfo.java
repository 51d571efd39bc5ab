/*
 * Per-conversation settings: a mute flag, an unread count and a location string.
 */
package com.cyrotec.app.push.entity;

public class ConversationInfo {
    public int disturb;
    public int unread_msg_cnt;
    public String location;
}
