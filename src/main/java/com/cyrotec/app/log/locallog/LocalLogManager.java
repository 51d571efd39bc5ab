/*
 * Sets up per-process file logging and a small store shared across processes that tracks daily log
 * files. init opens the store, loads the native libraries, books a new daily file in the
 * background, opens the Xlog appender and routes Log through Xlog. getPrefs opens the same store
 * lazily, so it also works before init has run.
 */
package com.cyrotec.app.log.locallog;

import com.tencent.mars.xlog.Log;
import com.tencent.mars.xlog.Xlog;
import com.tencent.mmkv.MMKV;
import com.cyrotec.app.application.BaseYMTApp;

import java.io.File;
import java.text.SimpleDateFormat;

import rx.Observable;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class LocalLogManager {

	/**
	 * volatile is needed for the double-checked locking in getInstance, so that another thread
	 * never sees a half-built instance.
	 */
	private static volatile LocalLogManager instance;

	MMKV prefs;

	private LocalLogManager() {

	}

	public static LocalLogManager getInstance() {
		if (instance == null) {
			synchronized (LocalLogManager.class) {
				if (instance == null) {
					instance = new LocalLogManager();
				}
			}
		}
		return instance;
	}

	public void init() {
		// The anonymous Action1 below reads this field, so it has to be assigned before the
		// observable is built.
		prefs = MMKV.mmkvWithID("local_log_recorder", MMKV.MULTI_PROCESS_MODE, null);

		// Both native libraries must be loaded before the Xlog calls below. Where they are absent (the
		// JVM), the Xlog stand-in needs none and writes through android.util.Log.
		try {
			System.loadLibrary("stlport_shared");
			System.loadLibrary("marsxlog");
		} catch (UnsatisfiedLinkError e) {
		}

		String sdCardPath = BaseYMTApp.getApp().getSdPath() + "/log";
		String cachePath = BaseYMTApp.getApp().getFilesDir() + "/xlog";
		// The 8-digit day stamp gives one file name per process per day, in the form
		// "<process>_<stamp>.xlog".
		String dateStamp = new SimpleDateFormat("yyyyMMdd").format(System.currentTimeMillis());
		String name = BaseYMTApp.getApp().getProcessInfo().getProcessName() + "_" + dateStamp + ".xlog";

		// The check runs on the io scheduler, and init returns without waiting for it.
		Observable.just(new File(sdCardPath + "/" + name)).subscribeOn(Schedulers.io()).doOnNext(new Action1<File>() {
			@Override
			public void call(File file) {
				ensureIndexRecorded(file);
			}

			/**
			 * 确保日志的文件不存在的情况下，创建文件索引
			 */
			public void ensureIndexRecorded(File file) {
				// When today's file is missing, the "_createIndex" counter goes up by one (0
				// becomes 1 the first time) and "_offset" is set back to 0.
				if (!file.exists()) {
					int index = prefs.getInt(name + "_createIndex", 0);
					if (!new File(sdCardPath + "/" + name).exists()) {
						prefs.putInt(name + "_createIndex", index + 1);
						prefs.putLong(name + "_offset", 0);// reset
					}
				}
			}
		}).subscribe();

		// Debug builds log from VERBOSE and echo to the console, while release builds log from
		// INFO with the console off.
		if (BaseYMTApp.getApp().isDebug()) {
			Xlog.appenderOpen(Xlog.LEVEL_VERBOSE, Xlog.AppednerModeAsync,
					cachePath, sdCardPath,
					BaseYMTApp.getApp().getProcessInfo().getProcessName(),
					"6541baad74047b4449b99015f8e37dfb27271bf67627cd706f4f6809bf5821196a780d938ebddc99d1dc6e56a93a87ac14fd61da7ca906d5c94afc632ad685fa");
			Xlog.setConsoleLogOpen(true);
		} else {
			Xlog.appenderOpen(Xlog.LEVEL_INFO, Xlog.AppednerModeAsync, cachePath, sdCardPath,
					BaseYMTApp.getApp().getProcessInfo().getProcessName(),
					"6541baad74047b4449b99015f8e37dfb27271bf67627cd706f4f6809bf5821196a780d938ebddc99d1dc6e56a93a87ac14fd61da7ca906d5c94afc632ad685fa");
			Xlog.setConsoleLogOpen(false);
		}

		// From here on, Log calls are written through Xlog.
		Log.setLogImp(new Xlog());
	}

	/**
	 * Uses the same store ID and mode as init, so both paths read the same data, and the check is
	 * not synchronized.
	 */
	public MMKV getPrefs(){
		if (prefs == null) {
			prefs = MMKV.mmkvWithID("local_log_recorder", MMKV.MULTI_PROCESS_MODE, null);
		}

		return prefs;
	}
}
