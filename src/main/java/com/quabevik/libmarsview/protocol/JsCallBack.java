package com.quabevik.libmarsview.protocol;

/**
 * describe:接收 callJs 所调用的 js 方法的返回值
 */
public interface JsCallBack {

    void onReceiveValue(String value);
}
