/*
 * Signs outgoing network requests with an HMAC and appends the signature to the query string.
 * AuthenticatedRequest extends NetworkRequest: appendQueryParams lets the superclass run first,
 * then builds a text from the query (a leading https turned into http) plus a suffix of user id,
 * app version and app type. It signs that text together with any POST body through signCombined,
 * keyed by the payload given to the constructor, and appends the encoded result. sign is a
 * single-input variant and toHex formats bytes as hex. Each method other than the constructor
 * first offers its call to PatchProxy and returns early when that reports isSupported.
 */
package com.cyrotec.app.internet.ymtinternal;

import android.net.Uri;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.api.APIManager;
import com.cyrotec.app.internet.log.APILog;
import com.cyrotec.app.internet.ymtinternal.entity.Param;
import com.cyrotec.app.internet.ymtinternal.network.NetworkRequest;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.AppiumUtil;
import com.cyrotec.app.util.SecurityUtil;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.apache.http.message.BasicNameValuePair;
import org.bouncycastle.util.encoders.UrlBase64;

public class AuthenticatedRequest extends NetworkRequest {
    /**
     * Patch redirect handle passed to every PatchProxy.proxy call in this class; when a proxy
     * reports isSupported, the method returns the proxy's result instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Precondition: payload is the HMAC key and must be non-empty, otherwise an
     * IllegalArgumentException is thrown before the query text is touched.
     */
    @Override
    public void appendQueryParams(Uri.Builder builder,
                                  ArrayList<BasicNameValuePair> headers)
            throws IllegalArgumentException, UnsupportedEncodingException {
        if (PatchProxy.proxy(new Object[]{builder, headers}, this, changeQuickRedirect, false, 656, new Class[]{Uri.Builder.class, ArrayList.class}, Void.TYPE).isSupported) {
            return;
        }
// !MAC 签名鉴权
        if (this.payload == null || this.payload.length == 0) {
            APILog.logError(SecurityUtil.decodeIntsToXorString(0x4b, 0x7e, 0x78, 0x65, 0x6b, 0x60, 0x7a, 0x66, 0x69, 0x6a, 0x78, 0x68, 0x6a, 0x5c, 0x6b, 0x7e,
                    0x7f, 0x6e, 0x7f, 0x79), SecurityUtil.decodeIntsToXorString(0x79, 0x6e, 0x6f, 0x7f, 0x6b, 0x7a, 0x45, 0x6a, 0x73, 0x2b, 0x61, 0x64, 0x7d, 0x7d, 0x67, 0x61, 0x6d));
            throw new IllegalArgumentException(SecurityUtil.decodeIntsToXorString(0x79, 0x6e, 0x6f, 0x7f, 0x6b, 0x7a, 0x45, 0x6a, 0x73, 0x2b, 0x61, 0x64, 0x7d, 0x7d, 0x67, 0x61, 0x6d));
        }

        // queryString is read only after this call, so the signature covers the query as it stands
        // once the superclass has run.
        super.appendQueryParams(builder, headers);

        // Quotes are percent-encoded only in this copy, which is used for signing and error text;
        // the signature at the end is appended to queryString itself.
        String secretKey, queryStringWithoutToken = queryString.replace("'", "%27");
        byte[] postData = null;
        // Body bytes for the signature: raw param.data wins over param.content, which is encoded
        // with the platform default charset; with neither, or with no param, postData stays null
        // and only the URL text is signed.
        if (this.param != null) {
            if (this.param.data == null) {
                if (!TextUtils.isEmpty(this.param.content)) {
                    postData = this.param.content.getBytes();
                }
            } else {
                postData = this.param.data;
            }
        }
        String userId = BaseYMTApp.getApp().getUserInfo().getUserId();
        APILog.logNetDebug(SecurityUtil.decodeIntsToXorString(0x7a, 0x64, 0x7c, 0x78, 0x62, 0x6f, 0x7a, 0x6a, 0x5f, 0x59, 0x40, 0x2d, 0x7b, 0x67, 0x6a,
                0x35, 0x2a) + userId);
        // A missing user id signs as an empty segment, giving a suffix like "::5.1:2:app:"; the
        // error log fires only when debugMode is 1.
        if (null == userId) {
            userId = "";
            if (debugMode == 1)
                APILog.logError(SecurityUtil.decodeIntsToXorString(0x4b, 0x7e, 0x78, 0x65, 0x6b, 0x60, 0x7a, 0x66, 0x69,
                        0x6a, 0x78, 0x68, 0x6a, 0x5c, 0x6b, 0x7e, 0x7f, 0x6e, 0x7f, 0x79), SecurityUtil.decodeIntsToXorString
                        (0x7f, 0x62, 0x68, 0x2d, 0x60, 0x61, 0x7a, 0x2f, 0x6c, 0x64, 0x79, 0x63, 0x6a));
        }

        // Suffix joined with colons; for userId "42", app version "5.1" and app type 2 it reads
        // ":42:5.1:2:app:".
        secretKey = ":" + userId + ":" + BaseYMTApp.getApp().getAppInfo().getAppVersion() + ":"
                + APIManager.getInstance().clientConfig.getAppType() + ":app:";

        String httpHeader = queryStringWithoutToken + secretKey;
        if (httpHeader.startsWith("https")) {
            httpHeader = httpHeader.replaceFirst("https", "http");
        }

        //加密
        AppiumUtil.log(SecurityUtil.decodeIntsToXorString(0x7f, 0x79, 0x60, 0x4c, 0x60, 0x6a, 0x46, 0x6a, 0x6b, 0x6f,
                0x69, 0x7f), httpHeader);

        // The signed bytes are the UTF-8 header text followed directly by postData when present,
        // keyed with payload; signCombined returns null on the crypto failures it catches.
        String ret = signCombined(httpHeader.getBytes("utf-8"),
                postData,
                payload);

        APILog.logNetDebug(SecurityUtil.decodeIntsToXorString(0x4b, 0x7e, 0x78, 0x65, 0x6b, 0x60, 0x7a, 0x66, 0x69,
                0x6a, 0x78, 0x68, 0x6a, 0x5c, 0x6b, 0x7e, 0x7f, 0x6e, 0x7f, 0x79, 0x2e, 0x63, 0x6f, 0x6c, 0x30, 0x2b,
                0x2c) + ret);

        // A null signature aborts the request with IllegalArgumentException instead of sending it
        // unsigned.
        if (ret == null) {
            APILog.logError(SecurityUtil.decodeIntsToXorString(0x4b, 0x7e, 0x78, 0x65, 0x6b, 0x60, 0x7a, 0x66, 0x69,
                    0x6a, 0x78, 0x68, 0x6a, 0x5c, 0x6b, 0x7e, 0x7f, 0x6e, 0x7f, 0x79), SecurityUtil
                    .decodeIntsToXorString(0x42, 0x66, 0x6d, 0x6e, 0x2e, 0x6d, 0x6f, 0x63, 0x69, 0x7e, 0x60, 0x6c, 0x7a,
                            0x6b, 0x2e, 0x6a, 0x78, 0x79, 0x63, 0x7f));
            throw new IllegalArgumentException(SecurityUtil.decodeIntsToXorString(0x49, 0x64, 0x79, 0x61, 0x6a, 0x2e,
                    0x60, 0x60, 0x7e, 0x2b, 0x6f, 0x62, 0x60,
                    0x7d, 0x7a, 0x7d, 0x7f, 0x68, 0x78, 0x2d, 0x6f, 0x2e, 0x63, 0x6e, 0x69, 0x2b, 0x6a, 0x62, 0x7c, 0x2e, 0x7a, 0x67, 0x63, 0x78, 0x2c, 0x78, 0x7c, 0x62, 0x34, 0x2f) + queryStringWithoutToken);
        }
        // Each "=" in the encoded signature is swapped for a token from decodeIntsToXorString,
        // built from the same arguments that sign maps to ".".
        ret = ret.replace("=", SecurityUtil.decodeIntsToXorString(0x2f, 0x38, 0x48));
        // The separator written before the signature parameter depends on whether headers is
        // non-empty; a null or empty list takes the second branch.
        if (headers != null && headers.size() > 0) {
            queryString = queryString + SecurityUtil.decodeIntsToXorString(0x2c, 0x66, 0x6d, 0x6e, 0x33) + ret;
        } else {
            queryString = queryString + SecurityUtil.decodeIntsToXorString(0x35, 0x66, 0x6d, 0x6e, 0x33) + ret;
        }
    }

    /**
     * payload becomes the HMAC key and must be non-empty by the time appendQueryParams runs;
     * debugMode 1 turns on the missing-user-id error log.
     */
    public AuthenticatedRequest(byte[] payload, int method, Param param,
                                int debugMode) {
        super(method, param);
        this.payload = payload;
        this.debugMode = debugMode;
    }

    /*
     * 使用密钥对数据进行签名
     */
    public String sign(byte[] data, byte[] key) {
        // Returns the HMAC of data under key, run through UrlBase64.encode, with the encoded token
        // replaced by ".". Only the both-null case returns null directly. A single null argument
        // is rejected by SecretKeySpec or Mac with an unchecked exception that is not caught here.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{data, key}, this, changeQuickRedirect, false, 653, new Class[]{byte[].class, byte[].class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (data == null && key == null) {
            return null;
        }
        byte[] rawHmac = null;
        try {
            StringBuffer sb = new StringBuffer();
            Key signingKey = new SecretKeySpec(key, hmacAlgorithm);
            Mac mac = Mac.getInstance(hmacAlgorithm);
            mac.init(signingKey);
            rawHmac = mac.doFinal(data);
            // UrlBase64 output is ASCII, so decoding it with "ASCII" keeps it byte for byte; the
            // UnsupportedEncodingException branch is needed only because the charset is named by
            // string.
            String ret = new String(UrlBase64.encode(rawHmac), "ASCII");
            String ret1 = ret.replace(SecurityUtil.decodeIntsToXorString(0x2f, 0x38, 0x48), ".");
            return ret1;
        } catch (NoSuchAlgorithmException e) {
            LocalLog.log(e);
            APILog.logErrorAlias(AuthenticatedRequest.class.getName(), e.toString());
        } catch (UnsupportedEncodingException e) {
            LocalLog.log(e);
            APILog.logErrorAlias(AuthenticatedRequest.class.getName(), e.toString());
        } catch (InvalidKeyException e) {
            LocalLog.log(e);
            APILog.logErrorAlias(AuthenticatedRequest.class.getName(), e.toString());
        }
        return null;
    }

    /**
     * Unlike sign, returns the encoded HMAC without swapping any token, leaving that to the
     * caller. data1 must be non-null whenever key is, because its length is read directly; data2
     * may be null, and then data1 alone is signed.
     */
    public String signCombined(byte[] data1, byte[] data2, byte[] key) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{data1, data2, key}, this, changeQuickRedirect, false, 654, new Class[]{byte[].class, byte[].class, byte[].class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (data1 == null && key == null) {
            return null;
        }
        byte[] rawHmac = null;
        try {
            if (data2 != null) {
                // Concatenates the two inputs: a 3-byte data1 and a 2-byte data2 give a 5-byte
                // array with data2 starting at offset 3.
                byte[] data = new byte[data1.length + data2.length];
                System.arraycopy(data1, 0, data, 0, data1.length);
                System.arraycopy(data2, 0, data, data1.length, data2.length);

                Key signingKey = new SecretKeySpec(key, hmacAlgorithm);
                Mac mac = Mac.getInstance(hmacAlgorithm);
                mac.init(signingKey);
                rawHmac = mac.doFinal(data);
                String ret = new String(UrlBase64.encode(rawHmac), "ASCII");
                return ret;
            } else {
                Key signingKey = new SecretKeySpec(key, hmacAlgorithm);
                Mac mac = Mac.getInstance(hmacAlgorithm);
                mac.init(signingKey);
                rawHmac = mac.doFinal(data1);
                String ret = new String(UrlBase64.encode(rawHmac), "ASCII");
                return ret;
            }
        } catch (NoSuchAlgorithmException e) {
            LocalLog.log(e);
            APILog.logErrorAlias(AuthenticatedRequest.class.getName(), e.toString());
        } catch (UnsupportedEncodingException e) {
            LocalLog.log(e);
            APILog.logErrorAlias(AuthenticatedRequest.class.getName(), e.toString());
        } catch (InvalidKeyException e) {
            LocalLog.log(e);
            APILog.logErrorAlias(AuthenticatedRequest.class.getName(), e.toString());
        }
        return null;
    }

    /**
     * Algorithm name built once at class load and shared by every SecretKeySpec and Mac here; the
     * key and the Mac use the same name, so init accepts the key.
     */
    private static final String hmacAlgorithm = SecurityUtil.decodeIntsToXorString(0x42, 0x66, 0x6d, 0x6e, 0x5d, 0x46, 0x4f, 0x3e);
    private byte[] payload;
    private int debugMode;

    /**
     * Lowercase hex of bytes, two digits per byte; null or empty input returns null rather than an
     * empty string.
     */
    public static String toHex(byte[] bytes) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{bytes}, null, changeQuickRedirect, true, 655, new Class[]{byte[].class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        StringBuilder sb = new StringBuilder("");
        if (bytes == null || bytes.length <= 0) {
            return null;
        }
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xFF maps a signed byte such as -1 to 255 ("ff"); a small value like 10
            // gives "a", which the next check pads to "0a".
            int v = bytes[i] & 0xFF;
            String hv = Integer.toHexString(v);
            if (hv.length() < 2) {
                sb.append(0);
            }
            sb.append(hv);
        }
        return sb.toString();
    }

}
