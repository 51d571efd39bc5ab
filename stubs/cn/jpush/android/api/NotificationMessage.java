// Stand-in for JPush's NotificationMessage: the notification handed to JPushMessageReceiver's notify callbacks.
package cn.jpush.android.api;

public class NotificationMessage {
    public String notificationTitle;
    public String notificationContent;
    public String notificationExtras;
}
