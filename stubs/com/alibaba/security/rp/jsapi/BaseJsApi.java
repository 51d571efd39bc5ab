// Stand-in for Alibaba RPSDK's BaseJsApi: one H5 JS API, run with its page context and WindVane callback.
package com.alibaba.security.rp.jsapi;

import android.content.Context;
import android.taobao.windvane.jsbridge.WVCallBackContext;

public abstract class BaseJsApi {

    protected Context context;
    protected WVCallBackContext callback;

    public boolean execute(Context context, String params, WVCallBackContext callback) {
        this.context = context;
        this.callback = callback;
        return handleAction(params);
    }

    protected abstract boolean handleAction(String params);
}
