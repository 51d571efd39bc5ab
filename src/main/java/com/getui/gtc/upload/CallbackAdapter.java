/*
 * Adapts a business ResponseCallback to the network layer's BaseCallback. A successful request is
 * delivered as a map holding the response headers and the body decoded as UTF-8 text, while
 * failures and error codes are delivered as null. Any exception thrown along the way is swallowed.
 */
package com.getui.gtc.upload;

import com.getui.gtc.net.BaseCallback;
import com.getui.gtc.net.ResponseCallback;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.HashMap;
import java.util.Map;

public final class CallbackAdapter extends BaseCallback {

    /**
     * 将业务接口的ResponseCallback 转成网络请求中的回调接口
     *
     * @param back 业务接口的回调
     */
    public CallbackAdapter(ResponseCallback back) {
        callback = back;
    }

    /**
     * 请求成功的回调方法
     */
    @Override
    public void onSuccess(Map headers, byte[] body) {
        AppMethodBeat.i(46825);

        // Decoding sits inside the try, so a null or undecodable body means the callback is not
        // invoked at all.
        try {
            if (callback != null) {
                HashMap<String, Object> deliver = new HashMap<String, Object>();
                deliver.put("header", headers);
                deliver.put("data", new String(body, "utf-8"));
                callback.onResponse(deliver);
            }
        } catch (Throwable t) {
            // 回调异常直接忽略
        }

        AppMethodBeat.o(46825);
    }

    /**
     * 请求失败的回调方法
     */
    @Override
    public void onFailure(Throwable e) {
        AppMethodBeat.i(46826);

        if (callback != null) {
            try {
                callback.onResponse(null);
            } catch (Throwable t) {
                // 回调异常直接忽略
            }
        }

        AppMethodBeat.o(46826);
    }

    /**
     * The error code is not passed on, so callers see the same null as for a failure.
     */
    @Override
    public void onError(int code) {
        AppMethodBeat.i(46827);

        if (callback != null) {
            try {
                callback.onResponse(null);
            } catch (Throwable t) {
                // 回调异常直接忽略
            }
        }

        AppMethodBeat.o(46827);
    }

}
