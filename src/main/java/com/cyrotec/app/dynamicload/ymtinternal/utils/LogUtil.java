/*
 * Writes Android log lines under either a caller-given tag or the fixed "plugin" tag, and only
 * when the app reports debug mode. Each untagged method forwards to its tagged counterpart. The
 * tagged method drops the line if debugging is off or the message is null or empty. Each method
 * also gives a Robust hotfix patch the first chance to replace it, and brackets its body with
 * AppMethodBeat trace calls.
 */
package com.cyrotec.app.dynamicload.ymtinternal.utils;

import android.text.TextUtils;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.cyrotec.app.application.BaseYMTApp;

public class LogUtil {

	// Robust hotfix redirect
	public static ChangeQuickRedirect changeQuickRedirect;
	static final String defaultTag = "plugin";
	/**
	 * Read once when the class loads, so the app object must already exist at first use, and a
	 * later change to the debug flag is not seen.
	 */
	static final boolean debugEnabled;

	static {
		AppMethodBeat.i(68625);
		debugEnabled = BaseYMTApp.getApp().isDebug();
		AppMethodBeat.o(68625);
	}

	public static void info(String message) {
		AppMethodBeat.i(68617);
		if (PatchProxy.proxy(new Object[]{message}, null, changeQuickRedirect, true, 341, new Class[]{String.class}, Void.TYPE).isSupported) {
			AppMethodBeat.o(68617);
			return;
		}
		// Forwarding keeps the debug and empty-message checks in one place per level.
		infoWithTag(defaultTag, message);
		AppMethodBeat.o(68617);
	}
	

	public static void infoWithTag(String tag, String message) {
		AppMethodBeat.i(68618);
		if (PatchProxy.proxy(new Object[]{tag, message}, null, changeQuickRedirect, true, 342, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
			AppMethodBeat.o(68618);
			return;
		}
		// In release builds nothing is written, and null or empty messages are dropped in every
		// build.
		if (debugEnabled && !TextUtils.isEmpty(message))
			Log.i(tag, message);
		AppMethodBeat.o(68618);
	}

	public static void error(String message) {
		AppMethodBeat.i(68619);
		if (PatchProxy.proxy(new Object[]{message}, null, changeQuickRedirect, true, 343, new Class[]{String.class}, Void.TYPE).isSupported) {
			AppMethodBeat.o(68619);
			return;
		}
		errorWithTag(defaultTag, message);
		AppMethodBeat.o(68619);
	}

	public static void errorWithTag(String tag, String message) {
		AppMethodBeat.i(68620);
		if (PatchProxy.proxy(new Object[]{tag, message}, null, changeQuickRedirect, true, 344, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
			AppMethodBeat.o(68620);
			return;
		}
		if (debugEnabled && !TextUtils.isEmpty(message))
			Log.e(tag, message);
		AppMethodBeat.o(68620);
	}

	public static void warn(String message) {
		AppMethodBeat.i(68621);
		if (PatchProxy.proxy(new Object[]{message}, null, changeQuickRedirect, true, 345, new Class[]{String.class}, Void.TYPE).isSupported) {
			AppMethodBeat.o(68621);
			return;
		}
		warnWithTag(defaultTag, message);
		AppMethodBeat.o(68621);
	}

	public static void warnWithTag(String tag, String message) {
		AppMethodBeat.i(68622);
		if (PatchProxy.proxy(new Object[]{tag, message}, null, changeQuickRedirect, true, 346, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
			AppMethodBeat.o(68622);
			return;
		}
		if (debugEnabled && !TextUtils.isEmpty(message))
			Log.w(tag, message);
		AppMethodBeat.o(68622);
	}

	public static void debug(String message) {
		AppMethodBeat.i(68623);
		if (PatchProxy.proxy(new Object[]{message}, null, changeQuickRedirect, true, 347, new Class[]{String.class}, Void.TYPE).isSupported) {
			AppMethodBeat.o(68623);
			return;
		}
		debugWithTag(defaultTag, message);
		AppMethodBeat.o(68623);
	}
	
	/**
	 * Unlike the info, error and warn forms, the tagged debug form is private, so outside callers
	 * can log debug lines only under the default tag.
	 */
	private static void debugWithTag(String tag, String message) {
		AppMethodBeat.i(68624);
		if (PatchProxy.proxy(new Object[]{tag, message}, null, changeQuickRedirect, true, 348, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
			AppMethodBeat.o(68624);
			return;
		}
		if (debugEnabled && !TextUtils.isEmpty(message))
			Log.d(tag, message);
		AppMethodBeat.o(68624);
	}

}
