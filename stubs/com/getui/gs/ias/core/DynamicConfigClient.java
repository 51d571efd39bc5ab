// Stand-in for Getui GS's DynamicConfigClient: requests the sdkconfig from the IAS_C address and hands the answer to ConfigStore.
package com.getui.gs.ias.core;

import android.content.Context;

import com.getui.gs.ias.cache.dao.ConfigStore;
import com.getui.gs.ias.device.HttpClient;
import com.getui.gs.ias.response.DynamicConfigResponse;

import org.json.JSONObject;

import java.util.HashMap;

public class DynamicConfigClient {
    private static final DynamicConfigClient INSTANCE = new DynamicConfigClient();

    public static DynamicConfigClient getInstance() {
        return INSTANCE;
    }

    public void requestConfig() {
        try {
            JSONObject body = new JSONObject().put("action", "sdkconfig").put("appid", IasConfig.appId2)
                    .put("cid", IasConfig.clientId).put("sdk_version", IasConfig.versionName)
                    .put("tag", IasConfig.dConfTag == null ? "" : IasConfig.dConfTag);
            byte[] answer = HttpClient.post(IasConfig.channelUrl, body.toString().getBytes(), new HashMap());
            if (answer == null) {
                return;
            }
            DynamicConfigResponse response = new DynamicConfigResponse(answer);
            if ("ok".equals(response.getResult()) && response.getConfigs() != null) {
                IasConfig.dConfTag = response.getTag();
                IasConfig.dConfBaseTimestamp = System.currentTimeMillis();
                ConfigStore.getInstance().saveDynamicTag();
                ConfigStore.getInstance().saveDynamicTimestamp();
                ConfigStore.getInstance().loadConfig(response.getConfigs());
            }
        } catch (Exception ignored) {
        }
    }

    public void report(Context context) {
        try {
            HttpClient.post(IasConfig.smartStatisticsUrl, new JSONObject().put("appid", IasConfig.appId2)
                    .put("pkgName", context.getPackageName()).toString().getBytes(), new HashMap());
        } catch (Exception ignored) {
        }
    }
}
