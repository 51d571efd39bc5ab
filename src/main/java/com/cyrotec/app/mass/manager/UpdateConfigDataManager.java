/*
 * Asks the server for startup configuration and acts on the version numbers it returns. It
 * refreshes the bank list or tag configuration when the server's version is newer than the stored
 * one, then passes the response's "result" JSON string to registered watchers. The callback from
 * requestStartupConfig leads to applyStartupConfig, which starts updateTagsConfig on a background
 * task and calls dispatchResult. A result may be kept in cachedResult so that addWatcher can send
 * it to watchers that register later.
 */
package com.cyrotec.app.mass.manager;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.mass.api.UpdateDataApi;
import com.cyrotec.app.mass.apiEntity.UpdateConfigStartupEntity;
import com.cyrotec.app.pay.PayPreference;
import com.cyrotec.app.pay.PaymentManager;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.tools.classmodifier.ThreadMonitor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;

/**
 * Description: 更新配置数据
 */

@NBSInstrumented
public class UpdateConfigDataManager {
	public static ChangeQuickRedirect changeQuickRedirect;
	private static volatile UpdateConfigDataManager instance;

	private UpdateConfigDataManager() {
		AppMethodBeat.i(26510);
		// The list is synchronized so that adds from different threads are serialized; it is
		// created here, so later methods can use it directly.
		watchers = Collections.synchronizedList(new ArrayList<IOnUpdateDataWatcher>());
		// The preferences file is named by DATA_VERSION_KEY's value, and mode 0 is private;
		// applyStartupConfig reads the stored tag version from it.
		preferences = BaseYMTApp.getApp().getSharedPreferences(DATA_VERSION_KEY, 0);
		AppMethodBeat.o(26510);
	}

	public static UpdateConfigDataManager getInstance() {
		AppMethodBeat.i(26511);
		PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1418, new Class[0], UpdateConfigDataManager.class);
		if (result.isSupported) {
			UpdateConfigDataManager instance2 = (UpdateConfigDataManager) result.result;
			AppMethodBeat.o(26511);
			return instance2;
		}
		if (instance == null) {
			// Created on first use and returned on every later call.
			instance = new UpdateConfigDataManager();
		}
		UpdateConfigDataManager updateConfigDataManager = instance;
		AppMethodBeat.o(26511);
		return updateConfigDataManager;
	}

	public static String DATA_VERSION_KEY = "DATA_VERSION";
	public static String TAGS_CONFIG_KEY = "ymt_tags_config";
	/**
	 * The last "result" string, kept so it can be sent to watchers added later; dispatchResult
	 * decides whether it is kept or cleared.
	 */
	private String cachedResult;

	private SharedPreferences preferences;

	public SharedPreferences getPreferences() {
		return preferences;
	}

	public void requestStartupConfig() {
		AppMethodBeat.i(78058);
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1419, new Class[0], Void.TYPE).isSupported) {
			AppMethodBeat.o(78058);
			return;
		}
		// The fetch event is logged before the request, and the ok event is logged for every
		// response, whatever its status.
		StatServiceUtil.trackEventChecked("user_active", "function", "user_active_fetch");
		API.fetch(new UpdateDataApi.UpdateStartupConfigRequest(), new APICallback() {
			@Override
			public void completedResponse(IAPIRequest apirequest, IAPIResponse response) {

				AppMethodBeat.i(69507);
				onStartupConfigResponse(apirequest, (UpdateDataApi.UpdateStartupConfigResponse) response);
				AppMethodBeat.o(69507);

			}

			public void onStartupConfigResponse(IAPIRequest request, UpdateDataApi.UpdateStartupConfigResponse response) {
				AppMethodBeat.i(69506);
				if (PatchProxy.proxy(new Object[]{request, response}, this, changeQuickRedirect, false, 1424, new Class[]{IAPIRequest.class, UpdateDataApi.UpdateStartupConfigResponse.class}, Void.TYPE).isSupported) {
					AppMethodBeat.o(69506);
					return;
				}
				StatServiceUtil.trackEventChecked("user_active", "function", "user_active_ok");
				// Only a response with status 0 and a non-null result is applied; any other
				// response is dropped without telling watchers.
				if (response.getStatus() == 0) {
					if (response.getResult() != null)
						applyStartupConfig(response.getResult(), response.toString());
				}
				AppMethodBeat.o(69506);
			}
		}, "");
		AppMethodBeat.o(78058);
	}

	final void applyStartupConfig(UpdateConfigStartupEntity configStartupEntity, String responseStr) {

		AppMethodBeat.i(26514);
		if(PatchProxy.proxy(new Object[]{configStartupEntity,responseStr}, this, changeQuickRedirect, false, 1420, new Class[]{UpdateConfigStartupEntity.class,String.class}, Void.TYPE).isSupported){
			AppMethodBeat.o(26514);
			return;
		}
		LogUtil.logDebugTagTwo("UpdateConfigDataManager updateAppConfigInfo start");
		if (configStartupEntity == null) {
			AppMethodBeat.o(26514);
			return;
		}

		/**
		 * 更新银行信息
		 */
		if(PayPreference.getInstance().getBankVer() < configStartupEntity.bank_version){
			// Runs only when the stored bank version is lower than the server's: a stored 3 and a
			// server 5 fetch the list for version 5, while equal or higher versions skip it.
			PaymentManager.getInstance().fetchPaymentBankList(configStartupEntity.bank_version);
		}

		/**
		 * 更新标签配置
		 */
		if (preferences.getLong(TAGS_CONFIG_KEY, 0) < configStartupEntity.ymt_tags_config_version) {
			// The stored tag version is 0 when absent, so any positive server version starts a
			// refresh the first time.
			updateTagsConfig(configStartupEntity.ymt_tags_config_version);
		}

		// Watchers are notified whatever the two version checks decided, and without waiting for
		// the background tag refresh.
		dispatchResult(responseStr);

		AppMethodBeat.o(26514);
	}
	private void dispatchResult(String responseStr) {
		AppMethodBeat.i(26515);
		if(PatchProxy.proxy(new Object[]{responseStr}, this, changeQuickRedirect, false, 1421, new Class[]{String.class}, Void.TYPE).isSupported){
			AppMethodBeat.o(26515);
			return;
		}
		// An empty response string is neither parsed nor delivered.
		if (watchers == null || TextUtils.isEmpty(responseStr)) {
			AppMethodBeat.o(26515);
			return;
		}

		// Records whether a result was already cached before this response, which decides at the
		// end whether the new one is kept.
		boolean isNeedUpdate = TextUtils.isEmpty(cachedResult);
		try {
			cachedResult = NBSJSONObjectInstrumentation.init(responseStr).optString("result");
		} catch (JSONException e) {
			// A parse failure returns before any watcher is called and leaves cachedResult
			// unchanged.
			LocalLog.log(e);
			AppMethodBeat.o(26515);
			return;
		}

		for (IOnUpdateDataWatcher watcher : watchers) {
			watcher.onDataUpdate(cachedResult);
		}

		// The cache alternates between responses: the first is kept for replay, the second is
		// delivered and then cleared, and the third is kept again.
		if (!isNeedUpdate) {
			cachedResult = null;
		}
		AppMethodBeat.o(26515);
	}

	private void updateTagsConfig(final long newVersion) {
		AppMethodBeat.i(26520);
		if(PatchProxy.proxy(new Object[]{new Long(newVersion)}, this, changeQuickRedirect, false, 1422, new Class[]{long.class}, Void.TYPE).isSupported){
			AppMethodBeat.o(26520);
			return;
		}
		// doInBackground runs off the main thread; onPostExecute runs on the main thread after it
		// finishes.
		new AsyncTask<Void, Void, Void>(){
			@Override
			protected Void doInBackground(Void... params) {
				ThreadMonitor.preRunAction("com/cyrotec/app/mass/manager/UpdateConfigDataManager$2", "AsyncTask");
				AppMethodBeat.i(69508);
				PatchProxyResult result = PatchProxy.proxy(new Object[]{params}, this, changeQuickRedirect, false, 1425, new Class[]{Void[].class}, Void.class);
				if (result.isSupported) {
					Void r2 = (Void) result.result;
					AppMethodBeat.o(69508);
					return r2;
				}
				ThreadMonitor.preRunAction("com/cyrotec/app/mass/manager/UpdateConfigDataManager$2", "AsyncTask");
				// Refreshes with the server version captured from the caller's newVersion
				// argument.
				YmtTagsConfigManager.getInstance().refreshConfig(newVersion);
				AppMethodBeat.o(69508);
				return null;
			}

			@Override
			protected void onPostExecute(Void aVoid) {
				AppMethodBeat.i(69509);
				if (PatchProxy.proxy(new Object[]{aVoid}, this, changeQuickRedirect, false, 1426, new Class[]{Void.class}, Void.TYPE).isSupported) {
					AppMethodBeat.o(69509);
					return;
				}
				super.onPostExecute ( aVoid );
				LogUtil.logDebugTagTwo("updateYmtTags done");
				AppMethodBeat.o(69509);
			}
		}.execute();
		AppMethodBeat.o(26520);
	}

	private List<IOnUpdateDataWatcher> watchers;

	public void addWatcher(IOnUpdateDataWatcher watcher) {
		AppMethodBeat.i(69505);
		if (PatchProxy.proxy(new Object[]{watcher}, this, changeQuickRedirect, false, 1423, new Class[]{IOnUpdateDataWatcher.class}, Void.TYPE).isSupported) {
			AppMethodBeat.o(69505);
			return;
		}
		// A watcher already in the list, compared with equals, is ignored and gets no replay.
		if (!watchers.contains(watcher)) {
			this.watchers.add(watcher);
			// A new watcher gets the kept result at once, on the calling thread, and only when one
			// is cached.
			if (!TextUtils.isEmpty(cachedResult)) {
				watcher.onDataUpdate(cachedResult);
			}
		}
		AppMethodBeat.o(69505);
	}


	/**
	 * Receives the "result" string of a startup response, on the thread that runs dispatchResult
	 * or, when replayed, the thread that calls addWatcher.
	 */
	public interface IOnUpdateDataWatcher {
		void onDataUpdate(String data);
	}
}
