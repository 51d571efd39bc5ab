/*
 * Small helpers: an API-level check for Lollipop (API 21) and an MD5 hex digest of a string.
 */
package com.quabevik.libmarsview.utils;

import android.os.Build;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import okio.ByteString;

public class Utils {

    public static boolean isAtLeastLollipop() {
        return android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * Hashes the UTF-8 bytes and returns 32 lowercase hex characters through okio; if MD5 or UTF-8
     * is unavailable, the input string is returned unchanged.
     */
    public static String computeMd5(String raw) {
        AppMethodBeat.i(46183);
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            String hex = ByteString.of(digest.digest(raw.getBytes("UTF-8"))).hex();
            AppMethodBeat.o(46183);
            return hex;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(46183);
        return raw;
    }
}
