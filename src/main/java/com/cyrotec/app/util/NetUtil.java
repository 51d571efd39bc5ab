/*
 * Maps the active connection to one of the type numbers above. No connected network gives 0, Wi-Fi
 * gives 1 and any other non-mobile transport gives 6, while a mobile link is graded by its radio
 * subtype. getNetworkName turns the same number into a short name by indexing NAMES.
 */
package com.cyrotec.app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * The current network as a type number: 0 none, 1 wifi, 2/3/4/5 a 2G/3G/4G/5G mobile network,
 * 6 any other connection.
 */
public class NetUtil {
    private static final int NETWORK_NONE = 0;
    private static final int NETWORK_WIFI = 1;
    private static final int NETWORK_2G = 2;
    private static final int NETWORK_3G = 3;
    private static final int NETWORK_4G = 4;
    private static final int NETWORK_5G = 5;
    private static final int NETWORK_OTHER = 6;
    /**
     * Indexed by the type number, so its order must follow the constants: for example a Wi-Fi link
     * gives 1, and NAMES[1] is "wifi".
     */
    private static final String[] NAMES = {"none", "wifi", "2g", "3g", "4g", "5g", "other"};

    public static int getCurrentNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and a missing active network both fall through to
        // NETWORK_NONE below.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NETWORK_WIFI;
        }
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return NETWORK_OTHER;
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return NETWORK_2G;
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_IWLAN:
                return NETWORK_4G;
            case TelephonyManager.NETWORK_TYPE_NR:
                return NETWORK_5G;
            // UNKNOWN is caught here so that it does not fall into the 3G default.
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                return NETWORK_OTHER;
            // Any subtype not listed above, such as UMTS or HSPA, is counted as 3G.
            default:
                return NETWORK_3G;
        }
    }

    /**
     * Same as getCurrentNetworkType; callers test it against 0 for "no network".
     */
    public static int getActiveNetworkType(Context context) {
        return getCurrentNetworkType(context);
    }

    public static String getNetworkName(Context context) {
        return NAMES[getCurrentNetworkType(context)];
    }
}
