package com.cyrotec.app.push.manager;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.RequiresApi;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.dynamicload.PluginManager;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.push.PushManager;
import com.cyrotec.app.push.R;
import com.cyrotec.app.push.util.BadgeUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import me.leolin.shortcutbadger.ShortcutBadger;

public class YmtNotificationMgr {

    public static final String ACTION_NOTIFICATION_DELETED = "com.cyrotec.app.mass.ACTION_NOTIFICATION_DELETED";

    public static final String EXTRA_NOTIFICATION_ID = "com.cyrotec.app.mass.EXTRA_NOTIFICATION_ID";

    // postNotification 的 visibility 参数取值
    public static final int VISIBILITY_PUBLIC = 0;
    public static final int VISIBILITY_PRIVATE = 1;

    public static final String DEFAULT_CHANNEL_ID = "ymt_default";

    public static final String ALWAYS_ON_CHANNEL_ID = "always_on";

    public static final String CHAT_CHANNEL_ID = "chat";

    public static final String IMPORTANT_NOTICE_CHANNEL_ID = "important_notice";

    private static final String STAG_PUSH_NOTIFICATION = "{\"st_channel\":\"push_notification\"}";

    private static YmtNotificationMgr instance;
    private long lastSoundTime = 0L;
    private HashMap<Integer, Integer> unreadCounts = new HashMap<>();// 通知id对应的未读数
    private HashMap<Integer, ArrayList<Integer>> notificationIdsByGroup = new HashMap<>(); // 分组id对应的通知id列表
    private NotificationManager notificationManager;


    private YmtNotificationMgr() {
        notificationManager = (NotificationManager) BaseYMTApp.getContext().getSystemService(Context
                .NOTIFICATION_SERVICE);
    }

    public static YmtNotificationMgr getInstance() {

        if (instance == null) {
            instance = new YmtNotificationMgr();
        }
        return instance;
    }

    public void showNotification(final String msg, final Intent intent) {
        int notificationId = (int) (System.currentTimeMillis() / 1000);
        showNotificationWithoutTitle(notificationId, msg, intent);
    }

    public void showNotificationInGroup(int notificationId, String msg, String url, Intent intent, int groupId) {

        if (notificationIdsByGroup.get(groupId) == null) {
            notificationIdsByGroup.put(groupId, new ArrayList<>());
        }

        ArrayList<Integer> arrayList = notificationIdsByGroup.get(groupId);
        if (arrayList != null) {
            arrayList.add(notificationId);
        }
        showNotificationWithTitle(notificationId, msg, "我的通知", intent);
    }

    public void showNotificationWithTitle(final int notificationId, final String msg, final String url, final Intent intent) {
        postNotification(notificationId, msg, url, intent, true, 1);
    }

    public void postNotification(final int notificationId, final String content, final String title, final Intent
            intent, final boolean shouldPlaySound, int visibility) {
        if (unreadCounts != null) {
            if (unreadCounts.get(notificationId) == null)
                unreadCounts.put(notificationId, 1);
            else
                unreadCounts.put(notificationId, unreadCounts.get(notificationId) + 1);
        }


        intent.putExtra(EXTRA_NOTIFICATION_ID, "" + notificationId);
        intent.putExtra("stag", STAG_PUSH_NOTIFICATION);
        intent.putExtra("ist_replace", "1");

        Intent launchIntent = PluginManager.getInstance().resolveIntent(intent);
        PendingIntent pendingIntent = PendingIntent.getActivity(BaseYMTApp.getContext(),
                notificationId + 100, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE,
                launchIntent.getExtras());

        Intent cancelIntent = new Intent(ACTION_NOTIFICATION_DELETED);
        PendingIntent cancelPendingIntent = PendingIntent.getBroadcast(BaseYMTApp.getContext(),
                notificationId + 100, cancelIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        try {
            Notification.Builder builder = new Notification.Builder(BaseYMTApp.getContext())
                    .setSmallIcon(BaseYMTApp.getContext().getResources().getIdentifier(BaseYMTApp.getApp().getConfig().getNotificationIconName(),
                            "drawable", BaseYMTApp.getApp().getPackageName()))
                    .setPriority(Notification.PRIORITY_HIGH)
                    .setTicker(title)
                    .setWhen(System.currentTimeMillis())
                    .setContentTitle(title)
                    .setDefaults(Notification.DEFAULT_LIGHTS)
                    .setAutoCancel(true)
                    .setContentText(content)
                    .setContentIntent(pendingIntent)
                    .setUsesChronometer(false)
                    .setDeleteIntent(cancelPendingIntent);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                builder.setChannelId(DEFAULT_CHANNEL_ID);
            }

            if (Build.VERSION.SDK_INT >= 21) {
                if (visibility == VISIBILITY_PUBLIC) {
                    builder.setVisibility(VISIBILITY_PUBLIC);
                } else {
                    builder.setVisibility(VISIBILITY_PRIVATE);
                }
            }

            if (!PushManager.getInstance().isInQuietHours()) {
                builder.setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE);
                if (shouldPlaySoundNow()) {
                    builder.setSound(Uri.parse("android.resource://" + BaseYMTApp.getContext().getPackageName() + "/" +
                            R.raw.sms_received));
                }
            }

            BadgeUtil.updateBadge(builder.build(), notificationId, BaseYMTApp.getContext(),
                    unreadCounts.get(notificationId), getTotalUnreadCount(), false);

        } catch (Exception e) {
            LocalLog.log(e);
            e.printStackTrace();
            Trace.error("YmtNotificationMgr notification error", "");
        }
    }

    public void showNotificationWithoutTitle(final int notificationId, final String msg, final Intent intent) {
        showNotificationWithTitle(notificationId, null, msg, intent);
    }


    public int getTotalUnreadCount() {
        if (unreadCounts == null) return 0;
        int result = 0;
        for (Integer key : unreadCounts.keySet()) {
            if (unreadCounts.get(key) != null) {
                result += unreadCounts.get(key);
            }
        }
        return result;
    }

    private static String formatNow() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(new Date());
    }

    /**
     * 距上次播放提示音超过3秒才返回true
     */
    public boolean shouldPlaySoundNow() {
        if ((System.currentTimeMillis() - lastSoundTime) > 3000) {
            lastSoundTime = System.currentTimeMillis();
            return true;
        } else {
            return false;
        }
    }

    public synchronized void clearNotificationsOfGroup(int notificationGroupId) {

        ArrayList<Integer> notificationIds = notificationIdsByGroup.get(notificationGroupId);

        if (notificationIds != null && notificationIds.size() > 0) {
            for (int notificationId : notificationIds) {
                unreadCounts.put(notificationId, 0);
                clearNotification(notificationId);
            }
            notificationIds.clear();
        }
    }

    public int getUnreadCount(int notificationId) {
        if (unreadCounts != null) {
            Integer count = unreadCounts.get(notificationId);
            if (count == null) {
                return 1;
            } else {
                return count;
            }
        } else {
            return 1;
        }
    }


    public void removeUnreadCount(int notificationId) {
        for (Iterator<Map.Entry<Integer, Integer>> iter = unreadCounts.entrySet().iterator(); iter.hasNext(); ) {
            Map.Entry<Integer, Integer> item = iter.next();
            if (item.getKey() == notificationId) {
                iter.remove();
            }
        }
    }

    public void clearNotification(int notificationId) {
        unreadCounts.put(notificationId, 0);
        ShortcutBadger.applyCount(BaseYMTApp.getContext().getApplicationContext(), getTotalUnreadCount());
        notificationManager.cancel(notificationId);
    }

    public void clearAllUnread() {
        ShortcutBadger.applyCount(BaseYMTApp.getContext().getApplicationContext(), 0);
        unreadCounts = new HashMap<>();
    }

    public static void createNotificationChannels() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createAlwaysOnChannel();
            createDefaultChannel();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private static void createAlwaysOnChannel() {
        String appName = BaseYMTApp.getApp().getAppInfo().getAppName();
        String description = appName + "通知渠道";
        int importance = NotificationManager.IMPORTANCE_LOW;
        NotificationChannel channel = new NotificationChannel(ALWAYS_ON_CHANNEL_ID, "常驻通知", importance);
        channel.enableLights(false);
        channel.enableVibration(false);
        channel.setShowBadge(false);
        channel.setBypassDnd(false);
        channel.setLockscreenVisibility(VISIBILITY_PRIVATE);
        channel.setDescription(description);
        channel.setSound(null, null);
        NotificationManager notificationManager = BaseYMTApp.getApp().getSystemService(NotificationManager.class);
        notificationManager.createNotificationChannel(channel);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private static void createDefaultChannel() {
        CharSequence name = BaseYMTApp.getApp().getAppInfo().getAppName();
        String description = "";
        int importance = NotificationManager.IMPORTANCE_HIGH;
        NotificationChannel channel = new NotificationChannel(DEFAULT_CHANNEL_ID, name, importance);

        AudioAttributes att = new AudioAttributes.
                Builder().
                setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).
                setUsage(AudioAttributes.USAGE_NOTIFICATION).build();
        channel.setSound(Uri.parse("android.resource://" + BaseYMTApp.getApp().getPackageName() + "/" +
                R.raw.sms_received), att);
        channel.enableLights(true);
        channel.enableVibration(true);
        channel.setShowBadge(true);
        channel.setBypassDnd(true);
        channel.setLockscreenVisibility(VISIBILITY_PRIVATE);
        channel.setDescription(description);
        NotificationManager notificationManager = BaseYMTApp.getApp().getSystemService(NotificationManager.class);
        notificationManager.createNotificationChannel(channel);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private static void createChatChannel() {
        CharSequence name = "聊天消息";
        String description = "聊一聊消息，与客户、客服等的聊天";
        int importance = NotificationManager.IMPORTANCE_HIGH;
        NotificationChannel channel = new NotificationChannel(CHAT_CHANNEL_ID, name, importance);

        AudioAttributes att = new AudioAttributes.
                Builder().
                setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).
                setUsage(AudioAttributes.USAGE_NOTIFICATION).build();
        channel.setSound(Uri.parse("android.resource://" + BaseYMTApp.getApp().getPackageName() + "/" +
                R.raw.sms_received), att);
        channel.enableLights(true);
        channel.enableVibration(true);
        channel.setShowBadge(true);
        channel.setBypassDnd(true);
        channel.setLockscreenVisibility(VISIBILITY_PRIVATE);
        channel.setDescription(description);
        NotificationManager notificationManager = BaseYMTApp.getApp().getSystemService(NotificationManager.class);
        notificationManager.createNotificationChannel(channel);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private static void createImportantNoticeChannel() {
        CharSequence name = "重要通知";
        String description = "系统通知、促销优惠等";
        int importance = NotificationManager.IMPORTANCE_HIGH;
        NotificationChannel channel = new NotificationChannel(IMPORTANT_NOTICE_CHANNEL_ID, name, importance);

        AudioAttributes att = new AudioAttributes.
                Builder().
                setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).
                setUsage(AudioAttributes.USAGE_NOTIFICATION).build();
        channel.setSound(Uri.parse("android.resource://" + BaseYMTApp.getApp().getPackageName() + "/" +
                R.raw.sms_received), att);
        channel.enableLights(true);
        channel.enableVibration(true);
        channel.setShowBadge(true);
        channel.setBypassDnd(true);
        channel.setDescription(description);
        NotificationManager notificationManager = BaseYMTApp.getApp().getSystemService(NotificationManager.class);
        notificationManager.createNotificationChannel(channel);
    }
}
