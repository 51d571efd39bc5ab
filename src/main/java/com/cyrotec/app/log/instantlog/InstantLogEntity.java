/*
 * Serializable data record for one instant log entry, filled by InstantLogBuilder and collected by
 * InstantLogManager for upload.
 */
package com.cyrotec.app.log.instantlog;

import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;
import java.util.Map;

public class InstantLogEntity implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;

    private String event;
    /**
     * Null until InstantLogBuilder.extra or submit assigns a map.
     */
    private Map<String, String> extras;
    private String appVersion;
    private String channel;
    private String message;
    /**
     * Milliseconds since the epoch, set by InstantLogBuilder.submit.
     */
    private long timestamp;
    /**
     * Holds one of InstantLogBuilder's level constants when set through the builder; submit drops
     * any entry where this is empty.
     */
    private String level;

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public Map<String, String> getExtras() {
        return extras;
    }

    public void setExtras(Map<String, String> extras) {
        this.extras = extras;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }
}
