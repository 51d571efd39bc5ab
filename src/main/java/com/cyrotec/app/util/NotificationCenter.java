package com.cyrotec.app.util;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Named in-process notifications: an observer added for some event names is called, on the
 * posting thread, for those names only.
 */
public class NotificationCenter {
    private static final NotificationCenter instance = new NotificationCenter();
    private final Map<String, List<INotificationObserver>> observers = new ConcurrentHashMap<>();

    public static NotificationCenter getInstance() {
        return instance;
    }

    public void addObserver(INotificationObserver observer, String... eventNames) {
        for (String name : eventNames) {
            List<INotificationObserver> list = observers.get(name);
            if (list == null) {
                observers.put(name, list = new CopyOnWriteArrayList<>());
            }
            if (!list.contains(observer)) {
                list.add(observer);
            }
        }
    }

    public void postNotification(String eventName) {
        List<INotificationObserver> list = observers.get(eventName);
        if (list == null) {
            return;
        }
        // The posted name itself is handed on (UpLogManager compares it by reference).
        for (INotificationObserver observer : list) {
            observer.onNotification(eventName, new HashMap<String, Object>());
        }
    }
}
