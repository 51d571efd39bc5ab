/*
 * An HTTP task whose constructor builds a JSON sdkconfig request from the client id, app id, SDK
 * version and current tag. On a response it applies the server's switches and values to static
 * PushConfig fields. A boolean switch changes only when its string is exactly "true" or "false";
 * any other value keeps the current setting. Some keys have side effects: the silent time is
 * cleared, the needlook value is written to a file through ConfigWriteTask, extension info is sent
 * to PushCore, and the blacklist is refreshed. ConfigManager.commit runs only after every key is
 * read; an exception stops parsing and skips the commit.
 */
package com.igexin.push.core.task;

import android.os.Message;
import android.text.TextUtils;

import com.igexin.base.common.log.Logger;
import com.igexin.base.common.thread.TaskManager;
import com.igexin.push.config.ConfigManager;
import com.igexin.push.config.PushConfig;
import com.igexin.push.core.BlacklistManager;
import com.igexin.push.core.CoreConstants;
import com.igexin.push.core.MessageCodes;
import com.igexin.push.core.PushControl;
import com.igexin.push.core.PushCore;
import com.igexin.push.core.bean.ExtensionBean;
import com.igexin.push.core.cache.CacheStore;
import com.igexin.push.extension.ExtensionManager;
import com.igexin.push.log.http.HttpTask;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.tencent.matrix.trace.core.AppMethodBeat;

import org.json.JSONObject;

@NBSInstrumented
public class SdkConfigRequest extends HttpTask {
    /**
     * The fully qualified class name, used as the prefix on this class's log lines.
     */
    public static final String TAG;

    static {
        AppMethodBeat.i(50787);
        TAG = SdkConfigRequest.class.getName();
        AppMethodBeat.o(50787);
    }

    /**
     * The request body is built in the constructor, so the ids and tag are read at construction
     * time, not at send time.
     */
    public SdkConfigRequest(String url) {
        super(url);
        AppMethodBeat.i(50782);
        this.requestSdkConfig();
        AppMethodBeat.o(50782);
    }

    // Applies the server's SDK switches; only a response with result "ok" and a config is used
    private void parseConfig(byte[] data) {
        String value;
        AppMethodBeat.i(50785);
        try {
            JSONObject response = NBSJSONObjectInstrumentation.init(new String(data));
            Logger.log(SdkConfigRequest.TAG + "|parse sdk config from server resp = " + response);
            // The fetch time is stamped as soon as the body parses as JSON, even when result is
            // not "ok".
            CacheStore.getInstance().setSdkTime(System.currentTimeMillis());
            if(response.has("result") && "ok".equals(response.getString("result")) && response.has("config")) {
                if(response.has("tag")) {
                    // A top-level tag replaces PushConfig.tag, which requestSdkConfig sends back
                    // on the next request.
                    PushConfig.tag = response.getString("tag");
                }

                // The config arrives as a JSON string inside the response, so it is parsed a
                // second time.
                JSONObject config = NBSJSONObjectInstrumentation.init(response.getString("config"));
                if(config.has("sdk.uploadapplist.enable")) {
                    value = config.getString("sdk.uploadapplist.enable");
                    // equals is case-sensitive, so "TRUE" or "1" fails this check and the switch
                    // keeps its old value; the same holds for every boolean key below.
                    if(value.equals("true") || value.equals("false")) {
                        PushConfig.uploadAppListEnabled = Boolean.valueOf(value);
                    }
                }

                if(config.has("sdk.feature.sendmessage.enable")) {
                    value = config.getString("sdk.feature.sendmessage.enable");
                    if(value.equals("true") || value.equals("false")) {
                        PushConfig.sendMessageEnabled = Boolean.valueOf(value);
                    }
                }

                if(config.has("sdk.readlocalcell.enable")) {
                    value = config.getString("sdk.readlocalcell.enable");
                    if(value.equals("true") || value.equals("false")) {
                        PushConfig.readLocalCellEnabled = Boolean.valueOf(value);
                    }
                }

                if(config.has("sdk.domainbackup.enable")) {
                    value = config.getString("sdk.domainbackup.enable");
                    if(value.equals("true") || value.equals("false")) {
                        PushConfig.domainBackupEnabled = Boolean.valueOf(value);
                    }
                }

                if(config.has("sdk.feature.setsilenttime.enable")) {
                    value = config.getString("sdk.feature.setsilenttime.enable");
                    if(value.equals("true") || value.equals("false")) {
                        // The field is set before the check below, so the check sees the server's
                        // new setting.
                        PushConfig.setSilentTimeEnabled = Boolean.valueOf(value);
                        // Clear a silent time that is set while the feature is switched off
                        if(!PushConfig.setSilentTimeEnabled && PushConfig.silentTime != 0) {
                            PushControl.getInstance().sendAction(12, 0, "server");
                        }
                    }
                }

                if(config.has("sdk.feature.settag.enable")) {
                    value = config.getString("sdk.feature.settag.enable");
                    if(value.equals("true") || value.equals("false")) {
                        PushConfig.setTagEnabled = Boolean.valueOf(value);
                    }
                }

                if(config.has("sdk.feature.setheartbeatinterval.enable")) {
                    value = config.getString("sdk.feature.setheartbeatinterval.enable");
                    if(value.equals("true") || value.equals("false")) {
                        PushConfig.setHeartbeatIntervalEnabled = Boolean.valueOf(value);
                    }
                }

                if(config.has("sdk.feature.setsockettimeout.enable")) {
                    value = config.getString("sdk.feature.setsockettimeout.enable");
                    if(value.equals("true") || value.equals("false")) {
                        PushConfig.setSocketTimeoutEnabled = Boolean.valueOf(value);
                    }
                }

                if(config.has("sdk.guard.enable")) {
                    value = config.getString("sdk.guard.enable");
                    if(value.equals("true") || value.equals("false")) {
                        PushConfig.guardEnabled = Boolean.valueOf(value);
                    }
                }

                if(config.has("sdk.needlook.enable")) {
                    value = config.getString("sdk.needlook.enable");
                    if(value.equals("true") || value.equals("false")) {
                        PushConfig.needLookEnabled = Boolean.valueOf(value);
                        // Only this switch is also saved to disk, and the write is asynchronous;
                        // the bytes of "true" or "false" go to conf_n.pid.
                        this.saveConfigAsync(value.getBytes());
                    }
                }

                if(config.has("sdk.report.initialize.enable")) {
                    value = config.getString("sdk.report.initialize.enable");
                    if(value.equals("true") || value.equals("false")) {
                        PushConfig.reportInitializeEnabled = Boolean.valueOf(value);
                    }
                }

                if(config.has("sdk.wakeupsdk.enable")) {
                    value = config.getString("sdk.wakeupsdk.enable");
                    if(value.equals("true") || value.equals("false")) {
                        PushConfig.wakeupSdkEnabled = Boolean.valueOf(value);
                    }
                }

                if(config.has("sdk.feature.feedback.enable")) {
                    value = config.getString("sdk.feature.feedback.enable");
                    if(value.equals("true") || value.equals("false")) {
                        PushConfig.feedbackEnabled = Boolean.valueOf(value);
                    }
                }

                if(config.has("sdk.watchout.app")) {
                    // The watchout strings are stored as given, with no validation.
                    PushConfig.watchoutApp = config.getString("sdk.watchout.app");
                }

                if(config.has("sdk.watchout.service")) {
                    PushConfig.watchoutService = config.getString("sdk.watchout.service");
                }

                if(config.has("sdk.daemon.enable")) {
                    value = config.getString("sdk.daemon.enable");
                    if(value.equals("true") || value.equals("false")) {
                        PushConfig.daemonEnabled = Boolean.valueOf(value);
                    }
                }

                if(config.has("sdk.guardactivity.first")) {
                    value = config.getString("sdk.guardactivity.first");
                    if(value.equals("true") || value.equals("false")) {
                        PushConfig.guardActivityFirst = Boolean.valueOf(value);
                    }
                }

                if(config.has("sdk.guard.blacklist")) {
                    // Unlike the task id blacklist, an empty guard blacklist stays empty and is
                    // not replaced with "none".
                    PushConfig.guardBlacklist = config.getString("sdk.guard.blacklist");
                }

                if(config.has("sdk.polling.dis.cnt")) {
                    // Integer.valueOf throws on a non-numeric string, which ends parsing and skips
                    // the commit. The reconnect delay and guard count parses below catch their own
                    // errors instead.
                    PushConfig.pollingDisCnt = Integer.valueOf(config.getString("sdk.polling.dis.cnt"));
                }

                if(config.has("sdk.polling.login.interval")) {
                    // Seconds are converted to milliseconds; for example "30" becomes 30000.
                    PushConfig.pollingLoginInterval = Integer.valueOf(config.getString("sdk.polling.login.interval")).intValue() * 1000;
                }

                if(config.has("sdk.polling.exit.heartbeat.cnt")) {
                    PushConfig.pollingExitHeartbeatCnt = Integer.valueOf(config.getString("sdk.polling.exit.heartbeat.cnt"));
                }

                if(config.has("sdk.reset.reconnect.delay")) {
                    value = config.getString("sdk.reset.reconnect.delay");
                    try {
                        // Seconds are converted to milliseconds as a long; for example "5" gives
                        // 5000. An invalid number is ignored and the old delay is kept.
                        PushConfig.reconnectDelay = Long.parseLong(value) * 1000L;
                    }
                    catch(Exception e) {
                    }
                }

                if(config.has("sdk.guard.maxcnt")) {
                    value = config.getString("sdk.guard.maxcnt");
                    try {
                        // A value that is not an integer is ignored, and the previous count stays.
                        PushConfig.guardMaxCnt = Integer.parseInt(value);
                    }
                    catch(Exception e) {
                    }
                }

                if(config.has("ext_infos")) {
                    value = config.getString("ext_infos");
                    // An empty ext_infos string is skipped, so the extension is left as it is.
                    if(value != null && !"".equals(value)) {
                        JSONObject extInfo = NBSJSONObjectInstrumentation.init(value);
                        if(extInfo.has("version")) {
                            String version = extInfo.getString("version");
                            // An update is needed only when no extension is known yet or the
                            // version string differs. For example, a stored "1.2" and a received
                            // "1.3" give 1.
                            int needUpdate = PushConfig.extensionInfo == null || !version.equals(PushConfig.extensionInfo.getVersion()) ? 1 : 0;
                            if(needUpdate != 0) {
                                ExtensionBean extension = ExtensionManager.getInstance().parse(extInfo);
                                // When parsing gives null, no message is sent.
                                if(extension != null) {
                                    // The bean is passed to PushCore as a message rather than
                                    // applied on this thread.
                                    Message message = Message.obtain();
                                    message.what = MessageCodes.extInfoMessage;
                                    message.obj = extension;
                                    PushCore.getInstance().sendMessage(message);
                                }
                            }
                        }
                    }
                }

                if(config.has("sdk.httpdata.maxsize")) {
                    // Like the polling counts, a size that is not numeric throws and ends parsing.
                    PushConfig.httpDataMaxSize = Integer.valueOf(config.getString("sdk.httpdata.maxsize"));
                }

                if(config.has("sdk.hide.righticon.blacklist")) {
                    PushConfig.hideRightIconBlacklist = config.getString("sdk.hide.righticon.blacklist");
                }

                if(config.has("sdk.taskid.blacklist")) {
                    PushConfig.taskIdBlacklist = config.getString("sdk.taskid.blacklist");
                    // A non-empty blacklist causes a refresh. An empty one is stored as the
                    // placeholder "none", and no refresh runs.
                    if(!TextUtils.isEmpty(PushConfig.taskIdBlacklist)) {
                        BlacklistManager.getInstance().refresh();
                    }
                    else {
                        PushConfig.taskIdBlacklist = "none";
                    }
                }

                if(config.has("sdk.applink.feedback.enable")) {
                    value = config.getString("sdk.applink.feedback.enable");
                    if(value.equals("true") || value.equals("false")) {
                        PushConfig.applinkFeedbackEnabled = Boolean.valueOf(value);
                    }
                }

                if(config.has("sdk.applink.domains")) {
                    PushConfig.applinkDomains = config.getString("sdk.applink.domains");
                    // Empty domains are stored as "none", as with the task id blacklist and alarm
                    // brand.
                    if(TextUtils.isEmpty(PushConfig.applinkDomains)) {
                        PushConfig.applinkDomains = "none";
                    }
                }

                if(config.has("sdk.del.alarm.brand")) {
                    PushConfig.delAlarmBrand = config.getString("sdk.del.alarm.brand");
                    if(TextUtils.isEmpty(PushConfig.delAlarmBrand)) {
                        PushConfig.delAlarmBrand = "none";
                    }
                }

                if(config.has("sdk.miuipush.enable")) {
                    value = config.getString("sdk.miuipush.enable");
                    if(value.equals("true") || value.equals("false")) {
                        PushConfig.miuiPushEnabled = Boolean.valueOf(value);
                    }
                }

                if(config.has("sdk.flymepush.enable")) {
                    value = config.getString("sdk.flymepush.enable");
                    if(value.equals("true") || value.equals("false")) {
                        PushConfig.flymePushEnabled = Boolean.valueOf(value);
                    }
                }

                if(config.has("sdk.hmspush.enable")) {
                    value = config.getString("sdk.hmspush.enable");
                    if(value.equals("true") || value.equals("false")) {
                        PushConfig.hmsPushEnabled = Boolean.valueOf(value);
                    }
                }

                if(config.has("sdk.colorospush.enable")) {
                    value = config.getString("sdk.colorospush.enable");
                    if(value.equals("true") || value.equals("false")) {
                        PushConfig.colorosPushEnabled = Boolean.valueOf(value);
                    }
                }

                if(config.has("sdk.vivopush.enable")) {
                    value = config.getString("sdk.vivopush.enable");
                    if(value.equals("true") || value.equals("false")) {
                        PushConfig.vivoPushEnabled = Boolean.valueOf(value);
                    }
                }

                // Persists the settings only after every key present has been applied.
                ConfigManager.getInstance().commit();
            }
        }
        catch(Throwable e) {
            // Any failure, including a bad number or malformed nested JSON, is logged and
            // swallowed. Fields assigned before the failure keep their new values in memory,
            // though they are not committed.
            Logger.log(SdkConfigRequest.TAG + "|" + e.toString());
        }

        AppMethodBeat.o(50785);
    }

    private void saveConfigAsync(byte[] data) {
        AppMethodBeat.i(50786);
        try {
            // If the submit fails, the error is ignored, so the in-memory switch stays set even if
            // nothing is written.
            TaskManager.getInstance().submit(new ConfigWriteTask(this, data), false, true);
        }
        catch(Exception e) {
        }

        AppMethodBeat.o(50786);
    }

    @Override
    public int getType() {
        return 0;
    }

    @Override
    public void onResponse(byte[] data) {
        AppMethodBeat.i(50784);
        // A null body is ignored: nothing is parsed and no time is stamped.
        if(data != null) {
            this.parseConfig(data);
        }

        AppMethodBeat.o(50784);
    }

    /**
     * Builds the JSON body from the current static ids and tag and stores it as the request data.
     * A JSON error skips setData.
     */
    public void requestSdkConfig() {
        AppMethodBeat.i(50783);
        JSONObject request = new JSONObject();
        try {
            request.put("action", "sdkconfig");
            request.put("cid", CoreConstants.cid);
            request.put("appid", CoreConstants.appId);
            // The SDK version is a fixed literal and is not read from config.
            request.put("sdk_version", "2.13.2.0");
            request.put("tag", PushConfig.tag);
            // Serialisation goes through the NBS instrumentation wrapper
            String body = !(request instanceof JSONObject) ? request.toString() : NBSJSONObjectInstrumentation.toString((JSONObject) request);
            // Encoded with the platform default charset.
            this.setData(body.getBytes());
        }
        catch(Exception e) {
        }

        AppMethodBeat.o(50783);
    }
}
