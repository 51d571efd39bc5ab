/*
 * Static helpers that check whether an app package is installed, parse strings into Uri objects,
 * and append a query parameter to a URI string. appendQueryParam reuses parseUri, and every
 * failure path returns the caller's input or a plain false or null rather than throwing. Each
 * method opens with AppMethodBeat.i and closes every exit with AppMethodBeat.o using the same id.
 */
package com.dorritro.android.app.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class Utils {
    /**
     * Returns true only when getPackageInfo yields a non-null result. An empty or null name
     * returns false without a lookup, and any lookup exception, such as a missing package, is
     * printed and treated as not installed.
     */
    public static boolean isPackageInstalled(Context context, String pkgName) {
        AppMethodBeat.i(55848);
        if (TextUtils.isEmpty(pkgName)) {
            AppMethodBeat.o(55848);
            return false;
        }
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(pkgName, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (packageInfo == null) {
            AppMethodBeat.o(55848);
            return false;
        }
        AppMethodBeat.o(55848);
        return true;
    }

    /**
     * A null string returns null. Any exception from Uri.parse is swallowed and also gives null.
     */
    public static Uri parseUri(String uri) {
        AppMethodBeat.i(55849);
        if (uri == null) {
            AppMethodBeat.o(55849);
            return null;
        }
        try {
            Uri parse = Uri.parse(uri);
            AppMethodBeat.o(55849);
            return parse;
        } catch (Exception unused) {
            AppMethodBeat.o(55849);
            return null;
        }
    }

    public static String appendQueryParam(String uriString, String key, String value) {
        AppMethodBeat.i(55850);
        if (TextUtils.isEmpty(uriString) || TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            AppMethodBeat.o(55850);
            return uriString;
        }
        Uri parseUri = parseUri(uriString);
        if (parseUri == null) {
            AppMethodBeat.o(55850);
            return uriString;
        }
        try {
            Uri.Builder buildUpon = parseUri.buildUpon();
            buildUpon.appendQueryParameter(key, value);
            String builder = buildUpon.toString();
            AppMethodBeat.o(55850);
            return builder;
        } catch (Exception e) {
            e.printStackTrace();
            AppMethodBeat.o(55850);
            return uriString;
        }
    }
}
