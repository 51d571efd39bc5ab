/*
 * Encodes a string with a given charset: below Gingerbread it uses the charset-name overload, and
 * otherwise the Charset overload.
 */
package com.quabevik.libmarsview.utils.io;

import android.os.Build;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

/**
 * 字符串编码工具类
 *
 */
public class StringCodingUtils {

    public static byte[] getBytes(String bytes, Charset set){

        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD){
            try {
                return bytes.getBytes(set.name());
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                // Callers get null, not an exception, when the named charset is unsupported.
                return null;
            }
        }
        return bytes.getBytes(set);
    }

}
