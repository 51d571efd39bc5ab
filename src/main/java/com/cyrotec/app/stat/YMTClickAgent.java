/*
 * Static analytics helpers: some forward lifecycle and page calls to Umeng's MobclickAgent, while
 * onEvent and onEventWithParams build a JSON "event" LogEntity and push it to UpLogManager. Both
 * builders take the page name, page id and ref ext from the current activity when it is a
 * PageEventActivity, and use empty strings otherwise. Every value passes through escapeJson before
 * it is spliced into the hand-built JSON text.
 */
package com.cyrotec.app.stat;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.umeng.analytics.MobclickAgent;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.log.uplog.LogEntity;
import com.cyrotec.app.log.uplog.UpLogManager;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.stat.pageevent.PageEventActivity;

import java.util.HashMap;

public class YMTClickAgent {
	public static ChangeQuickRedirect changeQuickRedirect;
	public static final String EVENT_SRC_KEY = "event_src";
	public static final String EVENT_DEST_KEY = "event_dest";

	/**
	 * Configures Umeng with the app key from the app config and the channel from the user info.
	 * Debug mode follows the app's debug flag, and automatic activity duration tracking is turned
	 * off, so page timing comes from startPage and endPage.
	 */
	public static void initUmengAnalytics() {
		AppMethodBeat.i(70429);
		if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2387, new Class[0], void.class).isSupported) {
			AppMethodBeat.o(70429);
			return;
		}
		MobclickAgent.startWithConfigure(new MobclickAgent.UMAnalyticsConfig(BaseYMTApp
				.getApp(), BaseYMTApp.getApp().getConfig().getUmengAppKey(), BaseYMTApp
				.getApp().getUserInfo().getChannel()));
		MobclickAgent.setDebugMode(BaseYMTApp.getApp().isDebug());
		MobclickAgent.openActivityDurationTrack(false);
		AppMethodBeat.o(70429);
	}

	/**
	 * Forwards an activity resume to MobclickAgent; pauseActivity sends the matching pause.
	 */
	public static void resumeActivity(Context context){
		AppMethodBeat.i(70430);
		if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 2388, new Class[]{Context.class}, void.class).isSupported) {
			AppMethodBeat.o(70430);
			return;
		}
		MobclickAgent.onResume(context);
		AppMethodBeat.o(70430);
	}

	public static void pauseActivity(Context context){
		AppMethodBeat.i(70431);
		if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 2389, new Class[]{Context.class}, void.class).isSupported) {
			AppMethodBeat.o(70431);
			return;
		}
		MobclickAgent.onPause(context);
		AppMethodBeat.o(70431);
	}

	/**
	 * Marks the start of a page view; endPage should receive the same pageView string to close it.
	 */
	public static void startPage(String pageView){
		AppMethodBeat.i(70432);
		if (PatchProxy.proxy(new Object[]{pageView}, null, changeQuickRedirect, true, 2390, new Class[]{String.class}, void.class).isSupported) {
			AppMethodBeat.o(70432);
			return;
		}
		MobclickAgent.onPageStart(pageView);
		AppMethodBeat.o(70432);
	}

	public static void endPage(String pageView){
		AppMethodBeat.i(70433);
		if (PatchProxy.proxy(new Object[]{pageView}, null, changeQuickRedirect, true, 2391, new Class[]{String.class}, void.class).isSupported) {
			AppMethodBeat.o(70433);
			return;
		}
		MobclickAgent.onPageEnd(pageView);
		AppMethodBeat.o(70433);
	}

	/**
	 * Sends a click event with page context and no extra parameters.
	 */
	public static void onEvent(String clickEvent) {
		AppMethodBeat.i(70434);
		if (PatchProxy.proxy(new Object[]{clickEvent}, null, changeQuickRedirect, true, 2392, new Class[]{String.class}, void.class).isSupported) {
			AppMethodBeat.o(70434);
			return;
		}
		UpLogManager.getInstance().pushEntity(buildClickEventLog(clickEvent));
		AppMethodBeat.o(70434);
	}

	/**
	 * Same as onEvent, but each params entry becomes an extra JSON field.
	 */
	public static void onEventWithParams(String clickEvent, HashMap<String, String> params) {
		AppMethodBeat.i(70435);
		if (PatchProxy.proxy(new Object[]{clickEvent, params}, null, changeQuickRedirect, true, 2393, new Class[]{String.class, HashMap.class},
				void.class).isSupported) {
			AppMethodBeat.o(70435);
			return;
		}
		UpLogManager.getInstance().pushEntity(buildClickEventLogWithParams(clickEvent, params));
		AppMethodBeat.o(70435);
	}


	/**
	 * Builds the "event" entry stamped with the current time. For eventId buy with no
	 * PageEventActivity on screen, the text is {"event_id":"buy", "ref":"", "xref":"",
	 * "ref_ext":"" }.
	 */
	private static LogEntity buildClickEventLog(String eventId) {
		AppMethodBeat.i(70436);
		PatchProxyResult result = PatchProxy.proxy(new Object[]{eventId}, null, changeQuickRedirect, true, 2394, new Class[]{String.class},
				LogEntity.class);
		if (result.isSupported) {
			LogEntity patched = (LogEntity) result.result;
			AppMethodBeat.o(70436);
			return patched;
		}
		PageEventActivity pageEventActivity = null;
		if (BaseYMTApp.getApp().getCurrentActivity()!=null && BaseYMTApp.getApp().getCurrentActivity() instanceof  PageEventActivity){
			pageEventActivity = (PageEventActivity) BaseYMTApp.getApp().getCurrentActivity();
		}

		String allPageName = pageEventActivity == null ? "" : pageEventActivity.getAllPageName();
		String allPageId = pageEventActivity == null ? "" : pageEventActivity.getAllPageId();
		String refExt = pageEventActivity == null ? "" : pageEventActivity.getAllRefExt();
		// The debug line uses the raw, unescaped values.
		LogUtil.logDebugInfo("createFuncClickEventLog event_id " + eventId + " ref " + allPageName);
		// The JSON text is built by concatenation, so the values are escaped before they go in.
		LogEntity logEntity = new LogEntity("event", "{" + "\"event_id\":" + "\"" + escapeJson(eventId) + "\", " +
				"\"ref\":" + "\"" + escapeJson(allPageName) + "\", " +
				"\"xref\":" + "\"" + escapeJson(allPageId) + "\", " +
				"\"ref_ext\":" + "\"" + escapeJson(refExt) +
				"\" }",System.currentTimeMillis());
		AppMethodBeat.o(70436);
		return logEntity;
	}

	/**
	 * Builds the same fields as buildClickEventLog, with ref last so the params fields can follow
	 * it; their order follows HashMap iteration and is not fixed.
	 */
	private static LogEntity buildClickEventLogWithParams(String eventId, HashMap<String, String> params) {
		AppMethodBeat.i(70437);
		PatchProxyResult result = PatchProxy.proxy(new Object[]{eventId, params}, null, changeQuickRedirect, true, 2395,
				new Class[]{String.class, HashMap.class}, LogEntity.class);
		if (result.isSupported) {
			LogEntity patched = (LogEntity) result.result;
			AppMethodBeat.o(70437);
			return patched;
		}
		PageEventActivity pageEventActivity = null;
		if (BaseYMTApp.getApp().getCurrentActivity()!=null && BaseYMTApp.getApp().getCurrentActivity() instanceof  PageEventActivity){
			pageEventActivity = (PageEventActivity) BaseYMTApp.getApp().getCurrentActivity();
		}

		StringBuffer stringBuffer = null;

		// Null or empty params leave the buffer null, and nothing is appended after ref.
		if (params!= null && params.size() > 0) {
			stringBuffer = new StringBuffer();
			//拼接params
			for (String key : params.keySet()) {
				// Each pair begins with a comma because it follows the ref field, e.g. {sku=a"b}
				// adds ,"sku":"a\"b".
				stringBuffer.append(",\"");
				stringBuffer.append(escapeJson(key));
				stringBuffer.append("\":\"");
				// A null value becomes the text null inside quotes, because escapeJson uses
				// String.valueOf.
				stringBuffer.append(escapeJson(params.get(key)));
				stringBuffer.append("\"");
			}
		}

		String allPageName = pageEventActivity == null ? "" : pageEventActivity.getAllPageName();
		String allPageId = pageEventActivity == null ? "" : pageEventActivity.getAllPageId();
		String refExt = pageEventActivity == null ? "" : pageEventActivity.getAllRefExt();
		LogUtil.logDebugInfo("createFuncClickEventLog event_id " + eventId + " ref " + allPageName);
		LogEntity logEntity = new LogEntity("event", "{" + "\"event_id\":" + "\"" + escapeJson(eventId) + "\", " +
				"\"xref\":" + "\"" + escapeJson(allPageId) + "\", " +
				"\"ref_ext\":" + "\"" + escapeJson(refExt) +"\", " +
				"\"ref\":" + "\"" + escapeJson(allPageName) + "\"" +
				(stringBuffer != null ? stringBuffer.toString() : "")+
				"}",
				System.currentTimeMillis());
		AppMethodBeat.o(70437);
		return logEntity;


	}

	private static String escapeJson(String value) {
		String text = String.valueOf(value);
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c == '"' || c == '\\') {
				sb.append('\\').append(c);
			} else if (c < 0x20) {
				sb.append(String.format("\\u%04x", (int) c));
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

}
