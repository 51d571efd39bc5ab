// Stand-in for WindVane's WVCallBackContext: answers a JS API call on the page through android.webkit.WebView.
package android.taobao.windvane.jsbridge;

import android.webkit.WebView;

public class WVCallBackContext {

    private final WebView webView;
    private final String token;

    public WVCallBackContext(WebView webView, String token) {
        this.webView = webView;
        this.token = token;
    }

    public void success() {
        success(new WVResult());
    }

    public void success(String json) {
        send("onSuccess", json);
    }

    public void success(WVResult result) {
        send("onSuccess", result.toJsonString());
    }

    public void error(WVResult result) {
        send("onFailure", result.toJsonString());
    }

    private void send(String fn, String json) {
        if (webView != null) {
            webView.loadUrl("javascript:window.WindVane&&window.WindVane." + fn + "('" + token + "'," + json + ")");
        }
    }
}
