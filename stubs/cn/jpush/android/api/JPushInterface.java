// Stand-in for JPush's JPushInterface: keeps the registration id, alias, tags and silence time in SharedPreferences and reports registration and alias/tag results to the app's JPushMessageReceiver.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class JPushInterface {
    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String ACTION_OPERATOR_RESULT = "cn.jpush.android.intent.RECEIVE_MESSAGE";
    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";
    public static final String EXTRA_MSG_ID = "cn.jpush.android.MSG_ID";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
    public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";
    public static final String EXTRA_ALIAS = "cn.jpush.android.ALIAS";
    public static final String EXTRA_TAGS = "cn.jpush.android.TAGS";
    public static final String EXTRA_SEQUENCE = "cn.jpush.android.SEQUENCE";
    private static boolean debugMode;
    private static BasicPushNotificationBuilder defaultBuilder;

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("jpush_standin", Context.MODE_PRIVATE);
    }

    /**
     * Only stores the flag, which nothing here reads, whereas JPush turns on its debug logging.
     */
    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    /**
     * Makes up a random local id rather than registering with JPush's servers.
     */
    public static void init(Context context) {
        SharedPreferences sp = prefs(context);
        if (!sp.contains("registration_id")) {
            // Registration completes after init returns, as the SDK's does, and is reported to the receiver.
            String id = UUID.randomUUID().toString().replace("-", "");
            new Handler(Looper.getMainLooper()).post(() -> {
                if (!sp.contains("registration_id")) {
                    sp.edit().putString("registration_id", id).apply();
                    send(context, new Intent(ACTION_REGISTRATION_ID).putExtra(EXTRA_REGISTRATION_ID, id));
                }
            });
        }
    }

    private static void send(Context context, Intent intent) {
        context.sendBroadcast(intent.setPackage(context.getPackageName()));
    }

    public static String getRegistrationID(Context context) {
        return prefs(context).getString("registration_id", "");
    }

    /**
     * Stores and reports the alias at once with no network call and no failure, unlike JPush,
     * which sets it on its server and can report an error.
     */
    public static void setAlias(Context context, int sequence, String alias) {
        prefs(context).edit().putString("alias", alias).apply();
        send(context, new Intent(ACTION_OPERATOR_RESULT).putExtra(EXTRA_ALIAS, alias).putExtra(EXTRA_SEQUENCE, sequence));
    }

    /** Keeps the tags JPush accepts: non-empty, at most 40 characters of letters, digits, _, -, @, #, ! or ".". */
    public static Set<String> filterValidTags(Set<String> tags) {
        Set<String> valid = new HashSet<>();
        if (tags == null) {
            return valid;
        }
        for (String tag : tags) {
            if (tag != null && tag.matches("[\\p{L}0-9_\\-@#!.]{1,40}")) {
                valid.add(tag);
            }
        }
        return valid;
    }

    public static void setTags(Context context, int sequence, Set<String> tags) {
        prefs(context).edit().putStringSet("tags", new HashSet<>(tags)).apply();
        send(context, new Intent(ACTION_OPERATOR_RESULT).putStringArrayListExtra(EXTRA_TAGS, new ArrayList<>(tags)).putExtra(EXTRA_SEQUENCE, sequence));
    }

    /**
     * Only records the period; nothing here silences notifications as JPush does.
     */
    public static void setSilenceTime(Context context, int startHour, int startMinute, int endHour, int endMinute) {
        prefs(context).edit().putString("silence_time", startHour + ":" + startMinute + "-" + endHour + ":" + endMinute).apply();
    }

    public static void setDefaultPushNotificationBuilder(BasicPushNotificationBuilder builder) {
        defaultBuilder = builder;
    }
}
