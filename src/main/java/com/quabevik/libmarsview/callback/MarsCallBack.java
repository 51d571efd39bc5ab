package com.quabevik.libmarsview.callback;

/**
 * describe:宿主交互回调的共同类型，具体能力由子接口 (ILoginCallback, IJumpHomeCallBack, IPayCallBack) 声明
 */
public interface MarsCallBack {
}
