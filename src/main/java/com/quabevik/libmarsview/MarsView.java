/*
 * Wraps one MarsWebView, inflated from a layout into this LinearLayout, and offers a small set of
 * calls to load pages, run page functions, pause and tear the web view down. The setters pass
 * listeners, intercepts and the file chooser straight to the web view. JavaScript calls share the
 * single intercept taken from the web view at creation, so each callJs with a function name
 * replaces the callback of the one before. After destroy the reference is null, so loadUrl,
 * callJs, resume, stop and setUrlIntercept may only be called before it.
 */
package com.quabevik.libmarsview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.quabevik.libmarsview.protocol.IUrlIntercept;
import com.quabevik.libmarsview.protocol.JsCallBack;
import com.quabevik.libmarsview.protocol.MarsJsIntercept;
import com.quabevik.libmarsview.protocol.UrlLoadCallBack;
import com.quabevik.libmarsview.utils.FileChooseUtils;
import com.quabevik.libmarsview.webview.MarsWebView;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class MarsView extends LinearLayout {

    private MarsWebView webView;
    private MarsJsIntercept jsIntercept;
    private LinearLayout webViewGroup;


    public MarsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Every public method is wrapped in AppMethodBeat i and o calls that carry the same id,
        // and any early return must call o first so the pair stays matched.
        AppMethodBeat.i(46014);
        initView();
        AppMethodBeat.o(46014);
    }

    public MarsView(Context context) {
        super(context);
        AppMethodBeat.i(46012);
        initView();
        AppMethodBeat.o(46012);
    }

    public MarsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(46013);
        initView();
        AppMethodBeat.o(46013);
    }

    private void initView() {
        AppMethodBeat.i(46015);
        // attachToRoot is true, so the inflated views become children of this view and
        // findViewById can reach them on the next lines.
        LayoutInflater.from(getContext()).inflate(R.layout.mars_webview, this, true);
        webViewGroup = findViewById(R.id.mars_web_view_group);
        webView = findViewById(R.id.mars_web_view_content);
        // Kept for callJs, which sets its callback on this same object before each call.
        jsIntercept = webView.getJsIntercept();
        AppMethodBeat.o(46015);
    }


    public void loadUrl(String url) {
        AppMethodBeat.i(46019);
        webView.loadUrl(url);
        AppMethodBeat.o(46019);
    }

    /**
     * Runs a page function through a javascript: URL wrapped in alert(...). For example, funcName
     * "show" with param "a" gives javascript:alert(show("a")), and with no param gives
     * javascript:alert(show()). The param is quoted as a string literal, so quotes, backslashes
     * and line breaks in it reach the function as they are.
     */
    public void callJs(String funcName, String param, JsCallBack callBack) {
        AppMethodBeat.i(46023);
        if (TextUtils.isEmpty(funcName)) {
            // A null or empty function name does nothing and leaves the previous callback in
            // place.
            AppMethodBeat.o(46023);
            return;
        }
        String js;
        if (TextUtils.isEmpty(param)) {
            js = String.format("javascript:alert(%1$s())", funcName);
        } else {
            js = String.format("javascript:alert(%1$s(%2$s))", funcName, org.json.JSONObject.quote(param));
        }
        // A null callback clears whatever an earlier call set, because the intercept is shared.
        jsIntercept.setJsCallBack(callBack);
        webView.setJsIntercept(jsIntercept);
        webView.loadUrl(js);
        AppMethodBeat.o(46023);
    }

    public void resume() {
        AppMethodBeat.i(46022);
        webView.onResume();
        AppMethodBeat.o(46022);
    }

    public void stop() {
        AppMethodBeat.i(46021);
        webView.disableJavaScript();
        AppMethodBeat.o(46021);
    }

    public void destroy() {
        AppMethodBeat.i(46024);
        try {
            // The group's children are removed first. The web view is then blanked and stopped,
            // its JavaScript and history are cleared, and it is destroyed last.
            webViewGroup.removeAllViews();
            if (webView != null) {
                webView.loadUrl("about:blank");
                webView.stopLoading();
                webView.getSettings().setJavaScriptEnabled(false);
                webView.clearHistory();
                webView.removeAllViews();
                webView.destroy();
            }
        } catch (Throwable ex) {
            // Any failure during teardown is swallowed, and the reference is dropped either way.
            webView = null;
        }
        webView = null;
        AppMethodBeat.o(46024);
    }

    public MarsWebView getMarsCore() {
        return webView;
    }

    public void setDebugModel(boolean debug) {
        AppMethodBeat.i(46016);
        // Only true is passed on, so calling this with false leaves the web view's debug setting
        // unchanged.
        if (webView != null && debug) {
            webView.setDebugModel(debug);
        }
        AppMethodBeat.o(46016);
    }

    /**
     * 设置拦截器
     */
    public void setUrlIntercept(IUrlIntercept intercept) {
        AppMethodBeat.i(46017);
        webView.setUrlIntercept(intercept);
        AppMethodBeat.o(46017);
    }

    /**
     * 设置文件选择器
     */
    public void setFileChooser(FileChooseUtils fileChooseUtils) {
        AppMethodBeat.i(46018);
        if (webView != null) {
            webView.setFileChooser(fileChooseUtils);
        }
        AppMethodBeat.o(46018);
    }

    /**
     * URL加载的回调
     */
    public void setUrlCallback(UrlLoadCallBack callBack) {
        AppMethodBeat.i(46020);
        if (webView != null) {
            webView.setUrlCallback(callBack);
        }
        AppMethodBeat.o(46020);
    }


}
