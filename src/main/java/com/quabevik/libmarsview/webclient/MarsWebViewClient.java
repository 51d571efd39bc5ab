/*
 * Routes page navigations through the owning MarsWebView's interceptors, records each started URL
 * with LoadUrlUtils, and serves cacheable http resources through CacheHelper.
 * shouldInterceptRequest answers a valid cache entry directly; otherwise it downloads the
 * resource, stores it and answers from memory. It returns null, letting the WebView load the
 * resource itself, when the URL is not cacheable or the download fails. A clearHistory flag is
 * consumed by the next page that finishes.
 */
package com.quabevik.libmarsview.webclient;

import android.graphics.Bitmap;
import android.webkit.MimeTypeMap;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quabevik.libmarsview.cache.CacheEntry;
import com.quabevik.libmarsview.cache.CacheHelper;
import com.quabevik.libmarsview.utils.LoadUrlUtils;
import com.quabevik.libmarsview.utils.io.IOUtils;
import com.quabevik.libmarsview.webview.MarsWebView;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Mars内核页面客户端：跳转交给拦截器；图片与 js/css 按 CacheHelper 的规则从磁盘缓存读取，
 * 未缓存时下载后存入缓存；setClearHistory(true) 后在下一页加载完成时清空历史
 */
public class MarsWebViewClient extends WebViewClient {

    private final MarsWebView marsWebView;
    /**
     * One-shot flag: set by setClearHistory and reset by the first onPageFinished after it.
     */
    private boolean clearHistory;

    public MarsWebViewClient(MarsWebView marsWebView) {
        this.marsWebView = marsWebView;
    }

    public void setClearHistory(boolean clearHistory) {
        this.clearHistory = clearHistory;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // True means an interceptor took the URL and the WebView does not load it.
        return marsWebView.interceptUrl(url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        LoadUrlUtils.getInstance().addUrl(url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // The flag is reset before clearing, so only one page finish acts on each
        // setClearHistory(true).
        if (clearHistory) {
            clearHistory = false;
            view.clearHistory();
        }
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        CacheHelper cacheHelper = CacheHelper.getInstance();
        // startsWith("http") also matches https; other schemes such as data: or file: go straight
        // to the WebView.
        if (!url.startsWith("http") || !cacheHelper.isCacheable(url)) {
            return null;
        }
        CacheEntry entry = cacheHelper.get(url);
        InputStream data;
        // An entry that exists but fails isValid is fetched again and overwritten by the put
        // below.
        if (entry != null && entry.isValid()) {
            data = entry.getInputStream();
        } else {
            byte[] bytes = download(url);
            if (bytes == null) {
                return null;
            }
            // Stored before answering, so the next request for the same URL is served from the
            // cache.
            cacheHelper.put(url, bytes);
            data = new ByteArrayInputStream(bytes);
        }
        // The type comes from the URL's extension, e.g. ".png" gives image/png; an unknown
        // extension gives a null type. The charset is always reported as UTF-8.
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url));
        return new WebResourceResponse(mimeType, "UTF-8", data);
    }

    /**
     * @return 响应码 200 时的内容，否则 null (交还 WebView 自行加载)
     */
    private byte[] download(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Any status other than 200, redirects included, hands the URL back to the WebView.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
            try {
                return IOUtils.toByteArray(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            // Any failure while connecting or reading becomes null, so the WebView loads the
            // resource itself.
            return null;
        } finally {
            // Runs on every path, including the early return after a non-200 status.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
