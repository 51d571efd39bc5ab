/*
 * Sets the launcher icon badge count through ShortcutBadger. For a non-null notification that is
 * not MI push, it also starts BadgeNotificationIntentService with the notification, its id and the
 * count; clearBadge reuses the same path with a count of zero.
 */
package com.cyrotec.app.push.util;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.cyrotec.app.push.service.BadgeNotificationIntentService;

import me.leolin.shortcutbadger.ShortcutBadger;

public class BadgeUtil {
    public static ChangeQuickRedirect changeQuickRedirect;


    public static void updateBadge(Notification notification, int notificationId, Context context, int badge, int MAX, boolean isMIPush) {
		AppMethodBeat.i(70215);
        if (PatchProxy.proxy(new Object[]{notification, new Integer(notificationId), context, new Integer(badge), new Integer(MAX), new Byte(isMIPush ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 2198, new Class[]{Notification.class, Integer.TYPE, Context.class, Integer.TYPE, Integer.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
			AppMethodBeat.o(70215);
            return;
        }
        // The count applied comes from MAX clamped to 0..99: MAX 150 gives 99, MAX 5 gives 5, and
        // MAX 0 or -3 gives 0.
        int badgesToSet = (MAX <= 0 ? 0 : Math.max(0, Math.min(MAX, 99)));

        // With a null notification or MI push, only the launcher badge is set.
        if (notification != null && !isMIPush) {
            Intent intent = new Intent(context, BadgeNotificationIntentService.class);
            intent.putExtra("notification", notification);
            intent.putExtra("notification_id", notificationId);
            intent.putExtra("badge_count", badgesToSet);
            context.startService(intent);
        }

        ShortcutBadger.applyCount(context.getApplicationContext(), badgesToSet);
		AppMethodBeat.o(70215);
    }

    public static void clearBadge(Context context) {
		AppMethodBeat.i(70216);
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 2199, new Class[]{Context.class}, Void.TYPE).isSupported) {
			AppMethodBeat.o(70216);
            return;
        }
        // A null notification skips the service, and MAX 0 yields a count of 0.
        updateBadge(null, 0, context, 0, 0, false);
		AppMethodBeat.o(70216);
    }
}
