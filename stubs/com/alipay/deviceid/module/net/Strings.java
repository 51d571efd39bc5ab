// Stand-in for Alipay device-id SDK's Strings: null/empty helpers.
package com.alipay.deviceid.module.net;

public class Strings {
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }
}
