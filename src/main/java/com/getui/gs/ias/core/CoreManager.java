/*
 * Singleton controller of the analytics core: init loads stored and dynamic configuration,
 * schedules a twelve-hour config refresh and, when initGeshuEnable is set, records the previous
 * app session, registers a PageTracker for activity callbacks, checks stored common parameters and
 * may start an upload. Custom events enter through recordCustomEvent and are saved to EventTable;
 * uploadEventBatch reads them back, encodes each through buildEventString and hands one
 * size-limited JSON batch to a CheckJsonTask. Most work runs on TaskScheduler threads, and state
 * is shared through static IasConfig fields and the static uploading flag. init must run before
 * recordCustomEvent, because it creates pendingEvents.
 */
package com.getui.gs.ias.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;

import com.getui.gs.ias.response.PageViewInfo;
import com.getui.gs.ias.cache.dao.ConfigStore;
import com.getui.gs.ias.cache.dao.EventTable;
import com.getui.gs.ias.cache.dao.PageEventDao;
import com.getui.gs.ias.model.pageevent.PageEvent;
import com.getui.gs.ias.model.pageevent.PageEventBuilder;
import com.getui.gs.ias.data.prefs.PreferenceUtil;
import com.getui.gs.ias.entities.Event;
import com.getui.gs.ias.worker.TaskScheduler;
import com.getui.gs.ias.device.AndroidUtils;
import com.getui.gs.ias.device.DeviceInfo;
import com.getui.gs.ias.device.Logger2;
import com.getui.gs.ias.device.NetworkUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ScheduledFuture;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * IasCore的逻辑类
 * 
 */
@SuppressWarnings({
		"deprecation", "unchecked", "rawtypes"
})
public class CoreManager {

	// Handle of the one-minute upload schedule used by strategies 0 and 5; null when none is
	// scheduled.
	private ScheduledFuture uploadTask;

	// Handle of the twelve-hour config refresh, kept so a later requestDynamicConfig can cancel it
	// before rescheduling.
	private ScheduledFuture configTask;
	private Handler handler = new Handler();
	// The same runnable is reused by every config refresh schedule.
	private Runnable configRefresher = new RequestConfigTask(this);
	private Application.ActivityLifecycleCallbacks lifecycleCallbacks;
	private static volatile CoreManager instance;
	// Start events waiting for their end, keyed first by event id and then by the hash code of
	// their properties (0 for none).
	private Map pendingEvents;
	ResultCallback uploadCallback;
	// Ids of events placed into upload batches by uploadEventBatch; this class only adds to it.
	List uploadedIds = new ArrayList();
	// Static and volatile so every thread sees whether an upload is in progress; uploadEventBatch
	// sets it and clears it only on its early exits and on failure.
	static volatile boolean uploading;
	// startTime and taskId are set by startType8Upload and prefixed to the data saved by
	// saveType8Event.
	long startTime;
	String taskId;
	boolean enabled;
	boolean ready;

	/**
	 * 保存type11数据
	 */
	void saveType11Event(String data) {
		// Stores the raw payload as a type 11 event so it can be included in a later batch upload.
		Logger2.log("uploadType11 is unsuccess...");
		Event event = new Event();
		event.setData(data);
		event.setType(11);
		EventTable.getInstance().saveEvent(event);
	}

	/**
	 * 记录type11起止时间，并按条件启动上报
	 */
	private void checkType11Timing() {
		try {
			long bindTime = IasConfig.lastLoginTime;
			long startTime = IasConfig.lastTokenTime;
			boolean sendType11 = false;
			// A type 11 upload starts only when a login time is recorded and the token time is
			// more than one second after it, e.g. 10000 and 11500 differ by 1500 ms.
			if (bindTime > 0 && (startTime - bindTime) > 1000) {
				sendType11 = true;
			}
			long session = System.currentTimeMillis();
			Logger2.log("save type11 starttime and endtime startTimeStatTask");
			// Both stored timestamps get the same value, so the recorded span starts at zero
			// length.
			ConfigStore.getInstance().saveSdkStartTimestamp(session);
			ConfigStore.getInstance().saveSdkEndTimestamp(session);
			if (sendType11) {
				startType11Upload(false);
			}
			// The six-minute task is scheduled whether or not a type 11 upload was started.
			scheduleBiUpload();
		} catch (Throwable t) {
			Logger2.error(t);
		}
	}

	/**
	 * 每6分钟执行一次定时任务
	 */
	private void scheduleBiUpload() {
		// 360000 ms is six minutes, used both as the first delay and as the period.
		TaskScheduler.getInstance().scheduleAtFixedRate(
				new SaveEndTimeTask(this), 360000, 360000);
	}

	/**
	 * 根据loginName初始化baseConfigs
	 */
	private void initSecretKey() {
		try {
			// Parses only when no parsed configs exist yet; a parse failure is logged and leaves
			// baseConfigs null.
			if (IasConfig.baseConfigs == null && IasConfig.baseConfigsJson != null) {
				IasConfig.baseConfigs = PageViewInfo.parse(IasConfig.baseConfigsJson
						.getBytes());
			}
		} catch (Exception e) {
			Logger2.log(e);
		}
	}

	/**
	 * 保存页面事件
	 */
	private void uploadPageEvent() {
		// Without an enter time there is no page visit to record.
		if (IasConfig.pageEnterTime == null) {
			return;
		}
		String startApp = "0";
		// Visits of five seconds or less are flagged "1", longer ones "0"; e.g. 3000 ms gives "1".
		if ((IasConfig.pageExitTime - IasConfig.pageEnterTime) <= 5 * 1000L) {
			startApp = "1";
		}
		Logger2.log("RuntimeInfo.pageExitTime = " + IasConfig.pageExitTime
				+ " \uff0c RuntimeInfo.pageEnterTime = "
				+ IasConfig.pageEnterTime);
		PageEvent pageEvent = new PageEventBuilder()
				.withPageClass(IasConfig.pageCurrentName).withPageName(IasConfig.pageFromName)
				.withReferrer(IasConfig.pageTitle).withSessionId(IasConfig.pageWebviewTitle)
				.withEndTime(IasConfig.pageEnterTime)
				.withStartTime(IasConfig.pageExitTime).withUserId(startApp).build();
		PageEventDao.getInstance().insert(pageEvent);
	}

	/**
	 * 每小时执行一次定时任务
	 */
	private void scheduleHourlyTask() {

		// Runs HourlyCheckTask immediately, then every 3600000 ms (one hour).
		TaskScheduler.getInstance().scheduleAtFixedRate(
				new HourlyCheckTask(this), 0, 3600000);
	}

	/**
	 * 检查公参是否发生变化
	 */
	private void checkCommonParams() {
		try {
			String preAppId = PreferenceUtil.getString(IasConfig.appContext, "", "");
			String preClientId = PreferenceUtil.getString(IasConfig.appContext, "", "");
			String preOaId = PreferenceUtil.getString(IasConfig.appContext, "", "");
			String preVersionCode = PreferenceUtil.getString(IasConfig.appContext, "", "");
			String preVersionName = PreferenceUtil.getString(IasConfig.appContext, "", "");
			String preInstallChannel = PreferenceUtil.getString(IasConfig.appContext, "", "");

			String curAppId = IasConfig.appId2;
			String curClientId = IasConfig.clientId;
			String curVersionCode = Integer.toString(DeviceInfo.getVersionCode(IasConfig.appContext));
			String curVersionName = DeviceInfo.getVersionName(IasConfig.appContext);
			String curInstallChannel = IasConfig.installChannel;

			if (TextUtils.isEmpty(IasConfig.installChannel)) {
				curInstallChannel = "";
			}
			// When every stored value is empty the launch is treated as the first: current values
			// are saved and the device is bound.
			if (TextUtils.isEmpty(preAppId) && TextUtils.isEmpty(preClientId)
					&& TextUtils.isEmpty(preOaId) && TextUtils.isEmpty(preVersionCode)
					&& TextUtils.isEmpty(preVersionName) && TextUtils.isEmpty(preInstallChannel)) {
				Logger2.log("first launch set common params...");
				PreferenceUtil.putString(IasConfig.appContext, "", curAppId);
				PreferenceUtil.putString(IasConfig.appContext, "", curClientId);
				PreferenceUtil.putString(IasConfig.appContext, "", "");
				PreferenceUtil.putString(IasConfig.appContext, "", curVersionCode);
				PreferenceUtil.putString(IasConfig.appContext, "", curVersionName);
				PreferenceUtil.putString(IasConfig.appContext, "", curInstallChannel);
				bindDevice();
			} else if (preAppId.equals(curAppId) && preClientId.equals(curClientId)
					&& preOaId.equals("") && preVersionCode.equals(curVersionCode)
					&& preVersionName.equals(curVersionName)
					&& preInstallChannel.equals(curInstallChannel)) {
				// 无变化
				Logger2.log("common params no change, start check else upload condition...");
				scheduleHourlyTask();
			} else {
				Logger2.log("common params changed...");
				// On change the device is rebound and the stored values are replaced with the
				// current ones.
				bindDevice();
				PreferenceUtil.putString(IasConfig.appContext, "", curAppId);
				PreferenceUtil.putString(IasConfig.appContext, "", curClientId);
				PreferenceUtil.putString(IasConfig.appContext, "", "");
				PreferenceUtil.putString(IasConfig.appContext, "", curVersionCode);
				PreferenceUtil.putString(IasConfig.appContext, "", curVersionName);
				PreferenceUtil.putString(IasConfig.appContext, "", curInstallChannel);
			}
		} catch (Throwable t) {
			Logger2.error(t);
		}
	}

	/**
	 * 发送请求，获得动态配置
	 */
	private void requestDynamicConfig() {
		try {
			long firstLaunch = IasConfig.dConfBaseTimestamp;
			// Milliseconds since the stored base timestamp; the refresh period is 43200000 ms
			// (twelve hours).
			long offset = System.currentTimeMillis() - firstLaunch;
			Logger2.log("request dynamic config---offset:" + offset
							+ "," + (offset >= 12 * 60 * 60 * 1000));
			try {
				if (configTask != null) {
					// cancel(false) lets a refresh already running finish, and clearing the field
					// keeps only the new future afterwards.
					configTask.cancel(false);
					configTask = null;
				}
			} catch (Throwable t) {
				Logger2.error(t);
			}
			ScheduledFuture scheduledFuture;
			// An overdue refresh runs at once; otherwise the first one waits out the rest of the
			// twelve hours, e.g. an offset of two hours gives a ten-hour delay.
			if (offset >= 12 * 60 * 60 * 1000) {
				scheduledFuture = TaskScheduler.getInstance().scheduleAtFixedRate(
						configRefresher, 0, 12 * 60 * 60 * 1000);
			} else {
				long initialDelay = 12 * 60 * 60 * 1000 - offset;
				scheduledFuture = TaskScheduler.getInstance().scheduleAtFixedRate(
						configRefresher, initialDelay, 12 * 60 * 60 * 1000);
			}
			configTask = scheduledFuture;
		} catch (Throwable t) {
			Logger2.error(t);
		}

	}

	/**
	 * 根据应用是否在前台初始化页面跟踪状态
	 */
	private void initForegroundState() {
		
		try {
			// The PageTracker calls rely on registerLifecycle having created lifecycleCallbacks
			// first; any exception is logged by the catch.
			if (DeviceInfo.isAppInForeground(IasConfig.appContext)) {
				IasConfig.backgroundStart = "0";
				ConfigStore.getInstance().saveBackgroundStart("0");
				((PageTracker) this.lifecycleCallbacks).checkPageChange(
						AndroidUtils.getCurrentActivity(), true);
				Activity activity = AndroidUtils.getCurrentActivity();
				((PageTracker) this.lifecycleCallbacks).activityRef = new WeakReference(
						activity);
				((PageTracker) this.lifecycleCallbacks).registerFloatCallback();
				((PageTracker) this.lifecycleCallbacks).hookIfEnabled(activity);
				((PageTracker) this.lifecycleCallbacks).handleDeepLink(activity);
				((PageTracker) this.lifecycleCallbacks).checkPageDelayed(activity);
				((PageTracker) this.lifecycleCallbacks)
						.schedulePageCheck(AndroidUtils.getCurrentActivity());
			} else {
				Logger2.log("sdk start is background");
				// Background starts are marked "1" and skip all page tracking.
				IasConfig.backgroundStart = "1";
				ConfigStore.getInstance().saveBackgroundStart("1");
			}
		} catch (Throwable t) {
			Logger2.error(t);
		}
	}

	/**
	 * 注册监听器
	 * 

	 */
	private void registerLifecycle(Context context) {
		try {
			Logger2.log("register activity life callback...");
			Application application = null;
			// Activity lifecycle callbacks exist from API level 14; on older versions, or when the
			// context is neither an Activity nor an Application, nothing is registered.
			if (Build.VERSION.SDK_INT >= 14) {
				if (context instanceof Activity) {
					application = ((Activity) context).getApplication();
				} else if (context instanceof Application) {
					application = (Application) context;
				}
				if (application != null) {
					try {
						// Unregistering first keeps the same tracker from being registered twice
						// when this runs again.
						if (this.lifecycleCallbacks != null) {
							application
									.unregisterActivityLifecycleCallbacks(this.lifecycleCallbacks);
						}
					} catch (Throwable t) {
						Logger2.error(t);
					}
					// The tracker is created once and reused, so its page state survives
					// re-registration.
					if (this.lifecycleCallbacks == null) {
						this.lifecycleCallbacks = new PageTracker();
					}
					application.registerActivityLifecycleCallbacks(this.lifecycleCallbacks);
				}
			}
		} catch (Throwable t) {
			Logger2.error(t);
		}
	}

	private CoreManager() {
	}

	/**
	 * 设置上报结果回调
	 * 

	 */
	private void setUploadCallback(ResultCallback callback) {
		this.uploadCallback = callback;
	}

	public static CoreManager getInstance() {
		// Double-checked locking; the volatile field makes the constructed instance visible to
		// other threads.
		if (instance == null) {
			synchronized (CoreManager.class) {
				if (instance == null) {
					instance = new CoreManager();
				}
			}
		}
		return instance;
	}

	/**
	 * 初始化配置，并获取data
	 */
	public void init() {
		try {
			Logger2.log("ias core logic init...");
			// Created before anything else because recordCustomEvent reads this map.
			pendingEvents = new HashMap();
			// 初始化配置信息
			IasConfig.initConfig();
			IasConfigLoader.getInstance().loadConfig(IasConfig.appContext);
			ConfigStore.getInstance().loadAll();
			initSecretKey();

			// 请求动态配置
			requestDynamicConfig();
			// Everything below runs only when initGeshuEnable is set.
			if (IasConfig.initGeshuEnable) {
				if (DeviceInfo.isAppInForeground(IasConfig.appContext)) {
					checkApplicationStart();
					if (IasConfig.pageEventEnable) {
						uploadPageEvent();
					}
				}
				if (IasConfig.autoSyncEnabled) {
					checkType11Timing();
				}
				registerLifecycle(IasConfig.appContext);
				// Calling again cancels the future scheduled above and schedules a new one with
				// the same timing.
				requestDynamicConfig();
				initForegroundState();
				checkCommonParams();
                Logger2.log("dConfUploadBIStratType init = " + IasConfig.dConfUploadBIStratType);
				// Uploads right away for strategy 4 or 0, or whenever Wi-Fi is connected.
				if (IasConfig.dConfUploadBIStratType == 4
						|| NetworkUtil.isWifiConnected(IasConfig.appContext)
						|| IasConfig.dConfUploadBIStratType == 0) {
					uploadBiData();
				}
				runAzTask();
			}
		} catch (Throwable t) {
			Logger2.error(t);
		}
	}

	/**
	 * 提交缓存发送任务
	 */
	public void runBiCheck() {
		try {
			// SendCacheTask runs on a scheduler thread, so this returns without waiting.
			TaskScheduler.getInstance().execute(new SendCacheTask(this));
		} catch (Throwable t) {
			Logger2.error(t);
		}
	}

	/**
	 * 检查上次应用使用时长，符合条件时启动type8上报
	 */
	public void checkApplicationStart() {
		try {
			long lastBegin = PreferenceUtil.getLong(IasConfig.appContext, "");
			long lastEnd = PreferenceUtil.getLong(IasConfig.appContext, "");
			long now = System.currentTimeMillis();
			// The previous values are read first, then both stored times are reset to now, so each
			// launch starts a new span.
			PreferenceUtil.putLong(IasConfig.appContext, "", now);
			PreferenceUtil.putLong(IasConfig.appContext, "", now);
			// Nothing is reported when no earlier begin time exists; a span must fall strictly
			// between the two configured limits, e.g. 60000 ms passes with limits of 5000 and
			// 3600000.
			if (lastBegin > 0) {
				long duration = lastEnd - lastBegin;
				if (duration > IasConfig.uploadBIValidActiveMinTime && duration < IasConfig.uploadBIValidActiveMaxTime) {
					Logger2.log("application event save : " + "begintime :" + lastBegin + "," +
							"end time : " + lastEnd);
					startType8Upload(lastBegin, lastEnd);
				}
			}
		} catch (Exception e) {
			Logger2.error(e);
		}
	}

	/**
	 * 启动task开始绑定
	 */
	public void bindDevice() {
		Logger2.log("bind device start task...");
		// Binding runs asynchronously on the scheduler.
		TaskScheduler.getInstance().execute(new BindDeviceTask(this));
	}

	/**
	 * 上报bi数据
	 * 

	 */
	final void uploadBiData() {
		try {
			// Sends one batch first, then queues SendCacheTask.
			getInstance().uploadEventBatch();
			getInstance().runBiCheck();
		} catch (Exception e) {
			Logger2.error(e);
		}
	}

	/**
	 * 上报数据
	 */
	public void uploadEventBatch() {
		try {
			// 网络可用且不在上传中状态，则可以上传
			if (!NetworkUtil.isNetworkAvailable(IasConfig.appContext) || uploading) {
				return;
			}
			uploading = true;
			long session = System.currentTimeMillis();
			// Records the attempt time in memory and in ConfigStore before any events are read.
			IasConfig.lastConfigTime = session;
			ConfigStore.getInstance().saveUploadEventTimestamp(session);
			HashMap<String, String> versions = EventTable.getInstance().getChannelVersions();
			// With no channel versions there is nothing to query, so the flag is released.
			if (versions.size() < 1) {
				uploading = false;
				return;
			}
			List<Event> now = EventTable.getInstance().queryEvents(versions);
			if (now != null && now.size() > 0) {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("versionName", versions.get(""));
				jsonObject.put("channelId", versions.get(""));
				JSONArray blockArray = new JSONArray();
				int eventCount = 0;
				for (int i = 0; i < now.size(); i++) {
					// Each event's id is recorded as it enters the batch.
					uploadedIds.add(now.get(i).getId());
					eventCount++;
					JSONObject eventObject = new JSONObject();
					eventObject.put("type", now.get(i).getType());
					// Each payload is the event string as UTF-8 bytes, encoded in Base64.
					eventObject.put("data", Base64.encodeToString(buildEventString(now.get(i)).
							getBytes("UTF-8"), Base64.DEFAULT));
					blockArray.put(eventObject);
                    Logger2.log("eventCount" + eventCount);
					// The batch is sent once the serialized array reaches uploadBILimitedMaxByte
					// or the last event is added; since the loop then breaks or ends, each call
					// sends at most one batch and the remaining events wait for a later call.
					if (blockArray.toString().getBytes().length >= IasConfig.uploadBILimitedMaxByte || i == now.size() - 1) {
						String biData = blockArray.toString();
						Logger2.log("biData = " + biData + " length = " + biData.getBytes().length + " , eventCount = " + eventCount);

						jsonObject.put("biData", blockArray);
						sendBatch(jsonObject);
						// The callback is installed after the send task has been submitted; the
						// uploading flag is not cleared on this path.
						this.setUploadCallback(new UploadResultCallback(this));
						Logger2.log("deleteEvent thread id ===" + Thread.currentThread().getId());
						eventCount = 0;
					}
					if (blockArray.toString().getBytes().length >= IasConfig.uploadBILimitedMaxByte) {
						break;
					}
				}
			} else {
				uploading = false;
			}
		} catch (Exception e) {
			uploading = false;
			Logger2.error(e);
		}
	}

	/**
	 * 根据策略来进行上传
	 */
	public void checkUploadStrategy() {
		try {
			// Wi-Fi with smart reporting, or debug mode, bypasses the configured strategy.
			if (NetworkUtil.isWifiConnected(IasConfig.appContext) && IasConfig.smartReporting) {
				uploadBiData();
				return;
			}
			// 在测试时，数据直接上传
			if (GsConfig.isDebugEnable()) {
				uploadBiData();
				return;
			}
            Logger2.log("dConfUploadBIStratType = " + IasConfig.dConfUploadBIStratType);

			// Any strategy other than 0 or 5 cancels the periodic upload, interrupting it if it is
			// running.
			if (uploadTask != null && (IasConfig.dConfUploadBIStratType != 5
					&& IasConfig.dConfUploadBIStratType != 0)) {
				uploadTask.cancel(true);
				uploadTask = null;
			}
			// Strategy values not listed here, such as 4, cause no upload from this method.
			switch (IasConfig.dConfUploadBIStratType) {
				case 0:
				case 5:
					// Schedules only when none exists, so repeated calls keep a single one-minute
					// schedule; it starts immediately.
					if (uploadTask == null) {// 一分钟上传一次
						uploadTask = TaskScheduler.getInstance().scheduleAtFixedRate(
								new UploadEventTask(this), 0, 60000);
					}
					break;
				case 1:
					uploadBiData();
					break;
				case 2:// wifi情况下上传
					if (NetworkUtil.isWifiConnected(IasConfig.appContext)) {
						uploadBiData();
					}
					break;
				case 3: //积攒量,当数据条数达到该值后开始上传
					// Stored events and page views are counted together; e.g. 30 events and 20
					// page views reach a threshold of 50.
					long eventCount = EventTable.getInstance().getEventCount();
					long pageViewCount = PageEventDao.getInstance().count();
					long dataCount = eventCount + pageViewCount;
					if (dataCount >= IasConfig.uploadBIMaxCount) {
						Logger2.log("maxBatchReportCount = " + IasConfig.uploadBIMaxCount);
						uploadBiData();
					}
					break;
			}
		} catch (Exception e) {
			Logger2.error(e);
		}
	}

	/**
	 * 上报事件
	 * 

	 */
	private void sendBatch(JSONObject biData) {
		// The batch is handed to CheckJsonTask on a scheduler thread, so this returns at once.
		TaskScheduler.getInstance().execute(new CheckJsonTask(this, biData));
	}

	/**
	 * 将事件格式化为上报字符串
	 * 

	 */
	private String buildEventString(Event event) {
		StringBuffer stringBuffer = new StringBuffer();
		try {
			switch (event.getType()) {
				// Type 1 gives "id#begin", then "#properties" if present and "#category" unless it
				// is -1; e.g. id a, begin 100, no properties, category 3 gives "a#100#3".
				case 1:
					stringBuffer.append(event.getEventId()); // 事件ID
					stringBuffer.append("#");
					stringBuffer.append(event.getBeginTime());
					if (!TextUtils.isEmpty(event.getPropertiesStr())) {
						// 事件属性
						stringBuffer.append("#");
						stringBuffer.append(event.getPropertiesStr());
					}
					if (event.getCategory() != -1) {
						// 事件分类
						stringBuffer.append("#");
						stringBuffer.append(String.valueOf(event.getCategory()));
					}
					return stringBuffer.toString();
				// Type 2 adds "#end" after the begin time and carries no category.
				case 2:
					stringBuffer.append(event.getEventId()); // 事件ID
					stringBuffer.append("#");
					stringBuffer.append(event.getBeginTime());
					stringBuffer.append("#");
					stringBuffer.append(event.getEndTime());
					if (!TextUtils.isEmpty(event.getPropertiesStr())) {
						// 事件属性
						stringBuffer.append("#");
						stringBuffer.append(event.getPropertiesStr());
					}
					return stringBuffer.toString();
				case 5:
				case 6:
				case 7:
				case 8:
				// These types already carry a prepared payload, which is used as is.
				case 11:
					stringBuffer.append(event.getData());
					return stringBuffer.toString();
				default:
					// Unknown types yield an empty string; after a failure, whatever was appended
					// so far is returned.
					Logger2.log("biDataStr == " + stringBuffer.toString());
					break;
			}
		} catch (Exception ex) {
			Logger2.error(ex);
		}
		return stringBuffer.toString();
	}

	/**
	 * 保存触发type8数据
	 */
	void saveType8Event(String data) {
		Logger2.log("uploadType8 is unsuccess...");
		Event event = new Event();
		// Prefixed with startTime and taskId from the last startType8Upload, joined with "|".
		event.setData(startTime + "|" + taskId + "|" + data);
		event.setType(8);
		EventTable.getInstance().saveEvent(event);

	}

	/**
	 * 启动type8数据上传任务
	 */
	public void startType8Upload(long begintime, long endtime) {
		try {
			startTime = System.currentTimeMillis();
			String appToken = IasConfig.deviceToken;
			// The task id is the device token, or the current time when the token is empty.
			taskId = TextUtils.isEmpty(appToken) ?
					String.valueOf(System.currentTimeMillis()) : appToken;
			Logger2.log("start uploadType8 task");
			ConfigStore.getInstance().saveFirstBindDeviceNew("0");
			// The token is replaced by "0" in memory and in ConfigStore, so a later call uses "0"
			// as its task id.
			IasConfig.deviceToken = "0";
			TaskScheduler.getInstance().execute(new SaveTimeRangeTask(this, begintime, endtime));
		} catch (Exception e) {
			Logger2.error(e);
		}
	}

	/**
	 * 记录自定义事件
	 * 
	 * @param event
	 */
	public void recordCustomEvent(Event event) {

		try {
			Logger2.log("custom event ," + "event id : " + event.getEventId() + "," +
					"begin time : " + event.getBeginTime() + "," + "end time : " + event.getEndTime());
			String eventId = event.getEventId();
			long begin = event.getBeginTime();
			long end = event.getEndTime();
			Properties properties = event.getProperties();
			// Events without an id are ignored.
			if (TextUtils.isEmpty(eventId)) {
				return;
			}
			Map iMap = (Map) pendingEvents.get(eventId);
			if (iMap == null) {
				iMap = new HashMap();
			}
			// Start and end calls are paired by the hash of their properties, so both must carry
			// equal properties; null properties map to 0.
			int propHash = properties == null ? 0 : properties.hashCode();
			// 保存事件
			if (event.getType() == 1) {
				event.setType(1);
			} else {
				// 保存事件开始时间
				if (begin > 0L) {
					iMap.put(propHash, event);
					event = null;
				} else {
					// 保存事件结束时间
					if (end > 0L) {
						// An end with a matching start completes that start as type 2 and removes
						// it from the cache; e.g. begin 100 then end 500 saves one type 2 event
						// spanning 100 to 500.
						Event cachedEvent = (Event) iMap.get(propHash);
						if (cachedEvent != null) {
							cachedEvent.setEndTime(end);
							cachedEvent.setType(2);
							iMap.remove(propHash);
							event = cachedEvent;
						} else {
							// An end time with no cached start is dropped.
							event = null;
						}
					} else {
						// An event with neither a begin nor an end time is dropped.
						event = null;
					}
				}
			}
			// The per-id map is stored back even when it was newly created.
			pendingEvents.put(eventId, iMap);
			if (event != null) {
				Logger2.log("save event to db," + "event id :" + eventId + "," +
						"begin time : " + event.getBeginTime() + "" + event.getEndTime() + "," + "type : " + event.getType());
				// 保存事件
				EventTable.getInstance().saveEvent(event);
			}
		} catch (Exception e) {
			Logger2.error(e);
		}

	}

	/**
	 * 启动type11数据上传
	 * 

	 */
	public void startType11Upload(boolean rightNow) {
		try {
			Logger2.log("start uploadType11 task");
			// SaveSessionTask receives the rightNow flag and runs asynchronously.
			TaskScheduler.getInstance().execute(new SaveSessionTask(this, rightNow));
		} catch (Throwable t) {
			Logger2.error(t);
		}
	}

	/**
	 * 异步执行ReportRunnable
	 */
	private void runAzTask() {
		// ReportRunnable runs on a scheduler thread to fetch base configs.
		TaskScheduler.getInstance().execute(new ReportRunnable(this));
	}
}
