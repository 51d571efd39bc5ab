/*
 * Stores splash screen data as JSON strings in the shared preferences inherited from
 * BaseAppPreferences and reads them back with Gson. The splash map and the splash ad live under
 * separate keys, each with its own save and get method, and the two TypeToken helpers supply the
 * generic types for reading. getInstance creates the single instance lazily under a class lock.
 */
package com.cyrotec.app.mass;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.apiEntity.SplashAd;
import com.cyrotec.app.mass.apiEntity.SplashData;
import com.cyrotec.app.persistence.BaseAppPreferences;

import java.lang.reflect.Type;
import java.util.HashMap;

@NBSInstrumented
public class MassAppPreference extends BaseAppPreferences {
	public static ChangeQuickRedirect changeQuickRedirect;
	private static final String KEY_SPLASH_IMG_DATA = "splash_img_data_v2";
	private static final String KEY_SPLASH_IMG_INIT = "splash_img_data_init";

	private final SharedPreferences preferences;
	private static final String KEY_SPLASH_LAST_SHOW_TIME = "splash_last_show_time";
	private static MassAppPreference instance;

	public static MassAppPreference getInstance() {
		AppMethodBeat.i(69356);
		PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1161, new Class[0], MassAppPreference.class);
		if (result.isSupported) {
			MassAppPreference patched = (MassAppPreference) result.result;
			AppMethodBeat.o(69356);
			return patched;
		}
		// Checks once without the lock for speed, then again inside it, so two first callers
		// cannot both construct an instance.
		if (instance == null) {
			synchronized (MassAppPreference.class) {
				try {
					if (instance == null) {
						instance = new MassAppPreference(BaseYMTApp.getContext());
					}
				} catch (Throwable t) {
					AppMethodBeat.o(69356);
					throw t;
				}
			}
		}
		MassAppPreference current = instance;
		AppMethodBeat.o(69356);
		return current;
	}

	private MassAppPreference(Context context) {
		AppMethodBeat.i(69357);
		preferences = BaseAppPreferences.getInstance().sharedPreferences;
		AppMethodBeat.o(69357);
	}

	public void saveSplashData(HashMap<Integer, SplashData> ans) {
		AppMethodBeat.i(69358);
		if (PatchProxy.proxy(new Object[]{ans}, this, changeQuickRedirect, false, 1162, new Class[]{HashMap.class}, Void.TYPE).isSupported) {
			AppMethodBeat.o(69358);
			return;
		}
		// Writes to sharedPreferences from BaseAppPreferences, the same store the getters read.
		SharedPreferences.Editor editor = sharedPreferences.edit();
		Gson gson = new Gson();
		// apply updates memory now and writes to disk in the background, so this returns without
		// waiting; saveSplashAd uses commit instead, which blocks until the write is done.
		editor.putString(KEY_SPLASH_IMG_DATA, NBSGsonInstrumentation.toJson((Gson) gson, ans)).apply();
		AppMethodBeat.o(69358);
	}

	public HashMap<Integer, SplashData> getSplashData() {
		AppMethodBeat.i(69359);
		PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1163, new Class[0], HashMap.class);
		if (result.isSupported) {
			HashMap patched = (HashMap) result.result;
			AppMethodBeat.o(69359);
			return patched;
		}
		// A missing key gives the empty default, which, unlike in getSplashAd, is passed to the
		// parser without a check.
		String json = sharedPreferences.getString(KEY_SPLASH_IMG_DATA, "");
		Gson gson = new Gson();
		// The TypeToken keeps the Integer and SplashData parameters, so values come back as
		// SplashData objects rather than generic maps.
		Type type = new MassAppPreference$1(this).getType();
		HashMap<Integer, SplashData> ans = (HashMap<Integer, SplashData>) NBSGsonInstrumentation.fromJson((Gson) gson, json,
				type);
		AppMethodBeat.o(69359);
		return ans;
	}

	public void saveSplashAd(SplashAd ans) {
		AppMethodBeat.i(69360);
		if (PatchProxy.proxy(new Object[]{ans}, this, changeQuickRedirect, false, 1164, new Class[]{SplashAd.class}, Void.TYPE).isSupported) {
			AppMethodBeat.o(69360);
			return;
		}
		if (ans == null) {
			SharedPreferences.Editor editor = sharedPreferences.edit();
			Gson gson = new Gson();
			editor.putString(KEY_SPLASH_IMG_INIT,NBSGsonInstrumentation.toJson((Gson) gson, ans)).commit();
		} else {
			SharedPreferences.Editor editor = sharedPreferences.edit();
			Gson gson = new Gson();
			editor.putString(KEY_SPLASH_IMG_INIT, NBSGsonInstrumentation.toJson((Gson) gson, ans)).commit();
		}
		AppMethodBeat.o(69360);
	}

	public SplashAd getSplashAd() {
		AppMethodBeat.i(69361);
		PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1165, new Class[0], SplashAd.class);
		if (result.isSupported) {
			SplashAd patched = (SplashAd) result.result;
			AppMethodBeat.o(69361);
			return patched;
		}
		String json = sharedPreferences.getString(KEY_SPLASH_IMG_INIT, "");
		// An absent or empty stored value means no ad was saved, so null is returned without
		// parsing.
		if (TextUtils.isEmpty(json)) {
			AppMethodBeat.o(69361);
			return null;
		}
		Gson gson = new Gson();
		Type type = new MassAppPreference$2(this).getType();
		SplashAd ans = (SplashAd) NBSGsonInstrumentation.fromJson((Gson) gson, json, type);
		AppMethodBeat.o(69361);
		return ans;
	}
}
