/*
 * Forwards browser-core WebView events to collaborators injected through setters: alert messages
 * go to a JS intercept, progress and titles go to a load callback, and file-chooser requests go to
 * a file-choosing helper. An alert that the intercept matches is confirmed and consumed instead of
 * shown. jsIntercept and fileChooseUtils are used without null checks, so their setters must run
 * before alerts or file choosers arrive, while urlLoadCallBack may stay null.
 */
package com.quabevik.libmarsview.webclient;

import android.net.Uri;

import com.quabevik.libmarsview.protocol.MarsJsIntercept;
import com.quabevik.libmarsview.protocol.UrlLoadCallBack;
import com.quabevik.libmarsview.utils.FileChooseUtils;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

/**
 * Mars内核Chrome浏览器客户端
 */
@SuppressWarnings("unchecked")
public class MarsWebChromeClient extends WebChromeClient {

    private UrlLoadCallBack urlLoadCallBack;
    private MarsJsIntercept jsIntercept;
    private FileChooseUtils fileChooseUtils;

    public void setJsIntercept(MarsJsIntercept jsIntercept) {
        this.jsIntercept = jsIntercept;
    }

    public void setUrlLoadCallBack(UrlLoadCallBack urlLoadCallBack) {
        this.urlLoadCallBack = urlLoadCallBack;
    }

    public void setFileChooseUtils(FileChooseUtils fileUtils) {
        this.fileChooseUtils = fileUtils;
    }


    /**
     * js回调接口
     * @param webView 内核
     * @param url url
     * @param message 消息
     * @param result JsResult
     * @return 是否已处理该警告框
     */
    @Override
    public boolean onJsAlert(WebView webView, String url, String message, JsResult result) {
        // An intercepted alert runs the optional callback, then confirms the JsResult so the
        // page's alert call returns, and reports the alert as handled; other alerts fall through
        // to default handling.
        if (jsIntercept.shouldIntercept(message)){
            if (jsIntercept.getInterceptCallback()!= null){
                jsIntercept.getInterceptCallback().onIntercept(webView,message);
            }
            result.confirm();
            return true;
        }
        return super.onJsAlert(webView, url, message, result);
    }

    /**
     * 网页进度加载回调
     * @param webView webview内核
     * @param progreess 当前进度
     */
    @Override
    public void onProgressChanged(WebView webView, int progreess) {
        super.onProgressChanged(webView, progreess);
        if (urlLoadCallBack!= null){
            // Only exactly 100 counts as finished, after timers are resumed. For example, 40 is
            // reported as a progress update, and 100 only as onLoadFinished.
            if (progreess == 100){
                webView.resumeTimers();
                urlLoadCallBack.onLoadFinished(webView);
            }else {
                urlLoadCallBack.onProgressChanged(webView,progreess);
            }
        }
    }

    /**
     * 接受网页标题回调
     * @param view 内核
     * @param title 标题
     */
    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if (urlLoadCallBack != null){
            urlLoadCallBack.onReceivedTitle(title);
        }
    }

    /**
     * 调取文件选择
     * @param uploadMsg 回调
     * @param acceptType 类型
     * @param capture 捕获
     */
    @Override
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        // The single-file path passes only the Uri callback and leaves the array callback null.
        fileChooseUtils.chooseFile(uploadMsg, null, acceptType);
    }

    /**
     * 调取文件选择
     * @param mWebView 内核
     * @param filePathCallback 回调
     * @param fileChooserParams 参数
     * @return 是否调取
     */
    @Override
    public boolean onShowFileChooser(WebView mWebView, final ValueCallback<Uri[]> filePathCallback,
                                             final FileChooserParams fileChooserParams) {
        // Only the first accept type is passed on, so this needs the array to hold at least one
        // entry.
        String acceptType = fileChooserParams.getAcceptTypes()[0];
        fileChooseUtils.chooseFile(null, filePathCallback, acceptType);
        // Returning true claims the chooser, so the helper is expected to answer filePathCallback.
        return true;
    }
}
