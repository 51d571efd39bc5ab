/*
 * Reads an Android system property by running the getprop command and returning the first line of
 * its output, and checks whether an intent resolves to any default-category activity.
 */
package com.getui.gs.ias.device;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

class SystemUtil {

	static String getSystemProperty(String propName) {
		AppMethodBeat.i(46594);
		BufferedReader input = null;
		java.lang.Process p = null;
		String lineStr;
		try {
			p = Runtime.getRuntime()
				.exec("getprop " + propName);
			input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
			// Only the first line is read; empty output gives null, as does an I/O error.
			lineStr = input.readLine();
			input.close();
		} catch (final IOException ex) {
			lineStr = null;
		} finally {
			// The reader is closed and the process destroyed in finally, so neither outlives the
			// call even when reading fails.
			if (input != null) {
				try {
					input.close();
				} catch (final IOException e) {
					e.printStackTrace();
				}
			}
			if (p != null) {
				p.destroy();
			}
			AppMethodBeat.o(46594);
		}
		return lineStr;
	}

	/**
	 * 判断Intent是否有效
	 */
	static boolean canResolveIntent(Intent intent, Context context) {
		AppMethodBeat.i(46593);
		boolean result = false;
		// A null intent gives false without querying the package manager.
		if (intent != null) {
			List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent,
				PackageManager.MATCH_DEFAULT_ONLY);
			result = list.size() > 0;

		}
		AppMethodBeat.o(46593);
		return result;
	}

}
