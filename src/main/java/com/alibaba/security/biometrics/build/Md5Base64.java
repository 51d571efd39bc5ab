/*
 * Hashes bytes with MD5 and returns the 16-byte digest as Base64 text, or null for null input or
 * when hashing throws.
 */
package com.alibaba.security.biometrics.build;

import android.util.Base64;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.security.MessageDigest;

public class Md5Base64 {
    public static String md5Base64(byte[] dataBytes) {
        AppMethodBeat.i(36808);
        if (dataBytes == null) {
            AppMethodBeat.o(36808);
            return null;
        }
        String md5 = null;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(dataBytes);
            // Base64.DEFAULT ends its output with a line terminator, so the result is 24
            // characters plus a trailing newline.
            md5 = Base64.encodeToString(messageDigest.digest(), Base64.DEFAULT);
        } catch (Throwable t) {
            t.printStackTrace();
            AppMethodBeat.o(36808);
            return null;
        }
        AppMethodBeat.o(36808);
        return md5;
    }
}
