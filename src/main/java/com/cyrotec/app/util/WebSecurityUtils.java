/*
 * Builds an HMAC-SHA1 request signature over a colon-joined string of the caller's fields plus the
 * fixed LIMIT, and returns the digest as URL-safe Base64 text. A null key, or one of the three
 * caught crypto exceptions, yields null instead of a signature.
 */
package com.cyrotec.app.util;

import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.util.encoders.UrlBase64;

public class WebSecurityUtils {
    /**
     * LIMIT is appended as the last field of every signed string.
     */
    public static final int LIMIT = 100;
    private static final String HMAC_ALGORITHM = "HmacSHA1";

    public static String signRequest(String appPublicKey, String accessID, String timestamp, String nonce, String resouce, byte[] kk) {
        // The resource comes before the nonce, unlike the parameter order; for example a, b, 1,
        // /r, n gives "a:b:1:/r:n:100".
        String sh = String.format("%s:%s:%s:%s:%s:%d", appPublicKey, accessID, timestamp, resouce, nonce, LIMIT);
        if (kk == null) return null;
        String signature;

        try {
            SecretKeySpec keyObj = new SecretKeySpec(kk, HMAC_ALGORITHM);
            Mac mac = Mac.getInstance(HMAC_ALGORITHM);
            mac.init(keyObj);
            // getBytes uses the platform default charset, so non-ASCII fields can produce
            // different bytes on different charsets.
            byte[] digest = mac.doFinal(sh.getBytes());

            // A 20-byte SHA-1 digest encodes to 28 characters, including padding.
            signature = new String(UrlBase64.encode(digest), "ASCII");

        } catch (NoSuchAlgorithmException e) {
            LocalLog.log(e);
            return null;

        } catch (UnsupportedEncodingException e) {
            LocalLog.log(e);
            return null;

        } catch (InvalidKeyException e) {
            LocalLog.log(e);
            return null;
        }

        return signature;
    }

}
