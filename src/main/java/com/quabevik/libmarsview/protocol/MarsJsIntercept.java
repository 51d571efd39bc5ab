package com.quabevik.libmarsview.protocol;

import com.tencent.smtt.sdk.WebView;

/**
 * describe:截获 callJs 以 alert(...) 弹出的返回值，交给 JsCallBack；回调只用一次
 */
public class MarsJsIntercept {

    public interface InterceptCallback {
        void onIntercept(WebView view, String message);
    }

    private JsCallBack jsCallBack;

    private final InterceptCallback interceptCallback = new InterceptCallback() {
        @Override
        public void onIntercept(WebView view, String message) {
            JsCallBack callBack = jsCallBack;
            jsCallBack = null;
            if (callBack != null) {
                callBack.onReceiveValue(message);
            }
        }
    };

    public void setJsCallBack(JsCallBack jsCallBack) {
        this.jsCallBack = jsCallBack;
    }

    /**
     * 只有等待返回值的 callJs 发出的 alert 才被截获，其他 alert 照常弹出
     */
    public boolean shouldIntercept(String message) {
        return jsCallBack != null;
    }

    public InterceptCallback getInterceptCallback() {
        return interceptCallback;
    }
}
