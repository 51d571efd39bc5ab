/*
 * Tracks facts about the running process: whether it is the app's main process and its name, both
 * found once through ActivityManager and then cached, plus a start time, a new-build flag, a
 * background flag and a saved reset time. onProcessStart must run before getStartTime and
 * isNewVersion mean anything. onProcessStop saves this build's function code to preferences, and
 * the next onProcessStart compares against it. The public start-state fields say how the app was
 * entered, and resetStartState turns them into a hot start. Each traced method calls
 * AppMethodBeat.i on entry and AppMethodBeat.o on every return path.
 */
package com.cyrotec.app.mass.manager;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;
import android.os.SystemClock;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.interfaces.IProcessInfoProvider;
import com.cyrotec.app.persistence.BaseAppPreferences;

import java.util.List;

/**
 * 1、baseinfo
 * 2、page起始信息
 */
public class ProcessInfoManager implements IProcessInfoProvider {

	/**
	 * Passed to every PatchProxy.proxy call; when the proxy reports the call as supported, the
	 * method returns the proxy's result and skips its own body.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;

	/**
	 * Preferences key for the function code that onProcessStop saves and onProcessStart compares
	 * against.
	 */
	public static final String KEY_FUNCTION_CODE = "key_function_code";
	public static final String KEY_LAST_OPEN_TIME = "key_last_open_time";
	/**
	 * Values for startType: it starts as COLD_START and resetStartState moves it to HOT_START.
	 */
	public static final String COLD_START = "cold_start";
	public static final String HOT_START = "hot_start";
	public static final String DEFAULT = "default";
	public static final String PUSH = "push";
	public static final String SCHEME = "scheme";

	public static final String ALWAYS = "always";

	private static volatile ProcessInfoManager instance;
	/**
	 * Null until isMainProcess first runs; after that it holds the answer for the rest of the
	 * process.
	 */
	private Boolean mainProcessCache;
	/**
	 * Taken from SystemClock.elapsedRealtime, so it counts from boot including deep sleep and is
	 * not a wall-clock time; it stays 0 until onProcessStart.
	 */
	private long startElapsedTime;
	private String processName;
	private long lastOpenTime;
	private boolean newVersion;
	private boolean backgroundFlag;


	private ProcessInfoManager() {
	}

	public static ProcessInfoManager getInstance() {
		AppMethodBeat.i(69495);
		PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1410, new Class[0], ProcessInfoManager.class);
		if (result.isSupported) {
			ProcessInfoManager instance2 = (ProcessInfoManager) result.result;
			AppMethodBeat.o(69495);
			return instance2;
		}
		// Created on first use and returned on every later call.
		if (instance == null) {
			instance = new ProcessInfoManager();
		}
		ProcessInfoManager processInfoManager = instance;
		AppMethodBeat.o(69495);
		return processInfoManager;
	}

	@Override
	public boolean isMainProcess() {
		AppMethodBeat.i(69496);
		PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1411, new Class[0], Boolean.TYPE);
		if (result.isSupported) {
			boolean booleanValue = ((Boolean) result.result).booleanValue();
			AppMethodBeat.o(69496);
			return booleanValue;
		}
		if (mainProcessCache != null) {
			boolean isMainProcess = mainProcessCache.booleanValue();
			AppMethodBeat.o(69496);
			return isMainProcess;
		}
		// Set to false before the scan so that, if no running entry matches, false is cached and
		// the scan is not repeated.
		mainProcessCache = false;
		ActivityManager am = (ActivityManager) BaseYMTApp.getApp().getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
		String mainProcessName = BaseYMTApp.getApp().getPackageName();
		int myPid = Process.myPid();
		for (ActivityManager.RunningAppProcessInfo info : processInfos) {
			// Both the pid and the package name must match, so another process of this app, which
			// runs under its own process name, gets false.
			if (info.pid == myPid && mainProcessName.equals(info.processName)) {
				mainProcessCache = true;
			}
		}
		boolean booleanValue2 = mainProcessCache;
		AppMethodBeat.o(69496);
		return booleanValue2;
	}

	@Override
	public String getProcessName() {
		AppMethodBeat.i(69497);
		PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1412, new Class[0], String.class);
		if (result.isSupported) {
			String str = (String) result.result;
			AppMethodBeat.o(69497);
			return str;
		}
		// The lookup runs only while no name is cached; if no entry has this pid, processName
		// stays empty and the next call scans again.
		if (TextUtils.isEmpty(processName)) {
			ActivityManager am = (ActivityManager) BaseYMTApp.getApp().getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
			int myPid = Process.myPid();
			for (ActivityManager.RunningAppProcessInfo info : processInfos) {
				if (info.pid == myPid) {
					// There is no break, so if several entries carry this pid, the last one wins.
					processName = info.processName;
				}
			}
		}
		String str2 = processName;
		AppMethodBeat.o(69497);
		return str2;
	}

	/**
	 * Flag for the first start of a new version. onProcessStart sets it when a stored function code
	 * differs from this build's; onProcessStop clears it.
	 */
	@Override
	public boolean isNewVersion() {
		return newVersion;
	}

	/**
	 * An activity of this process has been shown, so the app's pages are already up.
	 */
	@Override
	public boolean isAppStarted() {
		return BaseYMTApp.getApp().getCurrentActivity() != null;
	}

	@Override
	public long getStartTime() {
		// To measure time since start, subtract this from SystemClock.elapsedRealtime, not from
		// System.currentTimeMillis.
		return startElapsedTime;
	}

	@Override
	public void onProcessStart() {
		AppMethodBeat.i(69498);
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1413, new Class[0], Void.TYPE).isSupported) {
			AppMethodBeat.o(69498);
		} else {
			startElapsedTime = SystemClock.elapsedRealtime();
			// Read before onProcessStop overwrites it, so it holds the code of the build that last
			// stopped.
			String storedCode = BaseAppPreferences.getInstance().getString(KEY_FUNCTION_CODE, "");
			// On a first run nothing is stored and the flag is false; if the stored code is A and
			// this build's is B, it is true; if both are A, it is false.
			newVersion = !TextUtils.isEmpty(storedCode) && !storedCode.equals(BaseYMTApp.getApp().getAppInfo().getFCode());
			AppMethodBeat.o(69498);
		}
	}

	@Override
	public void onProcessStop() {
		AppMethodBeat.i(69499);
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1414, new Class[0], Void.TYPE).isSupported) {
			AppMethodBeat.o(69499);
			return;
		}
		// Stores this build's code, so the next onProcessStart of the same build finds equal codes
		// and reports no new version.
		newVersion = false;
		setBackgroundFlag(true);
		BaseAppPreferences.getInstance().putString(KEY_FUNCTION_CODE, BaseYMTApp.getApp().getAppInfo().getFCode());
		AppMethodBeat.o(69499);
	}

	/**
	 * Returns the wall-clock millis written by reset, not a duration. It is cached once
	 * positive. A value of 0 means nothing was stored, and preferences are read again on the next
	 * call.
	 */
	@Override
	public long getLastResetTime() {
		AppMethodBeat.i(69500);
		PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1415, new Class[0], Long.TYPE);
		if (result.isSupported) {
			long longValue = ((Long) result.result).longValue();
			AppMethodBeat.o(69500);
			return longValue;
		} else if (lastOpenTime > 0) {
			long j = lastOpenTime;
			AppMethodBeat.o(69500);
			return j;
		} else {
			lastOpenTime = BaseAppPreferences.getInstance().getLong(KEY_LAST_OPEN_TIME, 0);
			long j2 = lastOpenTime;
			AppMethodBeat.o(69500);
			return j2;
		}
	}

	@Override
	public void reset() {

		AppMethodBeat.i(69501);
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1416, new Class[0], Void.TYPE).isSupported) {
			AppMethodBeat.o(69501);
		} else {
			// Wall-clock time, read back by getLastResetTime, also on a later run.
			lastOpenTime = System.currentTimeMillis();
			BaseAppPreferences.getInstance().putLong(KEY_LAST_OPEN_TIME, lastOpenTime);
			AppMethodBeat.o(69501);
		}

	}

	/**
	 * 标记是否在后台
	 */
	public void setBackgroundFlag(boolean backgroundFlag) {
		this.backgroundFlag = backgroundFlag;
	}

	@Override
	public boolean isRunning() {
		// Returns the flag from setBackgroundFlag; onProcessStop sets it to true, and no code in
		// this class sets it back to false.
		return backgroundFlag;
	}

	/**
	 * They describe how the app was entered, and start as a cold start from the default source
	 * with no scheme data.
	 */
	public String startType = COLD_START;
	public String functionCode = DEFAULT;
	public String entrySource = DEFAULT;
	public String schemeData = "";

	public void resetStartState() {
		AppMethodBeat.i(69502);
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1417, new Class[0], Void.TYPE).isSupported) {
			AppMethodBeat.o(69502);
			return;
		}
		// Only startType, functionCode and schemeData change; entrySource keeps its last value.
		ProcessInfoManager.getInstance().startType = HOT_START;
		ProcessInfoManager.getInstance().functionCode = DEFAULT;
		ProcessInfoManager.getInstance().schemeData = "";
		AppMethodBeat.o(69502);
	}

}
