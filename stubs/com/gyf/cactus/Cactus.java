// Stand-in for Cactus's Cactus (keep-alive): collects the notification and keep-alive settings and records the registration.
package com.gyf.cactus;

import android.content.Context;
import android.util.Log;

public class Cactus {
    private static final Cactus INSTANCE = new Cactus();

    private String channelId;
    private String channelName;
    private String title;
    private String content;
    private int smallIcon;
    private boolean musicEnabled;
    private boolean debug;
    private boolean onePixEnabled;
    private boolean crashRestartUIEnabled;
    private volatile boolean running;

    public static Cactus getInstance() {
        return INSTANCE;
    }

    public Cactus setChannelId(String channelId) {
        this.channelId = channelId;
        return this;
    }

    public Cactus setChannelName(String channelName) {
        this.channelName = channelName;
        return this;
    }

    public Cactus setSmallIcon(int smallIcon) {
        this.smallIcon = smallIcon;
        return this;
    }

    public Cactus setTitle(String title) {
        this.title = title;
        return this;
    }

    public Cactus setContent(String content) {
        this.content = content;
        return this;
    }

    public Cactus setMusicEnabled(boolean enabled) {
        this.musicEnabled = enabled;
        return this;
    }

    public Cactus isDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public Cactus setOnePixEnabled(boolean enabled) {
        this.onePixEnabled = enabled;
        return this;
    }

    public Cactus setCrashRestartUIEnabled(boolean enabled) {
        this.crashRestartUIEnabled = enabled;
        return this;
    }

    /**
     * Only flags running and, with debug on, logs the settings; the Cactus library starts its
     * keep-alive service and notification here, this stub starts nothing.
     */
    public void register(Context context) {
        running = true;
        if (debug) {
            Log.d("Cactus", "register channel=" + channelId + "/" + channelName + " title=" + title + " content=" + content
                    + " icon=" + smallIcon + " music=" + musicEnabled + " onePix=" + onePixEnabled + " crashRestartUI=" + crashRestartUIEnabled);
        }
    }
}
