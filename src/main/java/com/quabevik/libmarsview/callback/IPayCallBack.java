package com.quabevik.libmarsview.callback;

import android.content.Context;

import org.json.JSONObject;

/**
 * describe:支付回调
 */
public interface IPayCallBack extends MarsCallBack {

    /**
     * 支付结果成功回执
     *
     * @param data 数据
     */
    void onPaySuccess(Context context, JSONObject data);

    /**
     * 支付结果失败回执
     *
     * @param data 数据
     */
    void onPayFailure(Context context, JSONObject data);
}
