/*
 * Measures named wall-clock intervals in milliseconds and reports them as stats through
 * AppStatServiceUtil.trackStat. beginTiming stores a start time per name; endTiming removes it and
 * returns the elapsed time. recordDuration keeps positive results until reportDurations sends them
 * all under a shared prefix and empties the map. reportAppStart ties these together for app
 * launch: it ends the hot_start timer, reports a cold or a hot start, adds the "fist_" prefix
 * after markFirstStart, and after a report calls resetTiming to clear all timers and flags. All of
 * this lives in static fields, so every caller shares one set of timers.
 */
package com.cyrotec.app.stat;

import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.cyrotec.app.log.uplog.UpLogManager;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.HashMap;

public class TimeUtils {
    /**
     * Passed to PatchProxy.proxy by the patched methods; when the result reports isSupported, that
     * method skips its body.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Start time in ms per event name. A second beginTiming with the same name replaces the first
     * start, and endTiming or cancelTiming removes the entry.
     */
    private static HashMap<String, Long> beginTimes = new HashMap<String, Long>();
    /**
     * Finished durations waiting for reportDurations; only values above zero are stored.
     */
    private static HashMap<String, Long> durations = new HashMap<String, Long>();
    public static final String firstStartKey = "first_start";
    /**
     * hot_start is the timer that reportAppStart ends; cold_start only names the cold-start stats.
     */
    public static final String hotStartKey = "hot_start";
    public static final String coldStartKey = "cold_start";
    /**
     * Set by BaseSplashActivity from the cold_start timing and reset to 0 by resetTiming. When
     * positive, reportAppStart treats the launch as a cold start and adds it to the hot_start time.
     */
    public static long coldStartBase = 0;
    /**
     * Set by markFirstStart and cleared only by resetTiming. While it is true, reportAppStart
     * prefixes its stat names with "fist_".
     */
    public static boolean firstStart = false;

    public static void beginTiming(String eventName) {
        if (PatchProxy.proxy(new Object[]{eventName}, null, patchRedirect, true, 2374, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        long time = System.currentTimeMillis();
        // Logging sits in its own try, so a failure in either logger cannot stop the start time
        // from being stored.
        try {
            Log.v("stat_dev", "begin:" + eventName + " " + time);
            com.tencent.mars.xlog.Log.i("begin:" + eventName, "" + time);
        } catch (Throwable e) {
            LocalLog.log(e);
            e.printStackTrace();
        }
        beginTimes.put(eventName, time);
    }


    public static void markFirstStart() {
        firstStart = true;
    }


    /**
     * @param eventName
     * @return milliseconds, 未开始计时则返回-1
     */
    public static long endTiming(String eventName) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{eventName}, null, patchRedirect, true, 2375, new Class[]{String.class}, Long.TYPE);
        if (proxy.isSupported) {
            return ((Long) proxy.result).longValue();
        }
        long end = System.currentTimeMillis();
        try {
            Log.v("stat_dev", "end:" + eventName + " " + end);
            com.tencent.mars.xlog.Log.i("end:" + eventName, "" + end);
        } catch (Throwable e) {
            LocalLog.log(e);
            e.printStackTrace();
        }
        // Example: a begin at 1000 and an end at 1800 return 800 and remove the start, so a second
        // endTiming for the same name returns -1.
        Long begin = beginTimes.get(eventName);
        if (begin == null) {
            return -1;
        } else {
            beginTimes.remove(eventName);

            return end - begin;
        }
    }

    public static void reportDurations(String prefixName) {
        if (PatchProxy.proxy(new Object[]{prefixName}, null, patchRedirect, true, 2376, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // 逐个上报已记录的耗时, 随后清空
        for (String eventName : durations.keySet()) {
            long time = durations.get(eventName);
            // Entries of zero or less are skipped, although recordDuration already stores only
            // positive values.
            if (time > 0) {

                try {
                    // Nothing is sent when UpLogManager has no instance, but the entry is still
                    // removed by the clear below.
                    if (UpLogManager.getInstance() != null) {

                        // The stat name is prefix + "_" + event, sent with an empty value; for
                        // example, cold_start with after_permission gives
                        // cold_start_after_permission.
                        AppStatServiceUtil.trackStat(prefixName + "_" + eventName, "", time);

                        try {
                            LogUtil.logDebugTransition("stat:" + prefixName + "_" + eventName, "" + time);
                            com.tencent.mars.xlog.Log.i("stat:" + prefixName + "_" + eventName, "" + time);
                        } catch (Throwable e) {
                            LocalLog.log(e);
                            e.printStackTrace();
                        }
                    }

                } catch (Exception e) {
                    LocalLog.log(e);
                    e.printStackTrace();
                }
            }
        }

        // The map is cleared after every call, whether or not anything was sent, so each recorded
        // duration is reported at most once.
        durations.clear();
    }

    public static void recordDuration(String eventName) {
        if (PatchProxy.proxy(new Object[]{eventName}, null, patchRedirect, true, 2377, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // A missing start (-1) or a zero-length interval is not stored.
        long time = endTiming(eventName);
        if (time > 0) {
            durations.put(eventName, time);
        }
    }

    public static void cancelTiming(String eventName) {
        if (PatchProxy.proxy(new Object[]{eventName}, null, patchRedirect, true, 2378, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only the start time is dropped; a duration already recorded under this name stays in
        // durations.
        beginTimes.remove(eventName);
    }

    public static void resetTiming() {
        if (PatchProxy.proxy(new Object[0], null, patchRedirect, true, 2379, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Clears both maps and both launch flags, so the next launch is measured from scratch.
        beginTimes.clear();
        durations.clear();
        firstStart = false;
        coldStartBase = 0;
        try {
            com.tencent.mars.xlog.Log.i("clearCalculate", "");
        } catch (Throwable e) {
            LocalLog.log(e);
            e.printStackTrace();
        }
    }

    public static void reportAppStart() {
        if (PatchProxy.proxy(new Object[0], null, patchRedirect, true, 2380, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // endTiming also removes the hot_start start, so a second call before the next beginTiming
        // gets -1 and reports nothing.
        long hotStartTime = endTiming(hotStartKey);
        LogUtil.logDebugTransition("stat:hotStartTime", "" + hotStartTime);
        // Cold start total = coldStartBase + hot time, e.g. 1200 + 800 = 2000 ms. A total of 30000
        // ms or more is not reported, and only coldStartBase is cleared.
        if (coldStartBase > 0 && hotStartTime > 0) {
            long finalTime = coldStartBase + hotStartTime;

            if (finalTime < 30000) {
                // The after_permission timer is closed here so its duration is part of the batch
                // reported just below.
                recordDuration("after_permission");

                TimeUtils.reportDurations((firstStart ? "fist_" : "") + coldStartKey);
                // The cold-start total is sent as its own stat; the batch sent just above holds
                // only the recorded durations.
                AppStatServiceUtil.trackStat((firstStart ? "fist_" : "") + coldStartKey, "", finalTime);
                LogUtil.logDebugTransition("stat:" + (firstStart ? "fist_" : "") + coldStartKey, "" + finalTime);

                TimeUtils.resetTiming();
            } else {
                coldStartBase = 0;
            }
        } else if (hotStartTime > 0 && hotStartTime < 30000) {
            // This hot path runs when coldStartBase is not positive and the hot time is between 1
            // and 29999 ms. Example: 800 ms with firstStart true sends fist_hot_start = 800, plus
            // fist_hot_start_after_permission if that timer was running. Outside this range
            // nothing is reported and no state is reset.
            recordDuration("after_permission");
            TimeUtils.reportDurations((firstStart ? "fist_" : "") + hotStartKey);
            AppStatServiceUtil.trackStat((firstStart ? "fist_" : "") + hotStartKey, "", hotStartTime);
            LogUtil.logDebugTransition("stat:" + (firstStart ? "fist_" : "") + hotStartKey, "" + hotStartTime);

            TimeUtils.resetTiming();
        }
    }
}
