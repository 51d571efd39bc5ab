/*
 * Reports network state from the ConnectivityManager's active network: one method tests whether it
 * is Wi-Fi, the other whether it is available. Both log any thrown error and return false.
 */
package com.getui.gs.ias.device;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class NetworkUtil {
	public static boolean isWifiConnected(Context context) {
		AppMethodBeat.i(46585);
		boolean bRet = false;
		try {
			ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo wifiNetworkInfo = connectivityManager.getActiveNetworkInfo();

			// Only the active network is checked, so if no network is active or it is another
			// type, the result is false.
			if (wifiNetworkInfo != null && wifiNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
				bRet = true;
			}
		} catch (Throwable e) {
			Logger2.logError(e);
		}
		AppMethodBeat.o(46585);
		return bRet;
	}

	public static boolean isNetworkAvailable(Context context) {
		AppMethodBeat.i(46586);
		try {
			// A null context or no active network falls through to the final false.
			if (context != null) {
				ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo ni = cm.getActiveNetworkInfo();
				if (ni != null) {
					boolean available = ni.isAvailable();
					AppMethodBeat.o(46586);
					return available;
				}
			}
		} catch (Throwable e) {
			Logger2.logError(e);
		}
		AppMethodBeat.o(46586);
		return false;
	}
}
