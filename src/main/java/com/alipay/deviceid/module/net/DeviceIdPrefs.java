/*
 * Stores and reads device hash and token strings in the SharedPrefs file named
 * alipay_device_id_storage. Each pair of methods prefixes the caller's key, "hash" for hashes and
 * "apdidtoekn" for tokens, so both kinds share one file without colliding, and a get must pass the
 * same key as the matching save. Every public method is static synchronized on the class, so saves
 * and reads from different threads do not interleave.
 */
package com.alipay.deviceid.module.net;

import android.content.Context;

import com.tencent.matrix.trace.core.AppMethodBeat;

/**
 * 存储读取配置信息
 *
 */
public final class DeviceIdPrefs {
    /**
     * 保存设备指纹
     *
     * @param context
     * @param deviceHashKey
     * @param deviceHashValue
     */
    public static synchronized void saveHash(final Context context,
                                             final String deviceHashKey,
                                             final String deviceHashValue) {
        AppMethodBeat.i(38212);
        // For example, deviceHashKey "abc" is stored under "hashabc", and getHash rebuilds the
        // same prefix to find it.
        writePref(context, "hash" + deviceHashKey, deviceHashValue);
        AppMethodBeat.o(38212);
    }

    /**
     * 设备指纹获取
     *
     * @param context
     * @param deviceHashKey
     * @return
     */
    public static synchronized String getHash(final Context context,
                                              final String deviceHashKey) {
        AppMethodBeat.i(38213);
        // Reads directly rather than through a helper, but uses the same file name as writePref,
        // so values written by saveHash are found here.
        String deviceHashValue = SharedPrefs
                .read(context, "alipay_device_id_storage", "hash"
                        + deviceHashKey);
        AppMethodBeat.o(38213);
        return deviceHashValue;
    }

    /**
     * 保存Token
     *
     * @param context
     * @param tokenKey
     * @param tokenValue
     */
    public static synchronized void saveToken(final Context context,
                                              final String tokenKey,
                                              final String tokenValue) {
        AppMethodBeat.i(38214);
        // Token keys get the apdidtoekn prefix; tokenKey "x" becomes "apdidtoeknx", and getToken
        // must build it the same way.
        writePref(context, "apdidtoekn" + tokenKey, tokenValue);
        AppMethodBeat.o(38214);
    }

    /**
     * Token获取
     *
     * @param context
     * @param tokenKey
     * @return
     */
    public static synchronized String getToken(final Context context,
                                               final String tokenKey) {
        AppMethodBeat.i(38215);
        String deviceTokenValue = SharedPrefs
                .read(context, "alipay_device_id_storage", "apdidtoekn"
                        + tokenKey);
        AppMethodBeat.o(38215);
        return deviceTokenValue;
    }

    /**
     * Not synchronized itself; it is reached only from the synchronized save methods, which hold
     * the class lock.
     */
    private static void writePref(final Context context, final String key,
                                  final String value) {
        AppMethodBeat.i(38216);
        SharedPrefs.write(context, "alipay_device_id_storage", key, value);
        AppMethodBeat.o(38216);
    }

    /**
     * Has no body, so a call only takes and releases the class lock.
     */
    public static synchronized void warmUp() {
    }
}
