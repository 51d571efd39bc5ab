package com.cyrotec.app.push.manager;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 新未读消息提醒：把某个会话的最新未读数在主线程告诉界面的监听者
 */
public class NewUnreadNotificationAlertManager {
    private static final NewUnreadNotificationAlertManager INSTANCE = new NewUnreadNotificationAlertManager();

    public interface OnNewUnreadListener {
        void onNewUnread(String topic, int unreadCount);
    }

    private final CopyOnWriteArrayList<OnNewUnreadListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static NewUnreadNotificationAlertManager getInstance() {
        return INSTANCE;
    }

    public void addListener(OnNewUnreadListener listener) {
        listeners.addIfAbsent(listener);
    }

    public void removeListener(OnNewUnreadListener listener) {
        listeners.remove(listener);
    }

    public void notifyOnMainThread(final String topic, final int unreadCount) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (OnNewUnreadListener listener : listeners) {
                    listener.onNewUnread(topic, unreadCount);
                }
            }
        });
    }
}
