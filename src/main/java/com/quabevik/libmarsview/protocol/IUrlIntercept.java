package com.quabevik.libmarsview.protocol;

import com.tencent.smtt.sdk.WebView;

/**
 * describe:URL拦截器。isTargetUrl 命中的链接由 handleUrl 处理，返回值即是否消费该链接；
 * shouldIntercept 命中的链接由 handleUrl 改写后重新加载，原链接不再加载
 */
public interface IUrlIntercept {

    boolean isTargetUrl(String url);

    boolean shouldIntercept(String url);

    boolean handleUrl(WebView view, String url);
}
