// Stand-in for Shumei's SmAntiFraud: keeps one device id per install in SharedPreferences and hands it to the registered callback.
package com.ishumei.smantifraud;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class SmAntiFraud {
    private static IServerSmidCallback serverIdCallback;
    private static String deviceId;

    public static class SmOption {
        private String organization;
        private String channel;

        public void setOrganization(String organization) {
            this.organization = organization;
        }

        public void setChannel(String channel) {
            this.channel = channel;
        }
    }

    public interface IServerSmidCallback {
        void onReceive(String deviceId, int code);
    }

    public static void registerServerIdCallback(IServerSmidCallback callback) {
        serverIdCallback = callback;
    }

    /**
     * Reads the id stored by an earlier start, or makes and stores a new one, then hands it to the
     * registered callback with code 0.
     */
    public static void create(Context context, SmOption option) {
        SharedPreferences prefs = context.getSharedPreferences("smantifraud", Context.MODE_PRIVATE);
        deviceId = prefs.getString("device_id", null);
        if (deviceId == null) {
            deviceId = "SM" + UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("device_id", deviceId).apply();
        }
        if (serverIdCallback != null) {
            serverIdCallback.onReceive(deviceId, 0);
        }
    }

    public static String getDeviceId() {
        return deviceId;
    }
}
