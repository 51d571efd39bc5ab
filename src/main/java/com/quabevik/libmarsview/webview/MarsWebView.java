/*
 * WebView subclass that enables JavaScript and DOM storage and wires in one chrome client and one
 * page client at construction. Navigations, whether started in a page or through loadUrl, pass
 * through interceptUrl, which asks the registered interceptors in the order they were added. The
 * JS intercept is shared with the chrome client, and the setters forward the file chooser, URL
 * callback and new intercept to it.
 */
package com.quabevik.libmarsview.webview;

import android.content.Context;
import android.util.AttributeSet;

import com.quabevik.libmarsview.protocol.IUrlIntercept;
import com.quabevik.libmarsview.protocol.MarsJsIntercept;
import com.quabevik.libmarsview.protocol.UrlLoadCallBack;
import com.quabevik.libmarsview.utils.FileChooseUtils;
import com.quabevik.libmarsview.webclient.MarsWebChromeClient;
import com.quabevik.libmarsview.webclient.MarsWebViewClient;
import com.tencent.smtt.sdk.WebView;

import java.util.ArrayList;
import java.util.List;

/**
 * Mars内核：开启 JavaScript，挂上 Chrome 客户端 (alert 返回值、进度、标题、文件选择) 与
 * 页面客户端 (URL 拦截器、资源缓存、历史清理)
 */
public class MarsWebView extends WebView {

    /**
     * Filled by setUrlIntercept and never emptied; registering the same interceptor twice makes it
     * be asked twice.
     */
    private final List<IUrlIntercept> urlIntercepts = new ArrayList<>();
    private final MarsWebChromeClient chromeClient = new MarsWebChromeClient();
    /**
     * The page client only stores this reference and calls back into interceptUrl during later
     * navigation.
     */
    private final MarsWebViewClient webClient = new MarsWebViewClient(this);
    private MarsJsIntercept jsIntercept = new MarsJsIntercept();

    public MarsWebView(Context context) {
        super(context);
        init();
    }

    public MarsWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Both constructors end here, so settings and clients are the same however the view is built.
     */
    private void init() {
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        chromeClient.setJsIntercept(jsIntercept);
        setWebChromeClient(chromeClient);
        setWebViewClient(webClient);
    }

    /**
     * 依次询问拦截器，第一个认领该链接的拦截器处理它
     * @return 链接是否已被处理，不再按原样加载
     */
    public boolean interceptUrl(String url) {
        // isTargetUrl is checked before shouldIntercept: a target URL returns the handler's own
        // answer, while an intercepting one always counts as handled. With interceptors A and B, B
        // is asked only if A claims neither way.
        for (IUrlIntercept intercept : urlIntercepts) {
            if (intercept.isTargetUrl(url)) {
                return intercept.handleUrl(this, url);
            }
            if (intercept.shouldIntercept(url)) {
                // 拦截器已加载改写后的链接
                intercept.handleUrl(this, url);
                return true;
            }
        }
        return false;
    }

    @Override
    public void loadUrl(String url) {
        // javascript: URLs and null skip the interceptors and go straight to the engine; a URL an
        // interceptor handles is not loaded.
        if (url != null && !url.startsWith("javascript:") && interceptUrl(url)) {
            return;
        }
        super.loadUrl(url);
    }

    @Override
    public void onResume() {
        super.onResume();
        // stop 时关闭的 JavaScript 在回到界面时重新打开
        getSettings().setJavaScriptEnabled(true);
    }

    public MarsJsIntercept getJsIntercept() {
        return jsIntercept;
    }

    /**
     * Keeps the chrome client on the same intercept that the getter returns.
     */
    public void setJsIntercept(MarsJsIntercept jsIntercept) {
        this.jsIntercept = jsIntercept;
        chromeClient.setJsIntercept(jsIntercept);
    }

    public void setDebugModel(boolean debug) {
        setWebContentsDebuggingEnabled(debug);
    }

    public void setUrlIntercept(IUrlIntercept intercept) {
        urlIntercepts.add(intercept);
    }

    public void setFileChooser(FileChooseUtils fileChooser) {
        chromeClient.setFileChooseUtils(fileChooser);
    }

    public void setUrlCallback(UrlLoadCallBack callBack) {
        chromeClient.setUrlLoadCallBack(callBack);
    }

    /**
     * Paired with onResume, which turns JavaScript back on.
     */
    public void disableJavaScript() {
        getSettings().setJavaScriptEnabled(false);
    }

    public MarsWebViewClient getWebClient() {
        return webClient;
    }
}
