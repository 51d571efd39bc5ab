/*
 * Hashes text encoded as UTF-8 with MD5 and renders the 16 digest bytes as 32 lowercase hex
 * characters.
 */
package com.quabevik.libmarsview.utils.encryption;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * describe:MD5 摘要，返回小写十六进制串；失败时返回空串
 */
public class MD5Util {

    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // Masking with 0xff maps negative bytes to 0–255 so %02x prints exactly two
                // digits, e.g. byte -1 becomes "ff".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }
}
