/*
 * Reports the device's connectivity from the active NetworkInfo of the system ConnectivityManager;
 * both checks return false on any exception.
 */
package com.getui.gtc.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.tencent.matrix.trace.core.AppMethodBeat;

public final class NetworkUtils {

    /**
     * True only when an active network exists and its type is 1, the ConnectivityManager code for
     * Wi-Fi; a null context throws inside the try and returns false.
     */
    public static boolean isWifiConnected(Context context) {
        AppMethodBeat.i(46884);
        try {
            boolean z = false;
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService("connectivity")).getActiveNetworkInfo();
            if (activeNetworkInfo != null && activeNetworkInfo.getType() == 1) {
                z = true;
            }
            AppMethodBeat.o(46884);
            return z;
        } catch (Throwable e) {
            String.valueOf(e);
            AppMethodBeat.o(46884);
            return false;
        }
    }

    /**
     * Returns the active network's isAvailable value, and false for a null context, no active
     * network, or an exception.
     */
    public static boolean isNetworkAvailable(Context context) {
        AppMethodBeat.i(46885);
        if (context != null) {
            try {
                NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService("connectivity")).getActiveNetworkInfo();
                if (activeNetworkInfo != null) {
                    boolean isAvailable = activeNetworkInfo.isAvailable();
                    AppMethodBeat.o(46885);
                    return isAvailable;
                }
            } catch (Throwable e) {
                String.valueOf(e);
                AppMethodBeat.o(46885);
                return false;
            }
        }
        AppMethodBeat.o(46885);
        return false;
    }
}
