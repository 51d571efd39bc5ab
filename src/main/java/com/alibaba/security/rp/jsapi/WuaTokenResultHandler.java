/*
 * Delivers a fetched token to the page on the handler's thread: a non-empty token returns
 * {"wuaToken": ...} through callback.success, while a null or empty one becomes an UNKNOWN_ERROR
 * error.
 */
package com.alibaba.security.rp.jsapi;

import android.os.Handler;
import android.os.Message;
import android.taobao.windvane.jsbridge.WVResult;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.matrix.trace.core.AppMethodBeat;

class WuaTokenResultHandler extends Handler {
    final WuaTokenApi owner;

    /**
     * The implicit no-argument Handler constructor binds to the constructing thread's Looper,
     * which is the thread that ran WuaTokenApi.handleAction.
     */
    WuaTokenResultHandler(WuaTokenApi api) {
        owner = api;
    }

    @Override
    public void handleMessage(Message msg) {
        AppMethodBeat.i(37283);
        Log.i("getWuaToken handler:", "getWuaToken-handleMsg:" + msg.what);

        super.handleMessage(msg);
        WVResult wvResult = new WVResult();
        switch (msg.what) {
            // WuaTokenRunnable 发出的结果消息
            case 11:
                String wuaToken = (String) msg.obj;
                if (!TextUtils.isEmpty(wuaToken)) {
                    wvResult.addData("wuaToken", wuaToken);
                    wvResult.setSuccess();
                    Log.i("getWuaToken", "wuaToken received");
                    owner.callback.success(wvResult);
                } else {
                    wvResult.addData("errorMsg", "UNKNOWN_ERROR");
                    Log.i(owner.TAG, "get WuaToken:result is null;apiName:GetWuaTokenApi");
                    owner.callback.error(wvResult);
                }
                break;
            default:
                break;
        }
        AppMethodBeat.o(37283);
    }

}
