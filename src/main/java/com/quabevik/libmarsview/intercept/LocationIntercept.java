/*
 * Serves the page's location request for URLs containing name=GET_LOCATION. handleUrl takes the
 * last known location from LocationUtil, turns it into a string and URL-safe Base64 encodes it. It
 * then posts a call to the page's nativeGetLocation function, using evaluateJavascript from KITKAT
 * on and loadUrl below it. With no location, or an empty string from locationToString, the page is
 * called with an empty argument.
 */
package com.quabevik.libmarsview.intercept;

import android.location.Location;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import com.quabevik.libmarsview.protocol.IUrlIntercept;
import com.quabevik.libmarsview.utils.LocationUtil;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.tencent.smtt.sdk.WebView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * describe:定位
 */
public class LocationIntercept implements IUrlIntercept {

    @Override
    public boolean isTargetUrl(String url) {
        AppMethodBeat.i(46098);
        boolean contains = url.contains("name=GET_LOCATION");
        AppMethodBeat.o(46098);
        return contains;
    }

    @Override
    public boolean shouldIntercept(String url) {
        return false;
    }

    private boolean enabled = true;
    /**
     * Holds the view from the most recent handleUrl call, replacing any earlier one.
     */
    private WebView webView;

    @Override
    public boolean handleUrl(final WebView view, String url) {
        AppMethodBeat.i(46099);
        webView = view;

        Location location = LocationUtil.getLastLocation();
        // Starts empty, so a missing location still produces the call nativeGetLocation("").
        String locationStr = "";
        if (location != null) {
            String str = LocationUtil.locationToString(location);
            if (!TextUtils.isEmpty(str)) {
                locationStr = Base64.encodeToString(str.getBytes(), Base64.URL_SAFE);
            }
        }

        final String js;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                // Percent-encoding turns the Base64 line breaks and '=' padding into escapes, for
                // example '=' becomes %3D.
                String encodeStr = URLEncoder.encode(locationStr, "UTF-8");
                js = String.format("javascript:nativeGetLocation(\"%1$s\")", encodeStr);

                // The call is deferred to the view's queue and runs after handleUrl returns.
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        view.evaluateJavascript(js, null);
                    }
                });
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else {
            js = String.format("javascript:nativeGetLocation(\"%1$s\")", locationStr);
            view.post(new Runnable() {
                @Override
                public void run() {
                    view.loadUrl(js);
                }
            });
        }
        AppMethodBeat.o(46099);
        return true;
    }
}
