package com.quabevik.libmarsview.callback;

/**
 * describe:H5 界面关闭时回调宿主
 */
public interface IFinishCallback extends MarsCallBack {

    void onFinish();
}
