package com.cyrotec.app.push.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

/**
 * Base of the push service: while "always on" is switched on it runs in the foreground with a
 * notification ("always_on" channel) that shows the unread chat and system counts it is given.
 */
public abstract class ForegroundService extends Service {
    public static final String ALWAYS_ON_CHANNEL_ID = "always_on";
    public static final int ALWAYS_ON_NOTIFICATION_ID = 1001;

    private int chatUnreads;
    private int sysUnreads;
    private boolean alwaysOn;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void updateRemoteChatUnreads(int count) {
        chatUnreads = count;
        refreshNotification();
    }

    public void updateRemoteSysUnreads(int count) {
        sysUnreads = count;
        refreshNotification();
    }

    public void switchAlwaysOn(boolean enable) {
        alwaysOn = enable;
        if (enable) {
            refreshNotification();
        } else {
            stopForeground(true);
        }
    }

    private void refreshNotification() {
        if (alwaysOn) {
            startForeground(ALWAYS_ON_NOTIFICATION_ID, buildNotification());
        }
    }

    private Notification buildNotification() {
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(ALWAYS_ON_CHANNEL_ID, "常驻通知", NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(this, ALWAYS_ON_CHANNEL_ID);
        } else {
            builder = new Notification.Builder(this);
        }
        String text = "聊天未读 " + chatUnreads + "，系统消息未读 " + sysUnreads;
        return builder.setSmallIcon(getApplicationInfo().icon)
                .setContentTitle(getApplicationInfo().loadLabel(getPackageManager()))
                .setContentText(text)
                .setOngoing(true)
                .build();
    }
}
