package com.quabevik.libmarsview.protocol;

import com.tencent.smtt.sdk.WebView;

/**
 * describe:网页加载回调
 */
public interface UrlLoadCallBack {

    void onLoadFinished(WebView view);

    void onProgressChanged(WebView view, int progress);

    void onReceivedTitle(String title);
}
