/*
 * Static helpers that read app and device facts from the Android framework. They cover version, OS
 * release, Android id, phone ids, Wi-Fi MAC, foreground state, notification permission,
 * advertising id and the installed-app list. Most wrap their work in try/catch, log the failure
 * through Logger2 and return a neutral value ("", 0 or false) instead of throwing. Every path also
 * pairs AppMethodBeat.i with AppMethodBeat.o under the same number before it returns, so a new
 * return added anywhere needs its own o call.
 */
package com.getui.gs.ias.device;

import android.app.ActivityManager;
import android.app.ActivityManager.MemoryInfo;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.getui.gs.ias.core.IasConfig;
import com.getui.gs.ias.entities.SortableEntity;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

public class DeviceInfo {
	/**
	 * Reads versionCode from this package's PackageInfo. Any failure, including a null context,
	 * yields 0.
	 */
	public static int getVersionCode(Context context) {
		AppMethodBeat.i(46600);
		int versionCode;
		try {
			versionCode = context.getPackageManager()
				.getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (Throwable e) {
			Logger2.logError(e);
			AppMethodBeat.o(46600);
			return 0;
		}
		AppMethodBeat.o(46600);
		return versionCode;
	}

	/**
	 * Returns Build.VERSION.RELEASE, or "" if reading it throws.
	 */
	public static String getOsVersion() {
		AppMethodBeat.i(46602);
		String osVersion;
		try {
			osVersion = android.os.Build.VERSION.RELEASE;
		} catch (Throwable e) {
			Logger2.logError(e);
			AppMethodBeat.o(46602);
			return "";
		}
		AppMethodBeat.o(46602);
		return osVersion;
	}

	public static String getVersionName(Context context) {
		AppMethodBeat.i(46601);
		String versionName;
		try {
			versionName = context.getPackageManager()
				.getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Throwable e) {
			Logger2.logError(e);
			AppMethodBeat.o(46601);
			return "";
		}
		AppMethodBeat.o(46601);
		return versionName;
	}

	/**
	 * Shared and starting as "". getOaid returns whatever this field holds at the moment of the
	 * call.
	 */
	static String oaid = "";

	/**
	 * Reads the ANDROID_ID key through Settings.System. The result is null when the setting is
	 * absent, and "" when the lookup throws.
	 */
	public static String getAndroidId(Context context) {
		AppMethodBeat.i(46603);
		String androidId = "";
		try {
			androidId = android.provider.Settings.System.getString(context.getContentResolver(),
				android.provider.Settings.Secure.ANDROID_ID);
		} catch (Throwable e) {
			Logger2.logError(e);
			AppMethodBeat.o(46603);
			return "";
		}
		AppMethodBeat.o(46603);
		return androidId;
	}

	/**
	 * Needs phone-state permission. Without it, getDeviceId throws a SecurityException, which
	 * becomes "". The platform can also return null here, and that null passes through.
	 */
	public static String getImei(Context context) {
		AppMethodBeat.i(46604);
		String imei = "";
		try {
			TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			imei = telephonyManager.getDeviceId();
		} catch (Throwable e) {
			Logger2.logError(e);
			AppMethodBeat.o(46604);
			return "";
		}
		AppMethodBeat.o(46604);
		return imei;
	}

	/**
	 * Unlike getImei, a null or empty subscriber id is normalised to "". The caller therefore
	 * always gets a non-null string.
	 */
	public static String getImsi(Context context) {
		AppMethodBeat.i(46605);
		String imsi = "";

		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			imsi = tm.getSubscriberId();
			imsi = TextUtils.isEmpty(imsi) ? "" : imsi;
		} catch (Throwable t) {
			Logger2.logError(t);
			AppMethodBeat.o(46605);
			return "";
		}
		AppMethodBeat.o(46605);
		return imsi;
	}

	/**
	 * From Android M on, walks the network interfaces and formats the first "wlan0" that has a
	 * hardware address. Each byte becomes two uppercase hex digits and a colon, so the bytes 0x0A,
	 * 0xFF give "0A:FF:" and then "0A:FF" once the last colon is cut. No such interface gives "".
	 * Before M, the WifiManager value is returned as is and can be null.
	 */
	public static String getMacAddress(Context context) {
		AppMethodBeat.i(46606);
		try {

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				final Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();

				while (interfaces.hasMoreElements()) {
					NetworkInterface iF = interfaces.nextElement();

					if (!"wlan0".equalsIgnoreCase(iF.getName())) {
						continue;
					}

					byte[] addresses = iF.getHardwareAddress();
					if (addresses == null || addresses.length == 0) {
						continue;
					}

					StringBuilder buf = new StringBuilder();
					for (byte b : addresses) {
						buf.append(String.format("%02X:", b));
					}

					if (buf.length() > 0) {
						buf.deleteCharAt(buf.length() - 1);
					}
					String mac = buf.toString();

					Logger2.logInfo("interfaceName=" + iF.getName() + ", mac=" + mac);
					AppMethodBeat.o(46606);
					return mac;
				}
				AppMethodBeat.o(46606);
				return "";
			} else {
				WifiManager wifiMan = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
				WifiInfo wifiInfo = wifiMan.getConnectionInfo();
				String macaddress = wifiInfo.getMacAddress();
				AppMethodBeat.o(46606);
				return macaddress;
			}
		} catch (Throwable t) {
			Logger2.logError(t);
			AppMethodBeat.o(46606);
			return "";
		}
	}

	/**
	 * Checks only the process whose name equals the package name exactly. A secondary process such
	 * as "pkg:remote" never counts. A null process list, or any failure, returns false.
	 */
	public static boolean isAppInForeground(final Context context) {
		AppMethodBeat.i(46607);
		try {
			android.app.ActivityManager am = (android.app.ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE);

			String packageName = context.getPackageName();
			List<android.app.ActivityManager.RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();
			if (appProcesses == null) {
				AppMethodBeat.o(46607);
				return false;
			}
			for (android.app.ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
				if (appProcess.processName.equals(packageName)
						&& appProcess.importance == android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
					AppMethodBeat.o(46607);
					return true;
				}
			}

		} catch (Throwable t) {
			Logger2.logError(t);
		}
		AppMethodBeat.o(46607);
		return false;
	}

	/**
	 * Below API 19 it returns true without checking. Otherwise it reads the hidden
	 * OP_POST_NOTIFICATION constant by reflection; the argument to get is ignored because the
	 * field is static. It then calls checkOpNoThrow for this app's uid and package and returns
	 * true only for MODE_ALLOWED. It catches Exception rather than Throwable, so an Error escapes.
	 */
	public static boolean isNotificationEnabled(Context context) {
		AppMethodBeat.i(46608);

		String CHECK_OP_NO_THROW = "checkOpNoThrow";
		String OP_POST_NOTIFICATION = "OP_POST_NOTIFICATION";

		Class appOpsClass = null;

		try {
			AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
			ApplicationInfo appInfo = context.getApplicationInfo();
			String pkg = context.getApplicationContext().getPackageName();
			int uid = appInfo.uid;

			int currentApiVersion = Build.VERSION.SDK_INT;
			if (currentApiVersion < 19) {
				AppMethodBeat.o(46608);
				return true;
			}

			appOpsClass = Class.forName(AppOpsManager.class.getName());
			Method checkOpNoThrowMethod = appOpsClass.getMethod(CHECK_OP_NO_THROW, Integer.TYPE, Integer.TYPE,
					String.class);
			Field opPostNotificationValue = appOpsClass.getDeclaredField(OP_POST_NOTIFICATION);

			int value = (int) opPostNotificationValue.get(Integer.class);
			boolean bool = ((int) checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);
			AppMethodBeat.o(46608);
			return bool;

		} catch (Exception e) {
			Logger2.logError(e);
		}
		AppMethodBeat.o(46608);
		return false;
	}

	/**
	 * Starts the advertising-id fetch with an OaidListener and returns the current oaid field. It
	 * does not wait for the fetch, so a call before any result has arrived returns "".
	 */
	public static String getOaid(Context context) {
		AppMethodBeat.i(46609);
		try {
			AdvertisingIdFetcher.fetchAdvertisingIdAsync(context, new OaidListener());
			AppMethodBeat.o(46609);
			return oaid;
		} catch (Throwable t) {
			Logger2.logError(t);
		}
		AppMethodBeat.o(46609);
		return "";
	}

	/**
	 * Returns an empty list when hasEnoughMemory says no. Otherwise it builds one SortableEntity
	 * per non-system package and sorts the list with EntryComparator. A package that throws is
	 * logged and skipped. getInstalledPackages itself sits outside any try, so its failure
	 * propagates to the caller.
	 */
	public static List getInstalledAppList(Context context) {
		AppMethodBeat.i(46610);
		List appList = new ArrayList();

		if (!hasEnoughMemory()) {
			Logger2.logInfo("memony low, do not scan app list");
			AppMethodBeat.o(46610);
			return appList;
		}

		EntryComparator comparator = new EntryComparator();

		PackageManager pm = context.getPackageManager();

		List<PackageInfo> packageInfoList = pm.getInstalledPackages(0);
		for (int i = 0; i < packageInfoList.size(); i++) {
			try {
				PackageInfo packageInfo = packageInfoList.get(i);
				ApplicationInfo appInfo = packageInfo.applicationInfo;

				// Drops any package whose FLAG_SYSTEM bit is set, leaving only apps without that
				// flag.
				if ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0) {
					continue;
				}

				SortableEntity entity = new SortableEntity();
				entity.setAppName(appInfo.loadLabel(pm).toString());
				entity.setPackageName(appInfo.packageName);
				entity.setVersionCode(String.valueOf(packageInfo.versionCode));
				entity.setVersionName(packageInfo.versionName);
				appList.add(entity);
			} catch (Exception e) {
				Logger2.logError(e);
			}
		}

		Collections.sort(appList, comparator);
		AppMethodBeat.o(46610);
		return appList;
	}

	/**
	 * Both limits are strict and in megabytes. The app figure is max − total + free, the heap the
	 * VM can still hand out. For example, max 256, total 100 and free 20 give 176 > 30, and 150 MB
	 * of system memory passes > 100, so the result is true. A lowMemory flag, a null
	 * IasConfig.appContext or any other throwable gives false.
	 */
	private static boolean hasEnoughMemory() {
		AppMethodBeat.i(46611);

		try {
			ActivityManager activityManager = (ActivityManager) IasConfig.appContext
					.getSystemService(Context.ACTIVITY_SERVICE);
			MemoryInfo miMemory = new MemoryInfo();
			activityManager.getMemoryInfo(miMemory);

			long systemMemory = miMemory.availMem / 1024 / 1024;
			Logger2.logInfo("system available memory = " + systemMemory + "M");

			if (miMemory.lowMemory) {
				Logger2.logInfo("system in lowMemory, available menmory = " + systemMemory + "M");
				AppMethodBeat.o(46611);
				return false;
			}

			long vmaxMemory = Runtime.getRuntime().maxMemory();
			long vtotalMemory = Runtime.getRuntime().totalMemory();
			long vfreeMemory = Runtime.getRuntime().freeMemory();

			Logger2.logInfo("app max heap = " + vmaxMemory / 1024 / 1024 + "M");

			long appMemory = (vmaxMemory - vtotalMemory + vfreeMemory) / 1024 / 1024;
			Logger2.logInfo("app available heap = " + appMemory + "M");

			boolean result = appMemory > 30 && systemMemory > 100;
			AppMethodBeat.o(46611);
			return result;
		} catch (Throwable t) {
			Logger2.logError(t);
		}
		AppMethodBeat.o(46611);
		return false;
	}
}
