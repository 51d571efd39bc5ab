/*
 * A base activity that logs its lifecycle steps under a page name and, on each resume past the
 * launch activity, checks the app's required permissions through PermissionPluglnUtil. If they are
 * missing it asks for storage permissions. A denial ends the process through killMyself. The
 * toSettingexitApp flag links two resumes: onGoToSettings sets it, and the resume after returning
 * from settings then exits instead of asking again.
 */
package com.cyrotec.app.permission.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tencent.mars.xlog.Log;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.umeng.analytics.MobclickAgent;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.permission.utils.PermissionPluglnUtil;
import com.cyrotec.app.stat.pageevent.PageEventActivity;
import com.cyrotec.app.util.ToastUtil;

public abstract class MassActivity extends PageEventActivity {

	/**
	 * Reset to false in each onCreate. Only the onGoToSettings callback sets it to true.
	 */
	public boolean toSettingexitApp = false;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		toSettingexitApp = false;

		Log.i("activityChange", getPageNameForLog() + " onCreate");
	}

	/**
	 * Falls back to the class name when getStatPageName gives null or an empty string, so every
	 * lifecycle log line carries a name.
	 */
	private String getPageNameForLog() {
		String statPageName = getStatPageName();
		return TextUtils.isEmpty(statPageName) ? this.getClass().getName() : statPageName;
	}

	@Override
	public void onPause() {
		super.onPause();
		Log.i("activityChange", getPageNameForLog() + " onPause");
	}

	@Override
	public void onStop() {
		super.onStop();
		Log.i("activityChange", getPageNameForLog() + " onStop");
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.i("activityChange", getPageNameForLog() + " onResume");
		// The launch activity is skipped, so the permission check runs only on pages opened after
		// launch.
		if (BaseYMTApp.getApp().getCurrentActivity().getClass() != BaseYMTApp.getApp().getLaunchActivity()) {
			LogUtil.logDebug("com.cyrotec.app.mass.activity", "onResume PermissionPluglnUtil");
			if (!PermissionPluglnUtil.getInstance().hasAllPermissions()) {
				// The user went to settings on an earlier resume and came back still without the
				// permissions, so the app exits rather than asking again.
				if (toSettingexitApp) {
					ToastUtil.showShortToast("未获取到必要权限，我们无法提供正常服务，APP即将退出");
					killMyself();
				} else {
					PermissionPluglnUtil.getInstance().requestStoragePermissions(new PermissionPluglnUtil.PermissionCallback() {
						@Override
						public void onGranted() {
						}

						@Override
						public void onDenied() {
							ToastUtil.showShortToast("未获取到必要权限，我们无法提供正常服务，APP即将退出");
							killMyself();
						}

						@Override
						public void onGoToSettings() {
							toSettingexitApp = true;
						}
					});
				}
			}

		}

	}

	public void killMyself() {
		// Broadcast the kill signal, then end the process after a short delay
		Intent intent = new Intent("com.cyrotec.app.killSelf");
		intent.setPackage(this.getPackageName());
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
		// The 500 ms delay on the app handler lets the local broadcast be dispatched to its
		// receivers before the process ends.
		BaseYMTApp.getApp().getHandler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// Lets the analytics agent save its data before System.exit stops the process.
				MobclickAgent.onKillProcess(BaseYMTApp.getApp());
				System.exit(0);
				android.os.Process.killProcess(android.os.Process.myPid());
				Trace.error("killSelf not using");
			}
		}, 500);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Reports each window focus change to the Matrix trace, as the other activities here do.
		AppMethodBeat.at(this, hasFocus);
	}
}
