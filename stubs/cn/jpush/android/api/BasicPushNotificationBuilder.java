// Stand-in for JPush's BasicPushNotificationBuilder: holds the icon, flags and defaults of JPush's notifications.
package cn.jpush.android.api;

import android.content.Context;

public class BasicPushNotificationBuilder {
    public int statusBarDrawable;
    public int notificationFlags;
    public int notificationDefaults;
    final Context context;

    public BasicPushNotificationBuilder(Context context) {
        this.context = context;
    }
}
