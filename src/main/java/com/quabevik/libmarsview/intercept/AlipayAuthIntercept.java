/*
 * Recognizes bridge URLs containing name=APP_ALIPAY and consumes them: handleUrl reads the params
 * query value, URL-safe Base64-decodes it, parses it as JSON and reads userId and moxieKey.
 * shouldIntercept always answers false, so this class only acts when a caller has matched it
 * through isTargetUrl.
 */
package com.quabevik.libmarsview.intercept;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import com.quabevik.libmarsview.protocol.IUrlIntercept;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * describe:支付宝授权
 */
@NBSInstrumented
public class AlipayAuthIntercept implements IUrlIntercept {

    @Override
    public boolean isTargetUrl(String url) {
        AppMethodBeat.i(46061);
        boolean contains = url.contains("name=APP_ALIPAY");
        AppMethodBeat.o(46061);
        return contains;
    }

    @Override
    public boolean shouldIntercept(String url) {
        return false;
    }

    @Override
    public boolean handleUrl(WebView view, String url) {
        AppMethodBeat.i(46062);
        Uri uri = Uri.parse(url);
        String params = uri.getQueryParameter("params");
        // A missing or empty params value skips decoding entirely, yet handleUrl still returns
        // true, so the URL counts as handled either way.
        if (!TextUtils.isEmpty(params)) {
            try {
                byte[] bytes = Base64.decode(params, Base64.URL_SAFE);
                String s = new String(bytes);
                JSONObject jsonObject = NBSJSONObjectInstrumentation.init(s);
                String userId = jsonObject.getString("userId");
                String moxieKey = jsonObject.getString("moxieKey");
            } catch (JSONException | IllegalArgumentException e) {
                // Malformed Base64 throws IllegalArgumentException, and malformed JSON or a
                // missing key throws JSONException; both are only printed, never rethrown.
                e.printStackTrace();
            }
        }
        AppMethodBeat.o(46062);
        return true;
    }
}
