/*
 * Rewrites links whose host contains merchant.example so that they carry an sdkInfo query
 * parameter. That parameter is a URL-safe Base64 JSON object holding the SDK version from
 * resources. Unlike the name= bridges, this class works through shouldIntercept rather than
 * isTargetUrl. handleUrl then reloads the rewritten URL in the same view and returns false.
 */
package com.quabevik.libmarsview.intercept;

import android.content.Context;
import android.net.Uri;
import android.util.Base64;

import com.quabevik.libmarsview.R;
import com.quabevik.libmarsview.protocol.IUrlIntercept;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * describe:为指定host的链接拼接SDK相关信息
 */
@NBSInstrumented
public class HostUrlIntercept implements IUrlIntercept {

    @Override
    public boolean isTargetUrl(String url) {
        return false;
    }

    @Override
    public boolean shouldIntercept(String url) {
        AppMethodBeat.i(46093);
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        // The sdkInfo test stops a loop: the reloaded URL already contains sdkInfo, so it is not
        // rewritten a second time. A URL without a host makes getHost return null and is never
        // intercepted.
        boolean intercept = host != null && host.contains("merchant.example") && !url.contains("sdkInfo");
        AppMethodBeat.o(46093);
        return intercept;
    }

    @Override
    public boolean handleUrl(WebView view, String url) {
        AppMethodBeat.i(46094);
        Context context = view.getContext();
        String hostUrl = appendSdkInfo(context, url);
        view.loadUrl(hostUrl);
        AppMethodBeat.o(46094);
        return false;
    }

    private String appendSdkInfo(Context context, String url) {
        AppMethodBeat.i(46095);
        StringBuilder builder = new StringBuilder(url);
        if (builder.indexOf("?") == -1) {
            builder.append("?");
        } else if (builder.indexOf("?") != builder.length() - 1) {
            builder.append("&");
        }
        builder.append("sdkInfo").append("=");

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("sdkVersion", context.getResources().getString(R.string.mars_version));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // NO_WRAP keeps the encoded value on a single line, so no newline ends up inside the URL.
        String result = builder.append(Base64.encodeToString(
                NBSJSONObjectInstrumentation.toString(jsonObject).getBytes(), Base64.URL_SAFE | Base64.NO_WRAP)).toString();
        AppMethodBeat.o(46095);
        return result;
    }
}
