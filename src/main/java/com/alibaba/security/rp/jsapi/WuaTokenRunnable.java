/*
 * Worker job that blocks on TopHelper for a token and posts it, possibly null or empty, to the
 * handler as a message with what = 11.
 */
package com.alibaba.security.rp.jsapi;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.security.rp.utils.TopHelper;
import com.tencent.matrix.trace.core.AppMethodBeat;

class WuaTokenRunnable implements Runnable {
    final WuaTokenApi owner;
    final Handler handler;

    WuaTokenRunnable(WuaTokenApi api, Handler getWuaHandler) {
        owner = api;
        handler = getWuaHandler;
    }

    @Override
    public void run() {
        AppMethodBeat.i(37284);
        String wuaToken = TopHelper.getWuaTokenSync();
        // Logs only whether a token came back, never its value.
        Log.i("GetWuaToken", "result--:" + (TextUtils.isEmpty(wuaToken) ? "empty" : "received"));
        Message msg = Message.obtain();
        // WuaTokenResultHandler 处理的结果消息
        msg.what = 11;
        msg.obj = wuaToken;
        handler.sendMessage(msg);
        AppMethodBeat.o(37284);
    }
}
