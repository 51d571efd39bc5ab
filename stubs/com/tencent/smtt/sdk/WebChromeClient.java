// Stand-in for Tencent X5's WebChromeClient: a system WebChromeClient that hands the system callbacks to X5's signatures.
package com.tencent.smtt.sdk;

import android.net.Uri;

import com.tencent.smtt.export.external.interfaces.JsResult;

public class WebChromeClient extends android.webkit.WebChromeClient {

    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        return false;
    }

    public void onProgressChanged(WebView view, int newProgress) {
    }

    public void onReceivedTitle(WebView view, String title) {
    }

    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        uploadMsg.onReceiveValue(null);
    }

    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {
        return false;
    }

    @Override
    public final boolean onJsAlert(android.webkit.WebView view, String url, String message,
                                   final android.webkit.JsResult result) {
        // X5's client is called by the X5 engine. These final overrides instead take the system
        // WebView's callbacks and cast the view to com.tencent.smtt.sdk.WebView, so attaching this
        // client to a plain android.webkit.WebView throws ClassCastException.
        return onJsAlert((WebView) view, url, message, new JsResult() {
            @Override
            public void confirm() {
                result.confirm();
            }

            @Override
            public void cancel() {
                result.cancel();
            }
        });
    }

    @Override
    public final void onProgressChanged(android.webkit.WebView view, int newProgress) {
        onProgressChanged((WebView) view, newProgress);
    }

    @Override
    public final void onReceivedTitle(android.webkit.WebView view, String title) {
        onReceivedTitle((WebView) view, title);
    }

    @Override
    public final boolean onShowFileChooser(android.webkit.WebView view,
                                           final android.webkit.ValueCallback<Uri[]> filePathCallback,
                                           FileChooserParams fileChooserParams) {
        return onShowFileChooser((WebView) view, filePathCallback::onReceiveValue, fileChooserParams);
    }
}
