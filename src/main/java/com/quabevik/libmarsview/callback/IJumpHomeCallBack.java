package com.quabevik.libmarsview.callback;

import android.content.Context;

/**
 * describe:H5 请求返回首页时回调宿主
 */
public interface IJumpHomeCallBack extends MarsCallBack {

    void onJumpHome(Context context);
}
