package com.dorritro.android.app.configs;

import android.net.Uri;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK settings: app id, configuration JSON, debug flag, colours and the H5 page address.
 */
public class SdkConfigs {

    /** Base address of the loan H5 page; set through configure({"baseUrl": ...}). */
    public static String baseUrl = "";

    public static String appId;

    public static boolean flag;

    public static boolean debug;

    public static int themeColor = -1;

    /** -1 means unset: the title bar keeps its layout colour. */
    public static int titleBarColor = -1;

    public static void setAppId(String id) {
        appId = id;
    }

    public static void setConfig(String json) {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            JSONObject config = new JSONObject(json);
            baseUrl = config.optString("baseUrl", baseUrl);
            debug = config.optBoolean("debug", debug);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static String buildUrl(String ad) {
        Uri.Builder builder = Uri.parse(baseUrl).buildUpon();
        if (!TextUtils.isEmpty(appId)) {
            builder.appendQueryParameter("appId", appId);
        }
        if (!TextUtils.isEmpty(ad)) {
            builder.appendQueryParameter("ad", ad);
        }
        return builder.build().toString();
    }
}
