/*
 * Models a push notification payload: title, intent, content, a numeric type and id, plus nested
 * arguments carrying new chat messages, short tips, tags, an action time and webview data. Fields
 * are private with getters only, so values are set from outside the shown methods. getNewtags
 * turns the raw tag array into an ordered set, and the two static helpers convert such a set to
 * and from a comma-joined string.
 */
package com.cyrotec.app.push.apiEntity;

import android.text.TextUtils;

import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.push.entity.ChatCommonTips;
import com.cyrotec.app.push.entity.YmtConversionWithNewMsg;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class JpushMessage {

    public String getTitle() {
        return title;
    }

    private String title;

    public String getIntent() {
        return intent;
    }

    private String intent;
    private int Msg_type;

    public int getMsg_type() {
        return Msg_type;
    }

    public String getContent() {
        return content;
    }

    private String content;

    public long getMsg_id() {
        return Msg_id;
    }

    private long Msg_id;

    public Msg_args getMsg_args() {
        return Msg_args;
    }

    private Msg_args Msg_args;


    /**
     * Only a type of exactly 1 counts as a new message; any other value, including the int default
     * 0 when the type is absent, returns false.
     */
    public boolean isHasNewMessage() {
        // 消息类型 1 表示有新消息
        return this.Msg_type == 1;
    }

    /**
     * A non-static inner class, so each instance is tied to an enclosing JpushMessage.
     */
    public class Msg_args {
        public ArrayList<YmtConversionWithNewMsg> chat_msgs;//新消息
        public ArrayList<ChatCommonTips> chat_tips;//普通的短文本消息。
        private String[] newtags;
        private long action_time;
        private WebviewInfo webview;

        public long getAction_time() {
            return action_time;
        }

        /**
         * Returns null, not an empty set, when the array is missing or empty. A new LinkedHashSet
         * is built on each call, keeping first-seen order and dropping duplicates: ["a","b","a"]
         * gives [a, b].
         */
        public Set<String> getNewtags() {
            if (newtags == null || newtags.length == 0) {
                LogUtil.logDebugVerbose("接收到的TAG内容为空");
                return null;
            }
            Set<String> set = new LinkedHashSet<String>();
            Collections.addAll(set, newtags);
            return set;
        }

        /**
         * 返回打开webview需要的数据
         */
        public WebviewInfo getWebview() {
            return webview;
        }
    }

    public class WebviewInfo {
        private String msg;
        private String url;

        public WebviewInfo(String msg, String url) {
            this.msg = msg;
            this.url = url;
        }

        public String getMsg() {
            return msg;
        }

        public String getUrl() {
            return url;
        }
    }

    /**
     * Each tag is prefixed with a comma and the leading one is cut off: {a, b} builds ",a,b", and
     * substring(1) gives "a,b". A null or empty set gives null.
     */
    public static String toString4Tags(Set<String> tagSet) {
        if (tagSet != null && tagSet.size() > 0) {
            StringBuilder tagStringSet = new StringBuilder();
            for (String tag : tagSet) {
                tagStringSet.append(",").append(tag);
            }
            return tagStringSet.substring(1);
        }
        return null;

    }

    /**
     * Inverse of toString4Tags; null or "" gives null. String.split drops trailing empty pieces,
     * so "a,b," gives [a, b], while ",a" keeps an empty tag. A tag that contains a comma would
     * come back as two tags.
     */
    public static Set<String> formString2Tags(String tags) {
        if (TextUtils.isEmpty(tags)) return null;
        String[] tagsArr = tags.split(",");
        Set<String> tagSet = new LinkedHashSet<String>();
        Collections.addAll(tagSet, tagsArr);
        return tagSet;
    }
}
