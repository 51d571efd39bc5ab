/*
 * Returns the MD5 of a string's UTF-8 bytes as 32 lowercase hex characters. The result is null
 * when the string is null, empty or only whitespace, or when hashing throws.
 */
package com.alibaba.security.biometrics.build;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.security.MessageDigest;

public class Md5Hex {
    public static String md5Hex(String str) {
        AppMethodBeat.i(36813);
        try {
            if (HexUtil.isBlank(str)) {
                AppMethodBeat.o(36813);
                return null;
            }

            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(str.getBytes("UTF-8"));
            byte[] byteData = md5.digest();

            StringBuilder sb = new StringBuilder();
            // An MD5 digest is always 16 bytes, matching the fixed loop bound.
            for (int i = 0; i < 16; i++) {
                // %02x prints a byte in unsigned two-digit form, so -1 becomes "ff" and 10 becomes
                // "0a".
                sb.append(String.format("%02x", byteData[i]));
            }

            String retStr = sb.toString();
            AppMethodBeat.o(36813);
            return retStr;
        } catch (Exception e) {
            AppMethodBeat.o(36813);
            return null;
        }
    }
}
