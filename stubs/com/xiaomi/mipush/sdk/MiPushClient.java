// Stand-in for Xiaomi's MiPushClient: registers with the app id/key, keeps the reg id, alias and accept time in SharedPreferences and reports the command results to the app's PushMessageReceiver.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.Arrays;
import java.util.UUID;

public class MiPushClient {
    public static final String COMMAND_REGISTER = "register";
    public static final String COMMAND_SET_ALIAS = "set-alias";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("mipush_standin", Context.MODE_PRIVATE);
    }

    /**
     * No server is contacted: the reg id is a random local string kept across calls, the app key
     * is ignored, and the result code is always 0, whereas MiPush can report failure.
     */
    public static void registerPush(Context context, String appId, String appKey) {
        SharedPreferences sp = prefs(context);
        if (!sp.contains("reg_id")) {
            sp.edit().putString("app_id", appId).putString("reg_id", UUID.randomUUID().toString().replace("-", "")).apply();
        }
        sendCommand(context, COMMAND_REGISTER, getRegId(context));
    }

    public static void setAlias(Context context, String alias, String category) {
        prefs(context).edit().putString("alias", alias).apply();
        sendCommand(context, COMMAND_SET_ALIAS, alias);
    }

    private static void sendCommand(Context context, String command, String argument) {
        Intent intent = new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE).setPackage(context.getPackageName());
        intent.putExtra(PushMessageReceiver.EXTRA_COMMAND, new MiPushCommandMessage(command, 0L, Arrays.asList(argument)));
        context.sendBroadcast(intent);
    }

    public static String getRegId(Context context) {
        return prefs(context).getString("reg_id", null);
    }

    /**
     * The accept time is only stored, and nothing here reads it back to hold notifications.
     */
    public static void setAcceptTime(Context context, int startHour, int startMin, int endHour, int endMin, String category) {
        prefs(context).edit().putString("accept_time", startHour + ":" + startMin + "-" + endHour + ":" + endMin).apply();
    }
}
