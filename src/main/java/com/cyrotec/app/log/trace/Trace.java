/*
 * Static entry points for structured trace logging. Each level method builds a TraceEntity tagged
 * with its caller's location and passes it to writeEntry. writeEntry turns the entity into JSON
 * with Gson, wraps it in a LogEntity, queues it with UpLogManager and writes it to the local log
 * under tag "trace". The debug variants do nothing unless the app is in debug mode.
 */
package com.cyrotec.app.log.trace;

import com.google.gson.Gson;
import com.tencent.mars.xlog.Log;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.log.uplog.LogEntity;
import com.cyrotec.app.log.uplog.UpLogManager;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class Trace {

	/**
	 * These are non-final, so reassigning one changes the level written into every later entry.
	 */
	public static String levelDebug = "debug";
	public static String levelInfo = "info";
	public static String levelWarning = "warning";
	public static String levelError = "error";

	/**
	 * Both values are read once, when the class loads, so BaseYMTApp.getApp() must be ready before
	 * Trace is first used.
	 */
	static Object deviceInfo = BaseYMTApp.getApp().getDeviceInfo().getDeviceIdentifier();
	static String appVersion = BaseYMTApp.getApp().getAppInfo().getAppVersion();

	/**
	 * 输出关键路径调试日志
	 */
	public static void debug(String message) {
		if (BaseYMTApp.getApp().isDebug()) {
			// callerLocation is called twice, and both calls come from this method, so both give
			// the same caller.
			LogUtil.logDebugTagEight(callerLocation());
			writeEntry(new TraceEntity(callerLocation(), levelDebug, message));
		}
	}

	/**
	 * 输出关键路径日志
	 */
	public static void info(String message) {
		LogUtil.logDebugTagEight(callerLocation());
		writeEntry(new TraceEntity(callerLocation(), levelInfo, message));
	}

	/**
	 * 输出关键路径日志
	 */
	public static void warning(String message) {
		LogUtil.logDebugTagEight(callerLocation());
		writeEntry(new TraceEntity(callerLocation(), levelWarning, message));
	}

	/**
	 * 输出关键路径日志
	 */
	public static void error(String message) {
		LogUtil.logDebugTagEight(callerLocation());
		writeEntry(new TraceEntity(callerLocation(), levelError, message));
	}

	/**
	 * 输出关键路径调试日志
	 */
	public static void debug(String message, String detail) {
		if (BaseYMTApp.getApp().isDebug()) {
			LogUtil.logDebugTagEight(callerLocation());
			writeEntry(new TraceEntity(callerLocation(), levelDebug, message, detail));
		}
	}

	/**
	 * 输出关键路径日志
	 */
	public static void info(String message, String detail) {
		LogUtil.logDebugTagEight(callerLocation());
		writeEntry(new TraceEntity(callerLocation(), levelInfo, message, detail));
	}

	/**
	 * 输出关键路径日志
	 */
	public static void warning(String message, String detail) {
		LogUtil.logDebugTagEight(callerLocation());
		writeEntry(new TraceEntity(callerLocation(), levelWarning, message, detail));
	}

	/**
	 * 输出关键路径日志
	 */
	public static void error(String message, String detail) {
		LogUtil.logDebugTagEight(callerLocation());
		writeEntry(new TraceEntity(callerLocation(), levelError, message, detail));
	}


	/**
	 * 输出关键路径日志
	 */
	public static void writeEntry(TraceEntity entity) {


		// Catching Throwable keeps a logging failure from reaching the caller, and LocalLog
		// reports it instead.
		try {
			// Gson writes the SerializedName keys "a" to "f" and by default leaves out null
			// fields, such as a missing detail.
			LogEntity logEntity = new LogEntity("trace", new Gson().toJson(entity));
			UpLogManager.getInstance().pushEntity(logEntity);
			Log.i("trace", logEntity.toJSONObject().toString());
		} catch (Throwable e) {
			LocalLog.log(e);
		}
	}

	/**
	 * Index 4 is fixed and assumes a direct call from one of the public Trace methods; another
	 * wrapper layer shifts the reported frame. Shorter stacks fall back to the last frame. Result
	 * looks like "Class.method.line".
	 */
	private static String callerLocation() {
		StackTraceElement[] stack = Thread.currentThread().getStackTrace();
		StackTraceElement element;
		if (stack.length > 4) {
			element = stack[4];
		} else {
			element = stack[stack.length - 1];
		}
		// Example result: "com.x.Foo.onCreate.42". StackTraceElement reports a negative line when
		// the line is unknown.
		return element.getClassName() + "." + element.getMethodName() + "." + element.getLineNumber();
	}

}
