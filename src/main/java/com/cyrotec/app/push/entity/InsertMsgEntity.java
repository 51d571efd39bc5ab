/*
 * Carries one message to insert: its text, id, int action code and long time, a shared payload, a
 * category, three extra args, a topic and a title. Every string field starts as an empty string
 * rather than null, so a fresh object can be read or printed without null checks until a setter
 * stores null. It implements Serializable, so Java serialization can write the whole object. arg2
 * and arg3 have getters but no setters, so no method here moves them off the empty string.
 */
package com.cyrotec.app.push.entity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.io.Serializable;

public class InsertMsgEntity implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String text="";
    private String message_id="";
    /**
     * action and action_time have no initialiser, so both are 0 until set.
     */
    private int action;
    private String payload="";  //公共字段
    private String category="";
    private String arg1="";
    private String arg2="";
    private String arg3="";
    private long action_time;
    private String topic="";
    private String title="";

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getArg2() {
        return arg2;
    }

    public String getArg3() {
        return arg3;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getMessage_id() {
        return message_id;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public void setMessage_id(String message_id) {
        this.message_id = message_id;
    }

    public String getPayload() {
        return payload;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    public String getArg1() {
        return arg1;
    }

    public void setArg1(String arg1) {
        this.arg1 = arg1;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getAction_time() {
        return action_time;
    }

    public void setAction_time(long action_time) {
        this.action_time = action_time;
    }

    /**
     * Builds a one-line text of the fields, leaving out category. For example, text "hi", action 2
     * and an empty message_id begin InsertMsgEntity{text='hi', action=2, message_id=''.
     */
    @Override
    public String toString() {
        AppMethodBeat.i(70088);
        // A patch may supply the whole string. The trace is still closed on that path before
        // returning.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2083, new Class[0],
                String.class);
        if (result.isSupported) {
            String patched = (String) result.result;
            AppMethodBeat.o(70088);
            return patched;
        }
        String str = "InsertMsgEntity{" +
                "text='" + text + '\'' +
                ", action=" + action +
                ", message_id='" + message_id + '\'' +
                ", action_time=" + action_time +
                ", payload='" + payload + '\'' +
                ", arg1='" + arg1 + '\'' +
                ", arg2='" + arg2 + '\'' +
                ", arg3='" + arg3 + '\'' +
                ", topic='" + topic + '\'' +
                ", title='" + title + '\'' +
                '}';
        AppMethodBeat.o(70088);
        return str;
    }
}
