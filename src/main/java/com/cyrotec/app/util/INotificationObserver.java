/*
 * Callback contract for receiving a named notification together with a map of its details.
 */
package com.cyrotec.app.util;

import java.util.HashMap;

/**
 * 通知观察者
 */
public interface INotificationObserver {
	void onNotification(String notificationName, HashMap<String, Object> notificationInfo);
}
