/*
 * Receives a notification, its id and a badge count by intent. It sets the launcher badge through
 * ShortcutBadger and posts the notification with NotificationManager on the IntentService worker
 * thread. onStart caches the NotificationManager, and onHandleIntent fetches it itself if the
 * cache is still empty. When a notification on API 23 or later has no small icon, a debug trace
 * records a caller location. Any exception from posting is logged rather than thrown.
 */
package com.cyrotec.app.push.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import me.leolin.shortcutbadger.ShortcutBadger;

/**
 * 角标通知中介Service
 */
public class BadgeNotificationIntentService extends IntentService{

    public static ChangeQuickRedirect changeQuickRedirect;
    private NotificationManager notificationManager;
    public BadgeNotificationIntentService() {
        super("BadgeNotificationIntentService");
    }
    @Override
    public void onStart(Intent intent, int startId) {
        AppMethodBeat.i(70183);
        if (PatchProxy.proxy(new Object[]{intent, new Integer(startId)}, this, changeQuickRedirect, false, 2168, new Class[]{Intent.class, Integer.TYPE}, Void.TYPE).isSupported) {
            AppMethodBeat.o(70183);
            return;
        }

        super.onStart(intent, startId);

        // This runs after super.onStart has already queued the intent, so the worker thread may
        // reach onHandleIntent before the field is set; hence the fallback lookup there.
        notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        AppMethodBeat.o(70183);
    }

    @Override
    public void onHandleIntent(Intent intent) {
        AppMethodBeat.i(70184);
        if (PatchProxy.proxy(new Object[]{intent}, this, changeQuickRedirect, false, 2169, new Class[]{Intent.class}, Void.TYPE).isSupported) {
            AppMethodBeat.o(70184);
            return;
        }

        if (intent != null) {
            Notification notification = intent.getParcelableExtra("notification");
            // Both id and badge count default to 0 when the extra is missing, so intents without
            // an id share notification slot 0.
            int id = intent.getIntExtra("notification_id", 0);
            int badgeCount = intent.getIntExtra("badge_count", 0);
            ShortcutBadger.applyNotification(this.getApplicationContext(), notification, badgeCount);
            if (null == notificationManager) {
                notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
            }
            if (null != notificationManager) {
                try {
                    // getSmallIcon exists only from API 23, which is why the version is checked
                    // first.
                    if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && notification.getSmallIcon() == null){
                        Trace.debug("BadgeNotificationIntentService notification small ymt_icon null", getCallerLocation());
                    }
                    // Posting with an id already shown replaces that notification instead of
                    // adding another.
                    notificationManager.notify(id, notification);
                } catch (Exception e) {
                    LocalLog.log(e);
                    e.printStackTrace();
                    Trace.debug("BadgeNotificationIntentService notification error", "");
                }
            }

        }

        AppMethodBeat.o(70184);
    }

    private static String getCallerLocation(){
        AppMethodBeat.i(70185);
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2170, new Class[0], String.class);
        if (result.isSupported) {
            String value = (String) result.result;
            AppMethodBeat.o(70185);
            return value;
        }

        // The frame is picked by position alone: with 8 frames index 5 is used; with 3 frames the
        // last, index 2, is used. The result reads class.method.line.
        StackTraceElement[] stackTraceElemens = Thread.currentThread().getStackTrace();
        StackTraceElement callerLocation = null;
        if(stackTraceElemens.length > 5){
            callerLocation = stackTraceElemens[5];
        }else{
            callerLocation = stackTraceElemens[stackTraceElemens.length -1];
        }
        String location = callerLocation.getClassName()+"."+callerLocation.getMethodName()+"."+callerLocation.getLineNumber();
        AppMethodBeat.o(70185);
        return location;
    }
}
