package com.cyrotec.app.util;

import android.text.TextUtils;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import java.util.Arrays;
import java.util.Random;

import org.bouncycastle.util.encoders.Base64;

public class YmtSessionUtil {
    private final static String CIPHER_ALGORITHM = SecurityUtil.CIPHER_TRANSFORMATION;
    private final static String KEY_ALGORITHM = SecurityUtil.AES_ALGORITHM;
    private static final int KEY_LENGTH = 16;
    private static final int IV_LENGTH = 16;
    /**
     * Holds the decrypted text after the first successful load and is never cleared.
     */
    private static String cachedKey;


    public static byte[] deobfuscateKey() {
        // The seed and multipliers are fixed, so every call produces the same offsets and the same
        // key bytes.
        long seed = 440812905;
        String encodedKey = loadEncodedKey();
        byte[] baseKey = Base64.decode(encodedKey);
        byte[] decodedKey = new byte[baseKey.length];
        for (int i = 0; i < decodedKey.length; i++) {
            // 每个字节使用不同的随机数偏移
            seed = (seed * 1103515245L + 12345L) & 0xFFFFFFFFL;
            // The mask keeps seed non-negative, so offset1 lies between 0 and 255.
            long offset1 = seed % 256;
            seed = (seed * 1103515245L + 12345L) & 0xFFFFFFFFL;
            decodedKey[i] = (byte) ((baseKey[i] + offset1) % 256);
        }
        return decodedKey;
    }

    /**
     * 混淆存储编码后的密钥
     */
    private static String loadEncodedKey() {
        // A failure is rethrown unchecked and leaves the cache null, so the next call tries to
        // decode again.
        if (cachedKey == null) {
            try {
                cachedKey = decodeKeyParts(
                        "65S33P5aq76J57J36X77T41r",
                        "47j75N74r4aY66v69m34G44n",
                        "2fM69t6ap75u65X36J2fq4bG",
                        "77l66L55l4bp30R6aj44t55l",
                        "46t6aK36m76N6ck46y32v52h",
                        "38U75t54K6fp62g73X50q6bT",
                        "6fj4ak59Y69X68K52R7as63m",
                        "56G58t66j47l59M6eS55z79n",
                        "77i64Q5aR4cZ4fH6fT4bQ67l",
                        "57g62M54h59K59S5aU35Q55w",
                        "79p5aw2fX77t6bR4aN53N55Z",
                        "36u4cW4as62z66r7aU44l31v",
                        "46O79h72l55Y69n46J39t76x",
                        "4an34x73q32o76v75q4fx76h",
                        "50l35Y51i63Y30u47Z76L77j",
                        "56q4bL2bQ76V58Q67J56S53h",
                        "55p63g6ew77R44L4cI74Z71T",
                        "45x48T75O54I4bM77p35m71I",
                        "54Z7aQ76G77V69z67i3dO3dW"
                );
            } catch (Exception e) {
                LocalLog.log(e);
                e.printStackTrace();
                throw new RuntimeException(e);
            }
        }
        return cachedKey;
    }

    /**
     * 开发辅助方法（生产环境禁用）
     * 用于生成混淆后的密钥参数
     */
    public static void dumpDebugInfo(String[] args) throws Exception {
        // Returns at once outside debug builds.
        if (!BaseYMTApp.getApp().isDebug()) return;
        String sourceString = "1f8piWNeL/DZ3liPMQrk35T8De8qPW2x4kZ6IeMeN22pAayxp68UYtpDtoCkPP4A0gBcMLOjqtAePSp2w2YuOw==";
        byte[] originalKey = SecurityUtil.encryptToBase64(sourceString.getBytes(), "com.cyrotec.app.mass".getBytes());

        int segments = originalKey.length / 8;
        printDebug(segments);


        String[] ss = new String[]{"g", "G", "h", "H", "i", "I", "j", "J", "k", "K", "l", "L", "m", "M"
                , "n", "N", "o", "O", "p", "P", "q", "Q", "r", "R", "s", "S", "t", "T", "u", "U"
                , "v", "V", "w", "W", "x", "X", "y", "Y", "z", "Z"};

        String[] parts = new String[segments];
        int i = 0;
        for (byte b : originalKey) {
            // Each byte is written as hex followed by a random letter from g to z in either case,
            // so the text differs between runs while decodeKeyParts splits it back into the same
            // bytes.
            parts[i / 8] = (parts[i / 8] != null ? parts[i / 8] : "") + Integer.toHexString(b) + ss[new Random().nextInt(ss.length)];
            i++;
        }

        printDebug(Arrays.toString(parts));
        printDebug(decodeKeyParts(parts));
        printDebug(loadEncodedKey());
        printDebug(sourceString);

    }

    private static String decodeKeyParts(String... parts) throws Exception {
        // The buffer is a fixed 152 bytes: more hex values throw ArrayIndexOutOfBoundsException,
        // and fewer leave zero bytes at the end of the data passed to decryption.
        byte[] dataBytes = new byte[152];
        int byteIndex = 0;
        for (String part : parts) {
            // Letters g to z in either case act as separators while hex digits a to f survive;
            // split drops the empty token after a trailing letter.
            String[] dataString = part.split("[g-zG-Z]");
            for (String d : dataString) {
                byte b = (byte) Integer.parseInt(d, 16);
                dataBytes[byteIndex++] = b;
            }
        }
        // Uses the same package-name bytes that dumpDebugInfo passes to encryptToBase64, then
        // reads the result as ASCII.
        dataBytes = SecurityUtil.decryptBase64Bytes(dataBytes, "com.cyrotec.app.mass".getBytes());
        return new String(dataBytes, "ASCII");
    }

    public static void printDebug(Object x) {
        System.out.println(x);
    }


    /**
     * 解密会话密钥
     */
    public static byte[] decryptSession(String encryptedSession) throws Exception {
        // Null or empty input returns null instead of throwing.
        if (TextUtils.isEmpty(encryptedSession)) return null;
        // 1. 动态获取密钥
        byte[] key = new byte[KEY_LENGTH];
        // Only the first KEY_LENGTH bytes of the rebuilt key are used; a shorter key would make
        // arraycopy throw.
        System.arraycopy(deobfuscateKey(), 0, key, 0, KEY_LENGTH);

        // 2. 初始化解密器
        SecretKeySpec secretKey = new SecretKeySpec(key, KEY_ALGORITHM);
        byte[] combined = Base64.decode(encryptedSession);

        // 3. 分离IV和密文
        byte[] iv = new byte[IV_LENGTH];
        // The payload is a 16-byte IV followed by the ciphertext; input shorter than 16 bytes
        // makes this copy throw.
        System.arraycopy(combined, 0, iv, 0, IV_LENGTH);
        IvParameterSpec ivSpec = new IvParameterSpec(iv);

        byte[] ciphertext = new byte[combined.length - IV_LENGTH];
        System.arraycopy(combined, IV_LENGTH, ciphertext, 0, ciphertext.length);

        // 4. 解密
        Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
        // 2 is Cipher.DECRYPT_MODE.
        cipher.init(2, secretKey, ivSpec);
        return cipher.doFinal(ciphertext);
    }
}
