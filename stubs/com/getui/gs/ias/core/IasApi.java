// Stand-in for Getui GS's IasApi: posts the SDK's uploads as JSON to the configured endpoints; success is an HTTP 200 answer.
package com.getui.gs.ias.core;

import com.getui.gs.ias.device.HttpClient;

import org.json.JSONObject;

import java.util.HashMap;

public class IasApi {
    private static final IasApi INSTANCE = new IasApi();

    public static IasApi getInstance() {
        return INSTANCE;
    }

    private boolean post(String url, JSONObject body) {
        return url != null && HttpClient.post(url, body.toString().getBytes(), new HashMap()) != null;
    }

    public boolean uploadEvent(JSONObject biData) {
        return post(IasConfig.uploadEventUrl, biData);
    }

    public boolean uploadData(String data, int type) {
        try {
            return post(IasConfig.uploadEventUrl, new JSONObject().put("type", type).put("data", data));
        } catch (Exception e) {
            return false;
        }
    }

    public void bindDevice() {
        try {
            post(IasConfig.bindUrl, new JSONObject().put("appid", IasConfig.appId2).put("cid", IasConfig.clientId));
        } catch (Exception ignored) {
        }
    }

    public void fetchBaseConfigs() {
        try {
            post(IasConfig.smartStatisticsUrl, new JSONObject().put("appid", IasConfig.appId2));
        } catch (Exception ignored) {
        }
    }
}
