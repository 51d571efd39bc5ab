/*
 * Checks whether the app may draw overlay windows, choosing the test by API level:
 * Settings.canDrawOverlays from Android 6.0, a reflective AppOpsManager.checkOp call before that,
 * and, in the version-specific variant, an actual add and remove of an invisible view on Android
 * 8.0. The reflective and window-based checks return false when they throw.
 */
package com.getui.gs.ias.device;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.lang.reflect.Method;

public class OverlayPermission {

	public static boolean hasOverlayPermission(Context context) {
		AppMethodBeat.i(46587);
		boolean result = false;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			result = Settings.canDrawOverlays(context);
		} else {
			result = checkOpPermission(context);
		}
		AppMethodBeat.o(46587);
		return result;
	}

	/**
	 * On Android 8.0 the permission is checked by adding a test view to the window manager.
	 */
	public static boolean hasOverlayPermissionForVersion(Context context) {
		AppMethodBeat.i(46588);
		boolean result = false;
		// Only API 26 uses the window probe; 27 and later fall through to canDrawOverlays.
		if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
			result = checkWindowPermissionO(context);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			result = Settings.canDrawOverlays(context);
		} else {
			result = checkOpPermission(context);
		}
		AppMethodBeat.o(46588);
		return result;
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	static boolean checkOpPermission(Context context) {
		AppMethodBeat.i(46589);
		boolean result = false;
		try {
			AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
			// checkOp(int, int, String) is reached through reflection; a failed lookup or invoke
			// lands in the catch and returns false.
			Method dispatchMethod = AppOpsManager.class.getMethod("checkOp", new Class[] {
				int.class, int.class, String.class
			});
			// 24 is AppOpsManager.OP_SYSTEM_ALERT_WINDOW
			int invoke = (Integer) dispatchMethod.invoke(appOpsManager, new Object[] { 24,
				Binder.getCallingUid(), context.getApplicationContext().getPackageName() });
			// Only MODE_ALLOWED counts as granted; any other mode gives false.
			result = invoke == AppOpsManager.MODE_ALLOWED;
		} catch (Exception e) {
			AppMethodBeat.o(46589);
			return false;
		}
		AppMethodBeat.o(46589);
		return result;
	}

	@TargetApi(Build.VERSION_CODES.M)
	private static boolean checkWindowPermissionO(Context context) {
		AppMethodBeat.i(46590);
		try {
			WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			// A null window manager skips the probe and returns false.
			if (windowManager != null) {
				View view = new View(context);

				// A zero-size, non-focusable, non-touchable, transparent window keeps the probe
				// invisible and out of input handling; when called from the API 26 branch, the
				// type is always TYPE_APPLICATION_OVERLAY.
				WindowManager.LayoutParams params = new WindowManager.LayoutParams(0, 0,
					Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
						: WindowManager.LayoutParams.TYPE_SYSTEM_ALERT, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, PixelFormat.TRANSPARENT);

				view.setLayoutParams(params);
				// addView throws when overlays are not permitted, so reaching removeView means
				// permission is held; removing the view at once keeps the probe from staying on
				// screen.
				windowManager.addView(view, params);
				windowManager.removeView(view);
				AppMethodBeat.o(46590);
				return true;
			}

		} catch (Exception e) {
			Logger2.logError("hasPermissionForO e:" + e.toString());
		}
		AppMethodBeat.o(46590);
		return false;
	}
}
