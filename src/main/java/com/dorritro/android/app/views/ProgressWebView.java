/*
 * initWebView must be called with the hosting activity before loading. It enables JavaScript, DOM
 * storage and file access, and installs both clients, which forward events to the listeners and
 * the progress bar. A file input launches the system chooser on that activity. The pending
 * callback is kept until the activity passes its result to onActivityResult, which answers the
 * page.
 */
package com.dorritro.android.app.views;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

/**
 * WebView that shows the load progress in a ProgressBar, hands navigations, titles, page ends and
 * errors to its two listeners, and answers the page's file inputs through the system chooser.
 */
public class ProgressWebView extends WebView {

    /** Request code of the file chooser; its result comes back through onActivityResult. */
    public static final int REQUEST_CODE_FILE_CHOOSER = 401;

    public interface OnWebViewOverrideUrlLoadingListener {
        boolean shouldOverrideUrlLoading(WebView view, String url);
    }

    public interface OnWebViewInterfaceListener {
        void onReceivedTitle(WebView view, String title);

        void onPageFinished(WebView view, String url);

        void onReceivedError(WebView view, int errorCode, String description, String failingUrl);
    }

    private ProgressBar progressBar;
    private OnWebViewOverrideUrlLoadingListener overrideUrlLoadingListener;
    private OnWebViewInterfaceListener interfaceListener;
    /**
     * The page's pending file request, null when none is open.
     */
    private ValueCallback<Uri[]> filePathCallback;

    public ProgressWebView(Context context) {
        super(context);
    }

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgressBar(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    public void setOnWebViewOverrideUrlLoadingListener(OnWebViewOverrideUrlLoadingListener listener) {
        this.overrideUrlLoadingListener = listener;
    }

    public void setOnWebViewInterfaceListener(OnWebViewInterfaceListener listener) {
        this.interfaceListener = listener;
    }

    public void initWebView(final Activity activity) {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);

        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Without a listener this returns false and the WebView loads the URL itself.
                return overrideUrlLoadingListener != null && overrideUrlLoadingListener.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (progressBar != null) {
                    // Shown at each page start; onProgressChanged hides it again.
                    progressBar.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (interfaceListener != null) {
                    interfaceListener.onPageFinished(view, url);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                if (interfaceListener != null) {
                    interfaceListener.onReceivedError(view, errorCode, description, failingUrl);
                }
            }
        });

        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (progressBar != null) {
                    progressBar.setProgress(newProgress);
                    // At 40 the bar shows 40 and stays visible; at 100 it is hidden.
                    progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (interfaceListener != null) {
                    interfaceListener.onReceivedTitle(view, title);
                }
            }

            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
                // A request still pending is answered with null, meaning no files, before the new
                // one replaces it, so the earlier input is not left waiting.
                if (filePathCallback != null) {
                    filePathCallback.onReceiveValue(null);
                }
                filePathCallback = callback;
                try {
                    // createIntent builds the chooser intent from the settings of the page's file
                    // input.
                    activity.startActivityForResult(params.createIntent(), REQUEST_CODE_FILE_CHOOSER);
                } catch (ActivityNotFoundException e) {
                    // With no app to handle the intent, the callback is dropped and false tells
                    // the WebView that the request was not taken.
                    filePathCallback = null;
                    return false;
                }
                // Returning true means this code must answer the callback later, which
                // onActivityResult does.
                return true;
            }
        });
    }

    /** Hands the chosen files (or none) back to the page's file input. */
    public void onActivityResult(int requestCode, int resultCode, Intent data, Activity activity) {
        // Results for other request codes, or with no pending request, are ignored.
        if (requestCode != REQUEST_CODE_FILE_CHOOSER || filePathCallback == null) {
            return;
        }
        // parseResult gives null when the result is not RESULT_OK, which the page receives as a
        // cancelled choice.
        filePathCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
        // Cleared so that the next onShowFileChooser sees no pending request.
        filePathCallback = null;
    }
}
