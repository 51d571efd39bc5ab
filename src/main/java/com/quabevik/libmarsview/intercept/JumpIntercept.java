/*
 * Routes two bridge URLs, name=RETURN_HOMEPAGE and name=PAY_RESULT, to the host app's callback
 * held by the MarsConfig singleton. handleUrl tests which callback interfaces the registered
 * object implements, so one object implementing both IJumpHomeCallBack and IPayCallBack can
 * receive both kinds of event. A payment result arrives as URL-safe Base64 JSON in the params
 * query parameter. Its payResultCode chooses between onPaySuccess and onPayFailure, and
 * payResultData is passed on to whichever runs.
 */
package com.quabevik.libmarsview.intercept;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import com.quabevik.libmarsview.MarsConfig;
import com.quabevik.libmarsview.callback.IJumpHomeCallBack;
import com.quabevik.libmarsview.callback.IPayCallBack;
import com.quabevik.libmarsview.callback.MarsCallBack;
import com.quabevik.libmarsview.protocol.IUrlIntercept;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * describe:页面跳转拦截
 */
@NBSInstrumented
public class JumpIntercept implements IUrlIntercept {
    @Override
    public boolean isTargetUrl(String url) {
        AppMethodBeat.i(46096);
        boolean target = url.contains("name=RETURN_HOMEPAGE")
                || url.contains("name=PAY_RESULT");
        AppMethodBeat.o(46096);
        return target;
    }

    @Override
    public boolean shouldIntercept(String url) {
        return false;
    }

    @Override
    public boolean handleUrl(WebView view, String url) {
        AppMethodBeat.i(46097);
        MarsCallBack callBack = MarsConfig.getInstance().getCallBack();
        // With no registered callback, or one implementing neither interface, the URL is still
        // reported as handled and nothing else happens.
        if (callBack != null) {
            if (callBack instanceof IJumpHomeCallBack) {
                if (url.contains("name=RETURN_HOMEPAGE")) {
                    ((IJumpHomeCallBack) callBack).onJumpHome(view.getContext());
                }
            }

            // A separate if rather than else-if, so a callback implementing both interfaces is
            // checked for both kinds of URL.
            if (callBack instanceof IPayCallBack) {
                if (url.contains("name=PAY_RESULT")) {
                    Uri uri = Uri.parse(url);
                    String params = uri.getQueryParameter("params");
                    if (!TextUtils.isEmpty(params)) {
                        try {
                            byte[] bytes = Base64.decode(params, Base64.URL_SAFE);
                            String s = new String(bytes);
                            JSONObject jsonObject = NBSJSONObjectInstrumentation.init(s);
                            // A missing payResultCode or payResultData, or a payResultData that is
                            // not an object, throws JSONException before either callback runs.
                            String isSuccess = jsonObject.getString("payResultCode");
                            JSONObject payResultData = jsonObject.getJSONObject("payResultData");
                            // Only the exact string "1" counts as success; "0", "2" or any other
                            // value goes to onPayFailure.
                            if ("1".equals(isSuccess)) {
                                ((IPayCallBack) callBack).onPaySuccess(view.getContext(), payResultData);
                            } else {
                                ((IPayCallBack) callBack).onPayFailure(view.getContext(), payResultData);
                            }
                        } catch (JSONException | IllegalArgumentException e) {
                            // Decode and parse errors are only printed, and the method still
                            // returns true.
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        AppMethodBeat.o(46097);
        return true;
    }
}
