/*
 * Turns a Base64 X.509-encoded public key string into a PublicKey and uses it with a Cipher. It
 * can encrypt a UTF-8 string into Base64 text, or decrypt Base64 text block by block back into a
 * UTF-8 string. Both public methods use the algorithm and transformation names set once in the
 * static initializer, and both first ask PatchProxy whether a replacement result takes over. An
 * empty key gives an empty string; any exception is logged and gives null.
 */
package com.cyrotec.app.util;

import android.text.TextUtils;
import android.util.Base64;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import javax.crypto.Cipher;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

/**
 * @description :RSA加密
 */
public class RSAUtil {
    /**
     * Passed to every PatchProxy.proxy call in this class.
     */
    public static ChangeQuickRedirect patchRedirect;

    /**
     * Key-factory algorithm name handed to loadPublicKey; set once in the static initializer,
     * before any method can run.
     */
    private static final String keyAlgorithm;
    /**
     * Transformation given to Cipher.getInstance by both public methods.
     */
    public static final String cipherTransformation;

    static {
        AppMethodBeat.i(27858);
        keyAlgorithm = SecurityUtil.intsToString(82, 83, 65);
        cipherTransformation = SecurityUtil.intsToString(82, 83, 65, 47, 69, 67, 66, 47, 80, 75, 67, 83,
                49, 80, 97, 100, 100, 105, 110, 103);
        AppMethodBeat.o(27858);
    }

    /**
     * Decodes the Base64 text, wraps the bytes as an X.509 key spec and lets the KeyFactory for
     * the given algorithm build the key. Malformed Base64 or key bytes throw here, which both
     * callers turn into a null result.
     */
    private static PublicKey loadPublicKey(String algorithm, String storeBase64) throws Exception {
        AppMethodBeat.i(27855);
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{algorithm, storeBase64}, null, RSAUtil.patchRedirect, true, 2616, new Class[]{String.class, String.class}, PublicKey.class);
        if (proxyResult.isSupported) {
            PublicKey patched = (PublicKey) proxyResult.result;
            AppMethodBeat.o(27855);
            return patched;
        }
        byte[] storeBuffer = Base64.decode(storeBase64, Base64.DEFAULT);
        X509EncodedKeySpec x509 = new X509EncodedKeySpec(storeBuffer);
        KeyFactory keyFactory = KeyFactory.getInstance(algorithm);
        PublicKey publicKey = keyFactory.generatePublic(x509);
        AppMethodBeat.o(27855);
        return publicKey;
    }

    /**
     * @param text
     * @param publicKey
     * @return String
     * @Description :公钥解密
     */
    public static String decryptWithPublicKey(String text, String publicKey) {
        AppMethodBeat.i(27856);
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{text, publicKey}, null, RSAUtil.patchRedirect, true, 2617, new Class[]{String.class, String.class}, String.class);
        if (proxyResult.isSupported) {
            String patched = (String) proxyResult.result;
            AppMethodBeat.o(27856);
            return patched;
        }
        try {
            if (!TextUtils.isEmpty(publicKey)) {
                PublicKey pubKey = loadPublicKey(keyAlgorithm, publicKey);
                Cipher cipher = Cipher.getInstance(cipherTransformation);
                // Mode 2 is Cipher.DECRYPT_MODE.
                cipher.init(2, pubKey);
                InputStream ins = new ByteArrayInputStream(Base64.decode(text, Base64.DEFAULT));
                ByteArrayOutputStream writer = new ByteArrayOutputStream();
                // The decoded ciphertext is read in 128-byte pieces and each piece is decrypted
                // with its own doFinal, so the input must be a run of 128-byte blocks. For 256
                // decoded bytes there are two reads of 128 and two doFinal calls, whose outputs
                // are joined in order.
                byte[] buf = new byte[128];
                int bufl;

                while ((bufl = ins.read(buf)) != -1) {
                    byte[] block = null;
                    // A short last read is copied into an array of exactly that length, so doFinal
                    // never sees stale bytes from the previous read; a 40-byte remainder becomes a
                    // 40-byte block.
                    if (buf.length == bufl) {
                        block = buf;
                    } else {
                        block = new byte[bufl];
                        for (int i = 0; i < bufl; i++) {
                            block[i] = buf[i];
                        }
                    }
                    writer.write(cipher.doFinal(block));
                }
                String result = new String(writer.toByteArray(), "utf-8");
                AppMethodBeat.o(27856);
                return result;
            } else {
                AppMethodBeat.o(27856);
                // A null or empty key skips all work and returns an empty string, unlike the null
                // returned on failure.
                return "";
            }
        } catch (Exception e) {
            LocalLog.log(e);
            AppMethodBeat.o(27856);
            return null;
        }
    }

    /**
     * @param text
     * @param publicKey
     * @return String
     * @Description :公钥加密
     */
    public static String encryptWithPublicKey(String text, String publicKey) {
        AppMethodBeat.i(27857);
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{text, publicKey}, null, RSAUtil.patchRedirect, true, 2618, new Class[]{String.class, String.class}, String.class);
        if (proxyResult.isSupported) {
            String patched = (String) proxyResult.result;
            AppMethodBeat.o(27857);
            return patched;
        }
        try {
            if (!TextUtils.isEmpty(publicKey)) {
                PublicKey pubKey = loadPublicKey(keyAlgorithm, publicKey);
                Cipher cipher = Cipher.getInstance(cipherTransformation);
                // Mode 1 is Cipher.ENCRYPT_MODE. The whole UTF-8 text goes through a single
                // doFinal with no splitting, so text longer than the cipher accepts in one call
                // ends in the catch and returns null.
                cipher.init(1, pubKey);
                byte[] newBytes = cipher.doFinal(text.getBytes("UTF-8"));
                // Base64.DEFAULT wraps its output with line breaks, so the returned text contains
                // newlines.
                String result = new String(Base64.encode(newBytes, Base64.DEFAULT));
                AppMethodBeat.o(27857);
                return result;
            } else {
                AppMethodBeat.o(27857);
                return "";
            }
        } catch (Exception e) {
            LocalLog.log(e);
            AppMethodBeat.o(27857);
            return null;
        }
    }
}
