/*
 * Tracks when a fragment page actually becomes visible or hidden, and reports each visible span as
 * a "page_event" log entry with its duration and stag data. Lifecycle callbacks, hidden changes,
 * view attach/detach, pager visibility and the parent's visibility all funnel into
 * updateVisibility. updateVisibility combines them and, only on a real change, calls
 * dispatchPageVisibility. Going visible starts a timer and registers the fragment with its
 * PageEventActivity; going hidden builds an entity from the activity's referrer data and the
 * merged stag chain, then pushes it to UpLogManager. Nested PageEventFragments subscribe to their
 * parent, so a parent's change is forwarded down the tree.
 */
package com.cyrotec.app.stat.pageevent;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tencent.mars.xlog.Log;
import com.umeng.analytics.MobclickAgent;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.StagManager;
import com.cyrotec.app.internet.api.APIFactory;
import com.cyrotec.app.internet.api.APIFetch;
import com.cyrotec.app.internet.stag.IStagPage;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.log.uplog.LogEntity;
import com.cyrotec.app.log.uplog.UpLogManager;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.stat.annotation.PageID;
import com.cyrotec.app.stat.ymtinternal.entity.BaseStagEntity;
import com.cyrotec.app.stat.ymtinternal.entity.PageEventEntity;
import com.cyrotec.app.stat.ymtinternal.entity.PageEventWithStagEntity;
import com.cyrotec.app.stat.ymtinternal.listener.OnFragmentVisibilityChangedListener;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base class for fragments that report page views; it also serves as a stag page and listens for
 * its parent page fragment's visibility.
 */
@NBSInstrumented
public abstract class PageEventFragment extends Fragment implements View.OnAttachStateChangeListener, IStagPage, OnFragmentVisibilityChangedListener {
	/**
	 * Set in onAttach only when the parent fragment is itself a PageEventFragment; cleared in
	 * onDetach.
	 */
	private PageEventFragment parentPageFragment;
	/**
	 * This fragment's own started/resumed state; updateVisibility consults it only when there is
	 * no parent page fragment.
	 */
	private boolean fragmentVisible = false;
	/**
	 * Last visibility passed to dispatchPageVisibility; children read it through isPageVisible.
	 */
	private boolean pageVisible = false;
	/**
	 * Child page fragments that registered themselves; set to null in onDestroy, so dispatch
	 * checks for null.
	 */
	private List<OnFragmentVisibilityChangedListener> visibilityListeners = new ArrayList<>();

	/**
	 * 页面开始可见的时间，用于计算停留时长
	 */
	private long startTime = 0;
	/**
	 * Stag JSON accumulated by putMergeStag and folded into the ancestor chain by getMyStag.
	 */
	public String mergeStag = "";
	/**
	 * Becomes true on the first putMergeStag, even if the merged result is empty.
	 */
	boolean hasMergeStag = false;

	/**
	 * Kept for getAttachActivity's warning only; the returned activity comes from getActivity or
	 * the app.
	 */
	public Activity attachedActivity;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Called by child fragments from their onAttach(Context).
	 */
	public void addVisibilityListener(OnFragmentVisibilityChangedListener listener) {
		visibilityListeners.add(listener);
	}

	/**
	 * Failures are logged rather than thrown, so detaching a child never crashes.
	 */
	public void removeVisibilityListener(OnFragmentVisibilityChangedListener listener) {
		try {
			visibilityListeners.remove(listener);
		} catch (Exception e) {
			LocalLog.log(e);
			e.printStackTrace();
		}
	}

	@Override
	public void onAttach(Activity activity) {
		this.attachedActivity = activity;
		super.onAttach(activity);
	}

	/**
	 * Falls back to the app's current activity when the fragment is not attached, so callers may
	 * still get an activity that does not host this fragment.
	 */
	public Activity getAttachActivity() {
		if (attachedActivity == null) {
			Trace.warning("getAttachActivity is null", getClass().getName());
		}
		if (getActivity() != null) {
			return getActivity();
		} else {
			return BaseYMTApp.getApp().getCurrentActivity();
		}
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Only a PageEventFragment parent is tracked; other parents leave this fragment deciding
		// visibility from its own lifecycle state.
		Fragment parent = getParentFragment();
		if (parent != null && parent instanceof PageEventFragment) {
			parentPageFragment = (PageEventFragment) parent;
			parentPageFragment.addVisibilityListener(this);
		}
		Log.i("[page_event]", getPageTag() + " checkVisibility true by onAttach");
		// Usually ends with visible still false, because fragmentVisible is false before onStart.
		updateVisibility(true);
	}

	@Override
	public void onDetach() {
		// Unsubscribing before the final update stops the parent from calling into a detached
		// fragment.
		if (parentPageFragment != null) {
			parentPageFragment.removeVisibilityListener(this);
		}
		super.onDetach();
		Log.i("[page_event]", getPageTag() + " checkVisibility false by onDetach");
		updateVisibility(false);
		// Cleared after updateVisibility so that call still uses the parent's state.
		parentPageFragment = null;
	}

	@Override
	public void onStart() {
		super.onStart();
		Log.i("[page_event]", getPageTag() + " checkVisibility true by onStart");
		// Both onStart and onResume set true; the second call is a no-op because updateVisibility
		// returns early when the state already matches.
		setFragmentVisible(true);
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.i("[page_event]", getPageTag() + " checkVisibility true by onResume");
		setFragmentVisible(true);
	}

	@Override
	public void onPause() {
		super.onPause();
		Log.i("[page_event]", getPageTag() + " checkVisibility false by onPause");
		setFragmentVisible(false);
	}

	@Override
	public void onStop() {
		super.onStop();
		Log.i("[page_event]", getPageTag() + " checkVisibility false by onStop");
		setFragmentVisible(false);
	}

	/**
	 * Records lifecycle state first, because updateVisibility reads fragmentVisible when there is
	 * no parent.
	 */
	public void setFragmentVisible(boolean visible) {
		fragmentVisible = visible;
		Log.i("[page_event]", getPageTag() + " checkVisibility " + visible + " by onFragmentVisibilityChanged");
		updateVisibility(visible);
	}

	/**
	 * Invoked by the parent's dispatchPageVisibility; the parent has already stored its new
	 * pageVisible, so isPageVisible reflects the change.
	 */
	@Override
	public void onFragmentVisibilityChanged(boolean visible) {
		Log.i("[page_event]", getPageTag() + " checkVisibility " + visible + " by onFragmentVisibilityChanged");
		updateVisibility(visible);
	}

	/**
	 * hidden is inverted so true always means "should be visible".
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		Log.i("[page_event]", getPageTag() + " checkVisibility " + !hidden + " by onHiddenChanged");
		updateVisibility(!hidden);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}

	/**
	 * Registered in onViewCreated; attach alone cannot make the page visible unless the other
	 * conditions also hold.
	 */
	@Override
	public void onViewAttachedToWindow(View v) {
		Log.i("[page_event]", getPageTag() + " checkVisibility true by onViewAttachedToWindow");
		updateVisibility(true);
	}

	@Override
	public void onViewDetachedFromWindow(View v) {
		// Unregisters from the old view; onViewCreated registers again on a new view.
		v.removeOnAttachStateChangeListener(this);
		Log.i("[page_event]", getPageTag() + " checkVisibility false by onViewDetachedFromWindow");
		updateVisibility(false);
	}

	/**
	 * Central gate for all visibility signals; expected is only a hint, and the real result is
	 * recomputed from every condition.
	 */
	private void updateVisibility(boolean expected) {
		Log.i("[page_event]", getPageTag() + " checkVisibility expected:" + expected + " mVisible:" + pageVisible);
		// Skip when the hint already matches, e.g. onResume after onStart when the page is already
		// visible.
		if (expected == pageVisible) {
			return;
		}

		// A child counts as visible only while its parent page is visible; a top-level fragment
		// uses its own lifecycle flag.
		boolean parentVisible;
		if (parentPageFragment == null) {
			parentVisible = fragmentVisible;
		} else {
			parentVisible = parentPageFragment.isPageVisible();
		}

		// Fragment.isVisible requires the fragment to be added, not hidden and to have a view
		// attached to a window.
		final boolean isVisibleToUser = super.isVisible();
		final boolean hintVisible = viewPagerVisible;
		// Example: parentVisible true, isVisibleToUser true, hintVisible false gives false, so a
		// pager page that is off-screen never starts its timer.
		final boolean visible = parentVisible && isVisibleToUser && hintVisible;

		Log.i("[page_event]", getPageTag() + " checkVisibility parentVisible:" + parentVisible + " isVisibleToUser:" + isVisibleToUser + " hintVisible:" + hintVisible + " visible:" + visible);

		// Dispatch only on a real change, so start and end events stay paired.
		if (visible != pageVisible) {
			pageVisible = visible;
			dispatchPageVisibility(pageVisible);
		}
	}

	/**
	 * Order matters: the timer must start before any end report, and pageVisible is already
	 * updated before this runs so children see the new value.
	 */
	public void dispatchPageVisibility(boolean visible) {
		if (visible) {
			LogUtil.logDebugWithVersion(getStatPageName() + "start");
			// Registration happens before the timer starts, so the activity points at the newest
			// visible page fragment.
			registerAsActivityFragment();
			startPageTimer();
			MobclickAgent.onPageStart(getStatPageName());
		} else {
			LogUtil.logDebugWithVersion(getStatPageName() + "end");
			reportPageEnd();
			MobclickAgent.onPageEnd(getStatPageName());
		}
		// Children recompute their own visibility; a child that was already hidden stays hidden.
		if (visibilityListeners != null && visibilityListeners.size() > 0) {
			for (OnFragmentVisibilityChangedListener listener : visibilityListeners) {
				if (listener != null) {
					listener.onFragmentVisibilityChanged(visible);
				}
			}
		}
	}

	/**
	 * Replaces the activity's current fragment unless that fragment is this one or a descendant of
	 * it, so a parent becoming visible does not override its visible child.
	 */
	public void registerAsActivityFragment() {
		if (getAttachActivity() != null && getAttachActivity() instanceof PageEventActivity && !containsFragment(((PageEventActivity) getAttachActivity()).pageEventFragment)) {
			((PageEventActivity) getAttachActivity()).pageEventFragment = this;
		}
	}

	public boolean isPageVisible() {
		return this.pageVisible;
	}

	public void setCustomPageName(String customPageName) {
		this.customPageName = customPageName;
	}

	/**
	 * Defaults to true so fragments not hosted in a pager are unaffected by this condition.
	 */
	private boolean viewPagerVisible = true;

	/**
	 * Called by pager code; final so subclasses cannot skip the visibility update.
	 */
	public final void setViewPagerVisible(boolean isVisibleToUser) {
		viewPagerVisible = isVisibleToUser;
		Log.i("[page_event]", getPageTag() + " checkVisibility " + isVisibleToUser + " by setViewPagerVisible");
		updateVisibility(isVisibleToUser);
	}

	public final boolean isViewPagerVisible() {
		return viewPagerVisible;
	}

	/**
	 * 记录页面开始可见的时间
	 */
	public void startPageTimer() {
		Log.i("[page_event]", getPageTag() + " start");
		// Uses wall-clock milliseconds; reportPageEnd subtracts this value to get the duration.
		startTime = System.currentTimeMillis();
	}


	/**
	 * 计算停留时长并上报页面事件
	 */
	public void reportPageEnd() {
		Log.i("[page_event]", getPageTag() + " end");
		// Zero means no start was recorded, so no event is sent.
		if (startTime == 0) {
			Trace.error("pageName error has no start", getClass().getName());
			return;
		}
		// Arguments map as page_name=full name, xpage_name=full path, ref_ext=custom name,
		// ref=previous page name, xref=previous page id; duration example: start 1000, now 6500
		// gives 5500 ms.
		LogEntity originEntity = buildEntityWithStag(
				getFullPageName(),
				getPageFullPath(),
				getPageNameForLog(),
				lastPageName(),
				lastPageId(),
				lastRefExt(), System
						.currentTimeMillis() - startTime, getRenderTime(), getPageType(),
				0,
				getBusinessDefault(), parseStagEntity(getMyStag()));
		// Non-null on every path of buildEntityWithStag.
		if (originEntity != null) {
			LogUtil.logDebugTransition("page_event", originEntity.getPayload());
			UpLogManager.getInstance().pushEntity(originEntity);
		}
	}

	/**
	 * Public overload that fixes render_time at 0; reportPageEnd passes twelve arguments and so
	 * reaches the private overload directly.
	 */
	public static LogEntity buildEntityWithStag(String page_name, String xpage_name, String ref_ext, String ref, String xref, String last_ref_ext, long duration, String type, long weex_version, String business, BaseStagEntity stagEntity) {
		return buildEntityWithStag(page_name, xpage_name, ref_ext, ref, xref, last_ref_ext, duration, 0, type, weex_version, business, stagEntity);
	}

	private static LogEntity buildEntityWithStag(String
			                                            page_name,
	                                            String xpage_name,
	                                            String ref_ext,
	                                            String ref,// 上一页的page_name
	                                            String xref,// 上一页的xpage_name
	                                            String last_ref_ext,
	                                            long duration,
	                                            long render_time,
	                                            String type,
	                                            long weex_version,
	                                            String business,
	                                            BaseStagEntity stagEntity) {
		// Without stag data the payload is serialized from PageEventEntity; otherwise
		// PageEventWithStagEntity carries the stag object as well.
		if (null == stagEntity) {
			String content = new Gson().toJson(new PageEventEntity(
					page_name,
					xpage_name,
					ref_ext,
					ref,
					xref,
					last_ref_ext,
					duration,
					render_time,
					type,
					weex_version,
					business));
			return new LogEntity("page_event", content, System.currentTimeMillis());
		} else {
			String content = new Gson().toJson(new PageEventWithStagEntity(
					page_name,
					xpage_name,
					ref_ext,
					ref,
					xref,
					last_ref_ext,
					duration,
					render_time,
					type,
					weex_version,
					business,
					stagEntity));
			return new LogEntity("page_event", content, System.currentTimeMillis());
		}
	}

	/**
	 * Hand-written JSON with the same fields as the Gson payloads, minus render time and stag.
	 */
	private static LogEntity buildEntity(String
			                                     page_name,
	                                     String xpage_name,
	                                     String ref_ext,
	                                     String ref,// 上一页的page_name
	                                     String xref,// 上一页的xpage_name
	                                     String last_ref_ext,
	                                     long duration,
	                                     String type,
	                                     long weex_version,
	                                     String business) {
		String content = "{" +
				"\"page_name\":" + "\"" + page_name + "\"," +
				"\"xpage_name\":" + "\"" + xpage_name + "\"," +
				"\"ref_ext\":" + "\"" + ref_ext + "\"," +
				"\"xref\":" + "\"" + xref + "\"," +
				"\"last_ref_ext\":" + "\"" + last_ref_ext + "\"," +
				"\"ref\":" + "\"" + ref + "\"," +
				"\"duration\":" + duration + "," +
				"\"type\":" + "\"" + type + "\"," +
				"\"weex_version\":" + weex_version + "," +
				"\"business\":" + "\"" + business + "\"" +
				"}";
		return new LogEntity("page_event", content, System.currentTimeMillis());
	}

	/**
	 * Same hand-written JSON as buildEntity, plus a renderTime field.
	 */
	private static LogEntity buildEntityWithRenderTime(String
			                                                   page_name,
	                                                   String xpage_name,
	                                                   String ref_ext,
	                                                   String ref,// 上一页的page_name
	                                                   String xref,// 上一页的xpage_name
	                                                   String last_ref_ext,
	                                                   long duration,
	                                                   long render_time,
	                                                   String type,
	                                                   long weex_version,
	                                                   String business) {
		String content = "{" +
				"\"page_name\":" + "\"" + page_name + "\"," +
				"\"xpage_name\":" + "\"" + xpage_name + "\"," +
				"\"ref_ext\":" + "\"" + ref_ext + "\"," +
				"\"xref\":" + "\"" + xref + "\"," +
				"\"last_ref_ext\":" + "\"" + last_ref_ext + "\"," +
				"\"ref\":" + "\"" + ref + "\"," +
				"\"duration\":" + duration + "," +
				"\"renderTime\":" + render_time + "," +
				"\"type\":" + "\"" + type + "\"," +
				"\"weex_version\":" + weex_version + "," +
				"\"business\":" + "\"" + business + "\"" +
				"}";
		return new LogEntity("page_event", content, System.currentTimeMillis());
	}

	/**
	 * 获取上一个页面的ref_ext，从当前activity中获取
	 */
	public String lastRefExt() {
		// These three getters return the activity's referrer data, or an empty string when the
		// host is not a PageEventActivity.
		if (getAttachActivity() != null && getAttachActivity() instanceof PageEventActivity) {
			return ((PageEventActivity) getAttachActivity()).getLastRefExt();
		}
		return "";
	}

	//获取上一个页面的page_id
	public String lastPageId() {
		if (getAttachActivity() != null && getAttachActivity() instanceof PageEventActivity) {
			return ((PageEventActivity) getAttachActivity()).getLastPageId();
		}
		return "";
	}

	/**
	 * 获取上一个页面的pageName
	 */
	public String lastPageName() {
		if (getAttachActivity() != null && getAttachActivity() instanceof PageEventActivity) {
			return ((PageEventActivity) getAttachActivity()).getLastPageName();
		}
		return "";
	}


	/**
	 * 获取开发者设置的页面名字
	 *
	 * @return 开发者设置的页面名字，未设置时为空字符串
	 */
	public String getCustomPageName() {
		return TextUtils.isEmpty(customPageName) ? "" : customPageName;
	}


	/**
	 * 获取默认的参数--business
	 */
	public String getBusinessDefault() {
		return "";
	}

	/**
	 * 获取页面标签
	 *
	 * @return pageType--native
	 */
	public String getPageType() {
		return "native";
	}

	private String customPageName;// 外加的页面名字

	/**
	 * Tag comes from the class's own PageID annotation, or is empty when absent.
	 */
	public String getPageTag() {
		return getPageIdFromAnnotation(this);
	}

	public String getPageIdFromAnnotation(Object obj) {
		// getAnnotation on the runtime class, so a subclass annotation applies.
		PageID pageIdAnnotation = obj.getClass().getAnnotation(PageID.class);
		if (null != pageIdAnnotation && !TextUtils.isEmpty(pageIdAnnotation.value())) {
			return pageIdAnnotation.value();
		}
		return "";
	}

	/**
	 * 获取统计需要上传的pageName
	 * 对WeexFragment通过反射获取其名字
	 */
	public String getStatPageName() {
		// The custom name wins when set.
		if (!TextUtils.isEmpty(getCustomPageName())) {
			return getCustomPageName();
		} else {
			// WeexFragment's name is fetched by invoking its own declared getStatPageName
			// reflectively; on any reflection failure the class-name fallback is kept.
			if (getClass().getSimpleName().equals("WeexFragment")) {
				String pageName = getClass().getName().replace(BaseYMTApp.getApp().getPackageName(), "");
				try {
					Method m = getClass().getDeclaredMethod("getStatPageName");
					pageName = (String) m.invoke(this);
				} catch (NoSuchMethodException e) {
					LocalLog.log(e);
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					LocalLog.log(e);
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					LocalLog.log(e);
					e.printStackTrace();
				}
				return pageName;
			} else {
				// Strips the app package prefix, e.g. class pkg.ui.Home with package pkg yields
				// ".ui.Home".
				return getClass().getName().replace(BaseYMTApp.getApp().getPackageName(), "");
			}
		}
	}

	/**
	 * 获取完整的pageName
	 * <p>
	 * 格式为 Activity的pageName$统计pageName
	 */
	public String getFullPageName() {
		StringBuilder sb = new StringBuilder("");
		// Example: activity page name "Main" and stat name ".ui.Home" give "Main$.ui.Home".
		if (getAttachActivity() != null && getAttachActivity() instanceof PageEventActivity) {
			return sb.append(((PageEventActivity) getAttachActivity()).getPageName()).append("$").append(getStatPageName()).toString();
		} else {
			Trace.error("fragment has no attachActivity", getClass().getName());
		}
		return "";
	}

	/**
	 * 获取完整路径页面标识
	 * 格式为 Activity的pageId.父Fragment标签.当前Fragment标签
	 */
	public String getPageFullPath() {
		StringBuilder sb = new StringBuilder("");
		if (getAttachActivity() != null && getAttachActivity() instanceof PageEventActivity) {
			Fragment tmpFragment = this;
			// Walks up through page fragment ancestors, prepending ".tag" each time; for child tag
			// C under parent P it builds ".P.C".
			while (tmpFragment != null && tmpFragment instanceof PageEventFragment) {
				sb.insert(0, ((PageEventFragment) tmpFragment).getPageTag()).insert(0, ".");
				tmpFragment = tmpFragment.getParentFragment();
			}
			// The activity's page id goes in front, e.g. "A" gives "A.P.C".
			sb.insert(0, ((PageEventActivity) getAttachActivity()).getPageId());
			return sb.toString();
		} else {
			Trace.error("fragment has no attachActivity", getClass().getName());
		}
		return "";
	}

	/**
	 * 用于日志的页面名字，即开发者设置的页面名字
	 */
	public String getPageNameForLog() {
		return getCustomPageName();
	}

	/**
	 * True when this fragment is the given fragment or one of its ancestors; null gives false.
	 */
	public boolean containsFragment(Fragment fragment) {
		Fragment tmpFragment = fragment;
		while (tmpFragment != null) {
			if (tmpFragment == this) {
				return true;
			}
			tmpFragment = tmpFragment.getParentFragment();
		}
		return false;
	}


	@Override
	public void onDestroy() {
		// Releases children; dispatchPageVisibility tolerates the null afterwards.
		if (visibilityListeners != null) {
			visibilityListeners.clear();
			visibilityListeners = null;
		}
		// Undoes the StagManager.bindPage done in onViewCreated.
		StagManager.removePage(this);
		super.onDestroy();
	}

	@Override
	public String getMyStag() {
		if (getAttachActivity() != null && getAttachActivity() instanceof PageEventActivity) {
			Fragment tmpFragment = this;
			String mergeStagString = mergeStag;
			// The first pass merges this fragment's own mergeStag into the seed, which is that
			// same value.
			while (tmpFragment != null && tmpFragment instanceof PageEventFragment) {
				mergeStagString = StagManager.mergeStagJson(((PageEventFragment) tmpFragment).mergeStag, mergeStagString);
				tmpFragment = tmpFragment.getParentFragment();
			}

			// Each step passes the outer value first and the accumulated value second, keeping
			// that argument order for StagManager.mergeStagJson.
			mergeStagString = StagManager.mergeStagJson(((PageEventActivity) getAttachActivity()).getMerge_stag(), mergeStagString);
			mergeStagString = StagManager.mergeStagJson(((PageEventActivity) getAttachActivity()).getPre_stag(), mergeStagString);
			return mergeStagString;
		} else {
			Trace.error("fragment has no attachActivity", getClass().getName());
		}
		return "";
	}

	@Override
	public void onViewCreated(View rootView, @Nullable Bundle savedInstanceState) {
		// Paired with onViewDetachedFromWindow, which removes the listener again.
		rootView.addOnAttachStateChangeListener(this);
		StagManager.bindPage(rootView, this);
		super.onViewCreated(rootView, savedInstanceState);
	}

	@Override
	public IStagPage getCurrentStagPage() {
		return this;
	}

	@Override
	public void putMergeStag(String stag) {
		// Merges the new stag into what has been collected so far.
		mergeStag = StagManager.mergeStagJson(mergeStag, stag);
		hasMergeStag = true;
	}

	/**
	 * Initialized during construction with this fragment as its owner.
	 */
	protected APIFetch apiFetch = APIFactory.getApiInstance(this);

	@Override
	public String getApiTag() {
		// The activity's toString serves as the tag, so all fragments in one activity share it.
		if (getAttachActivity() != null) {
			return getAttachActivity().toString();
		}
		return "";
	}

	/**
	 * 获取当前页面的全部stag，合并过stag但结果为空时返回空字符串
	 */
	public String getCurrentStagForAll() {
		// Once stag was merged and came out empty, an empty result is returned without consulting
		// ancestors or the activity.
		if (hasMergeStag && TextUtils.isEmpty(mergeStag)) {
			return "";
		}

		return getMyStag();
	}

	@Override
	public String getCurrentAllStag() {
		return getCurrentStagForAll();
	}

	public long getRenderTime() {
		return 0;
	}

	/**
	 * 将stag json解析为BaseStagEntity
	 */
	private BaseStagEntity parseStagEntity(String stagJson) {
		// Empty stag returns null, which makes buildEntityWithStag send the payload without stag.
		if (TextUtils.isEmpty(stagJson)) {
			return null;
		}

		try {
			JSONObject jsonObject = new JSONObject(stagJson);
			Iterator<String> keys = jsonObject.keys();

			// Only the known keys below are copied; other keys are ignored and missing ones keep
			// their defaults.
			BaseStagEntity stagEntity = new BaseStagEntity();

			while (keys.hasNext()) {
				String key = keys.next();

				switch (key) {
					case "st_channel":
						if (null != jsonObject.get(key)) {
							stagEntity.st_channel = jsonObject.getString(key);
						}
						break;

					case "st_channel_l2":
						if (null != jsonObject.get(key)) {
							stagEntity.st_channel_l2 = jsonObject.getString(key);
						}
						break;

					case "st_channel_l3":
						if (null != jsonObject.get(key)) {
							stagEntity.st_channel_l3 = jsonObject.getString(key);
						}
						break;

					case "st_type":
						if (null != jsonObject.get(key)) {
							stagEntity.st_type = jsonObject.getString(key);
						}
						break;

					// Numeric fields that cannot be read as long are logged and left at their
					// defaults rather than failing the whole parse.
					case "st_id":
						if (null != jsonObject.get(key)) {
							try {
								stagEntity.st_id = jsonObject.getLong(key);
							} catch (NumberFormatException e) {
								LocalLog.log(e);
								e.printStackTrace();
							} catch (JSONException e) {
								LocalLog.log(e);
								e.printStackTrace();
							}
						}
						break;
					case "st_pos":
						if (null != jsonObject.get(key)) {
							try {
								stagEntity.st_pos = jsonObject.getLong(key);
							} catch (NumberFormatException e) {
								LocalLog.log(e);
								e.printStackTrace();
							} catch (JSONException e) {
								LocalLog.log(e);
								e.printStackTrace();
							}
						}
						break;
					case "st_related_id":
						if (null != jsonObject.get(key)) {
							try {
								stagEntity.st_related_id = jsonObject.getLong(key);
							} catch (NumberFormatException e) {
								LocalLog.log(e);
								e.printStackTrace();
							} catch (JSONException e) {
								LocalLog.log(e);
								e.printStackTrace();
							}
						}
						break;
					default:
						break;
				}
			}

			// Returned even when no known key was present.
			return stagEntity;
		} catch (Exception e) {
			LocalLog.log(e);
			e.printStackTrace();
		}

		return null;
	}
}
