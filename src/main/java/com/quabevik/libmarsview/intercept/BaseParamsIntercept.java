/*
 * Answers the page's request for device and app environment data when a URL containing
 * name=ENVIRONMENT_PARAMS arrives. handleUrl first notifies an optional OnInterceptParams
 * listener. buildParams then gathers values from the MarsConfig singleton, InfoUtils and app
 * resources into a JSON string. That string is URL-safe Base64 encoded and handed to the page's
 * nativeGetEnvironmentParam function through a script posted to the view's queue. A listener must
 * be set with setParamsListener before a URL arrives if it is to receive onPrepare.
 */
package com.quabevik.libmarsview.intercept;

import android.content.Context;
import android.os.Build;
import android.util.Base64;

import com.quabevik.libmarsview.MarsConfig;
import com.quabevik.libmarsview.R;
import com.quabevik.libmarsview.protocol.IUrlIntercept;
import com.quabevik.libmarsview.utils.InfoUtils;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.tencent.smtt.sdk.WebView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * describe:拦截获取app环境参数
 */
@NBSInstrumented
public class BaseParamsIntercept implements IUrlIntercept {

    public BaseParamsIntercept() {
    }

    @Override
    public boolean isTargetUrl(String url) {
        AppMethodBeat.i(46063);
        boolean contains = url.contains("name=ENVIRONMENT_PARAMS");
        AppMethodBeat.o(46063);
        return contains;
    }

    @Override
    public boolean shouldIntercept(String url) {
        return false;
    }

    @Override
    public boolean handleUrl(final WebView view, String url) {
        AppMethodBeat.i(46064);
        // With no listener set, handleUrl goes straight to building the parameters.
        if (paramsListener != null) {
            paramsListener.onPrepare();
        }

        Context context = view.getContext();
        String params = buildParams(context);

        final String js;
        // URL_SAFE is used without NO_WRAP, so longer output is split by line breaks and may end
        // in '=' padding. The KITKAT path below percent-encodes these, for example '=' becomes
        // %3D, while the older path inserts the Base64 text as is.
        String base64Str = Base64.encodeToString(params.getBytes(), Base64.URL_SAFE);
        // From KITKAT onward the script runs through evaluateJavascript; older versions load it as
        // a javascript: URL through loadUrl.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                // If this encoding step throws, the catch only prints the error and no script is
                // posted, so the page receives nothing.
                String encodeStr = URLEncoder.encode(base64Str, "UTF-8");
                js = String.format("javascript:nativeGetEnvironmentParam(\"%1$s\")", encodeStr);
                // Posting defers the call to the view's message queue, so it runs on the view's
                // thread after handleUrl has returned.
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        view.evaluateJavascript(js, null);
                    }
                });
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else {
            js = String.format("javascript:nativeGetEnvironmentParam(\"%1$s\")", base64Str);
            view.post(new Runnable() {
                @Override
                public void run() {
                    view.loadUrl(js);
                }
            });
        }
        AppMethodBeat.o(46064);
        return true;
    }

    /**
     * Each put can throw JSONException. The first failure is printed, and the keys added before it
     * stay in the object, so a partial payload can still be serialized and sent.
     */
    private String buildParams(Context context) {
        AppMethodBeat.i(46065);
        JSONObject json = new JSONObject();
        try {
            json.put("phone", MarsConfig.getInstance().getAccessToken());
            json.put("ipAddr", InfoUtils.getWifiIpAddress(context));
            // Longitude and latitude are turned into strings by concatenating them with an empty
            // string.
            json.put("coordinateX", MarsConfig.getInstance().getLongitude() + "");
            json.put("coordinateY", MarsConfig.getInstance().getLatitude() + "");
            json.put("devType", InfoUtils.getDeviceModel());
            json.put("devOS", "Android");
            json.put("devOSVersion", InfoUtils.getAndroidVersion());
            json.put("devId", InfoUtils.getDeviceId(context));
            json.put("appVersion", context.getResources().getString(R.string.mars_version));
            MarsConfig.getInstance().getAccessToken();
        json.put("serialNum",InfoUtils.generateSerialHash());
            json.put("wifiName", InfoUtils.getWifiSsid(context));
            json.put("bssid", InfoUtils.getWifiBssid(context));
            // A percent sign is appended to the number, so 85 is sent as "85%".
            json.put("electricity", MarsConfig.getInstance().getContentHeight() + "%");
            json.put("storage", InfoUtils.getStorageSizeLevel());
            json.put("storageUsed", InfoUtils.getUsedStorageSize(context));
            json.put("isCharging", MarsConfig.getInstance().getContentWidth());
            json.put("gyroscopeX", MarsConfig.getInstance().getSensorX());
            json.put("gyroscopeY", MarsConfig.getInstance().getSensorY());
            json.put("gyroscopeZ", MarsConfig.getInstance().getSensorZ());
            json.put("isRoot", InfoUtils.isRooted());
            json.put("channel", "bl_h5");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Serializes whatever the object holds at this point, including after a caught exception.
        String result = NBSJSONObjectInstrumentation.toString(json);
        AppMethodBeat.o(46065);
        return result;
    }

    /**
     * Called at the start of every handleUrl, before any parameter is gathered.
     */
    public interface OnInterceptParams {
        void onPrepare();
    }

    private OnInterceptParams paramsListener;

    /**
     * Returns this so the call can be chained onto the constructor.
     */
    public BaseParamsIntercept setParamsListener(OnInterceptParams paramsListener) {
        this.paramsListener = paramsListener;
        return this;
    }
}
