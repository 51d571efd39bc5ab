/*
 * Decides whether a fixed set of gateway hosts is resolved through an HTTP DNS SDK, and switches
 * that off after slow, bad or failing lookups or too many recent request failures. Settings for
 * the on flag, window size and error percent are loaded from preferences when the singleton is
 * built. A universal config update replaces and persists them. resolveHost returns other hosts
 * unchanged, and returns null whenever resolution is off or fails. Outcomes reported through
 * recordSuccess and recordFailure fill a sliding window that can clear the shared enabled flag,
 * which only applyConfig sets true again.
 */
package com.cyrotec.app.internet.ymtinternal.util;

import android.os.AsyncTask;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.tencent.msdk.dns.MSDKDnsResolver;
import com.cyrotec.app.internet.log.APILog;
import com.cyrotec.app.persistence.BaseAppPreferences;
import com.cyrotec.app.rxbus.Receive;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.LinkedList;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description httpdns;
 */
public class DnsConfigManager {
    /**
     * Preference key for a one-shot flag asking that the next resolution's duration be logged.
     */
    private static final String recordDnsTimeKey = "record_dns_time";

    /**
     * Callback for resolveHostAsync; both methods are called on a background pool thread.
     */
    public interface HttpDnsCallback {
        void onSuccess(String ip);

        void onFailure(String msg);
    }

    private static final String dnsConfigKey = "dns_config";
    private static volatile DnsConfigManager instance;
    /**
     * Volatile because background tasks and resolveHost write it without holding the lock.
     */
    private volatile boolean enabled = true;
    private int errorLimitNum = 12;//记录请求结果的窗口大小
    private int errorPercent = 50;//错误百分比阈值,达到后禁用httpdns
    private LinkedList<Integer> errorHistory = new LinkedList<>();//最近的请求结果记录,1为失败,0为成功
    private boolean recordDnsTime = false;

    private DnsConfigManager() {
        BaseAppPreferences.getInstance().getString(dnsConfigKey);
        // If the stored text doesn't parse, the exception is only logged and the field defaults
        // stay.
        String config = BaseAppPreferences.getInstance().getString(dnsConfigKey);
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(config);
        } catch (JSONException e) {
            LocalLog.log(e);
        }

        if (null != jsonObject) {
            applyConfig(jsonObject);
        }

        recordDnsTime = BaseAppPreferences.getInstance().getBoolean(recordDnsTimeKey, false);
    }

    /**
     * 当通用配置更新时;通用配置更新时会调用该方法，
     */
    @Receive(tag = "universal_config_update")
    public void onUniversalConfigUpdate(final JSONObject object) {
        // A null update is ignored, so the current settings remain.
        if (null == object) {
            return;
        }
        // Parsing and the preference write run on a pool thread; applyConfig is synchronized
        // against the record methods.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                JSONObject clientJs = object.optJSONObject("client_config");//所有的配置信息
                if (null != clientJs) {
                    // optString yields "" when the key is absent; parsing that throws, so nothing
                    // is saved or applied.
                    String config = clientJs.optString("http_dns");
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = NBSJSONObjectInstrumentation.init(config);
                    } catch (JSONException e) {
                        LocalLog.log(e);
                    }
                    if (null != jsonObject) {
                        // Persisted so the next construction restores these settings.
                        BaseAppPreferences.getInstance().putString(dnsConfigKey, jsonObject.toString());
                        applyConfig(jsonObject);
                    }
                }
                return null;
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * 应用配置;
     */
    private synchronized void applyConfig(JSONObject jsonObject) {
        // Each key falls back to its own default on error, not to the current value. For example,
        // {"open_flag":false} gives enabled false, limit 12 and percent 50.
        try {
            enabled = jsonObject.getBoolean("open_flag");
        } catch (JSONException e) {
            LocalLog.log(e);
            enabled = true;
        }

        try {
            this.errorLimitNum = jsonObject.getInt("error_limit_num");
        } catch (JSONException e) {
            LocalLog.log(e);
            this.errorLimitNum = 12;
        }
        try {
            this.errorPercent = jsonObject.getInt("error_percent");
        } catch (JSONException e) {
            LocalLog.log(e);
            this.errorPercent = 50;
        }
    }

    /**
     * Double-checked locking; the volatile instance field makes the second check see a fully built
     * object.
     */
    public static DnsConfigManager getInstance() {
        if (null == instance) {
            synchronized (DnsConfigManager.class) {
                if (null == instance) {
                    instance = new DnsConfigManager();
                }
            }
        }
        return instance;
    }

    public String resolveHost(String host) {
        // Only these four hosts use HTTP DNS; callers resolve any other host normally.
        if (!("api.example".equals(host) || "api-dev.example".equals(host) || "api-qa.example".equals(host) || "api-integration.example".equals(host))) {
            //非网关域名直接返回
            return host;
        }
        // Null tells the caller to fall back; once disabled, no lookup here can re-enable it.
        if (!enabled) {
            return null;
        }
        String ip = "";
        try {
            long begin = System.currentTimeMillis();
            ip = MSDKDnsResolver.getInstance().getAddrByName(host);
            long cost = System.currentTimeMillis() - begin;
            // Logged once; the flag is cleared in memory and in preferences so later launches skip
            // it.
            if (recordDnsTime) {
                APILog.logInfo("first_dns_time", +cost + "ms");
                BaseAppPreferences.getInstance().putBoolean(recordDnsTimeKey, false);
                recordDnsTime = false;
            }

            //判断一次请求时间,达到1秒则禁用httpdns
            if (cost >= 1000) {
                // Even a valid address is discarded when the lookup took 1000 ms or more.
                enabled = false;
                APILog.logInfo("YMTHttpDNS Sdk timeout Exception", ip);
                return null;
            }

            if (null != ip) {
                if (ip != null && ip.contains(";")) {
                    ip = ip.substring(0, ip.indexOf(";"));
                }
                if (!isValidIp(ip)) {
                    enabled = false;
                    APILog.logInfo("YMTHttpDNS Sdk Return Exception", ip);
                    return null;
                } else {
                    enabled = true;//如果不是暂时禁用,就设置为true
                    return ip;
                }
            } else {
                enabled = false;
                APILog.logInfo("YMTHttpDNS Sdk Return nil", "");
                return null;
            }
        } catch (Exception e) {
            LocalLog.log(e);
            APILog.logInfo("YMTHttpDNS Sdk exception", e.getMessage());
            return null;
        }
    }

    public static boolean isValidIp(String ip) {
        String ip1 = "([1-9]|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])";
        String ip2 = "(\\d|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])";
        return Pattern.compile(ip1 + "(\\." + ip2 + "){3}").matcher(ip).matches();
    }

    public synchronized boolean isEnabled() {
        return enabled;
    }

    public void resolveHostAsync(final String host,@NonNull final HttpDnsCallback callback) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                // A non-gateway host comes back unchanged, so it reaches onSuccess as the host
                // name itself.
                String result = resolveHost(host);
                if (!TextUtils.isEmpty(result)) {
                    callback.onSuccess(result);
                } else {
                    callback.onFailure("resolve fail");
                }
                return null;
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * @param eventId  httpdns的错误的错误id
     * @param errorMsg httpdns的错误的错误描述信息
     */
    public synchronized void recordFailure(String eventId, String errorMsg) {
        // While disabled, outcomes are dropped and the window is frozen.
        if (enabled) {
            // Dropping the oldest entry first keeps the window at errorLimitNum entries.
            if (errorHistory.size() >= errorLimitNum) {
                errorHistory.removeFirst();
            }
            errorHistory.add(1);
            disableIfOverThreshold(eventId, errorMsg);
        }
    }

    /**
     * 错误比例达到阈值时禁用httpdns
     */
    private void disableIfOverThreshold(String eventId, String errorMsg) {
        int sum = 0;
        for (Integer tmp : errorHistory) {
            sum += tmp;
        }
        // Divides by the full window size, not by the entries recorded. With 12 and 50%, six
        // failures are needed, so five failures out of five (41.7%) keep it enabled.
        double percent = sum / (double) errorLimitNum * 100;
        if (percent >= errorPercent) {
            enabled = false;
            if (!TextUtils.isEmpty(eventId)) {
                APILog.logInfo(eventId, errorMsg);
            }
        }

    }

    public synchronized void recordSuccess() {
        if (enabled) {
            if (errorHistory.size() >= errorLimitNum) {
                errorHistory.removeFirst();
            }
            errorHistory.add(0);
            // The empty eventId suppresses logging if the window is already over the threshold.
            disableIfOverThreshold("", "");
        }
    }

    /**
     * Same effect as crossing the threshold; only applyConfig turns it back on.
     */
    public synchronized void disable() {
        enabled = false;
    }
}
