/*
 * Worker-thread job that runs one synchronous remote call through TopHelper and posts the result
 * string, which may be null, to the given handler as a message with what = 10.
 */
package com.alibaba.security.rp.jsapi;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.alibaba.security.rp.utils.TopHelper;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.HashMap;

class CallTopRunnable implements Runnable {
    final CallTopApi owner;
    final String callTopMethod;
    final HashMap params;
    final Handler handler;

    CallTopRunnable(CallTopApi api, String method, HashMap paramsMap, Handler recallHandler) {
        owner = api;
        callTopMethod = method;
        params = paramsMap;
        handler = recallHandler;
    }

    @Override
    public void run() {
        AppMethodBeat.i(37271);
        // Blocks this thread until TopHelper returns; the caller is not held up because CallTopApi
        // runs this on a thread of its own.
        String result = TopHelper.callTopSync(callTopMethod, params);
        Log.i("callTop", "method:" + callTopMethod + " result:" + result);
        Message msg = Message.obtain();
        // CallTopResultHandler 处理的结果消息
        msg.what = 10;
        msg.obj = result;
        handler.sendMessage(msg);
        AppMethodBeat.o(37271);
    }
}
