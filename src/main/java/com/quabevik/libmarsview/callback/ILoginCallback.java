package com.quabevik.libmarsview.callback;

import android.content.Context;

/**
 * describe:H5 请求登录时回调宿主
 */
public interface ILoginCallback extends MarsCallBack {

    void onLogin(Context context);
}
