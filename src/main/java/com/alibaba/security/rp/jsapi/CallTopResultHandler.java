/*
 * Receives a finished remote call's response on the handler's thread and reports it to the page: a
 * non-empty string goes to callback.success, while a null or empty one becomes an UNKNOWN_ERROR
 * error.
 */
package com.alibaba.security.rp.jsapi;

import android.os.Handler;
import android.os.Message;
import android.taobao.windvane.jsbridge.WVResult;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.matrix.trace.core.AppMethodBeat;

class CallTopResultHandler extends Handler {
    final CallTopApi owner;

    CallTopResultHandler(CallTopApi api) {
        owner = api;
    }

    @Override
    public void handleMessage(Message msg) {
        AppMethodBeat.i(37270);
        super.handleMessage(msg);
        WVResult wvResult = new WVResult();
        switch (msg.what) {
            // CallTopRunnable 发出的结果消息
            case 10:
                String response = (String) msg.obj;
                Log.d("sync_calltop_result.", "" + response);
                if (TextUtils.isEmpty(response)) {
                    wvResult.addData("errorMsg", "UNKNOWN_ERROR");
                    Log.i(owner.TAG, "call top api: result is null;apiName:CallTopApi");
                    owner.callback.error(wvResult);
                } else {
                    // wvResult is marked successful, but the raw response string, not wvResult, is
                    // what gets passed to success.
                    wvResult.setSuccess();
                    wvResult.addData("response", response);
                    owner.callback.success(response);
                }
                break;
            default:
                break;
        }
        AppMethodBeat.o(37270);
    }
}
