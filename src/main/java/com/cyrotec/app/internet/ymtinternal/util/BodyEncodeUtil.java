package com.cyrotec.app.internet.ymtinternal.util;

import android.text.TextUtils;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.api.APIManager;
import com.cyrotec.app.internet.api.XEncode;
import com.cyrotec.app.internet.entity.Constants;
import com.cyrotec.app.internet.ymtinternal.entity.Param;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.SecurityUtil;
import com.cyrotec.app.util.YmtSessionUtil;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;

import okhttp3.Response;

import org.apache.http.message.BasicNameValuePair;

/**
 * Body encodings named by the X-Encode bits (see XEncode): ZF (1) turns the JSON text into Base64
 * AES text under the user's session key; SESSION_KEY (2) and APP_KEY (4) AES-encrypt the body
 * bytes (after gzip) under the session key or the app key. Responses carry their own X-Encode
 * header and are decrypted the same way.
 */
public class BodyEncodeUtil {
    /**
     * -1 keeps each API's own xEncode. Any other value is an encoding the server asked for with
     * X-Switch-Encode and is used for every request body.
     */
    public static int encodeType = -1;

    public static boolean isRelease() {
        return BaseYMTApp.getApp().getReleaseType() == APIManager.PACKAGE_TYPE_ONLINE;
    }

    /**
     * Encodes the JSON text of a POST body when xEncode has the ZF bit. Without a session key, or
     * with body encoding off, the text is returned as it is.
     */
    public static String encodeContent(String content, int xEncode) {
        byte[] sessionKey = sessionKey();
        if (!Constants.BODY_ENCODE || TextUtils.isEmpty(content) || (xEncode & XEncode.ENCRYPTION_ZF) == 0 || sessionKey == null) {
            return content;
        }
        return new String(SecurityUtil.encryptToBase64(content.getBytes(StandardCharsets.UTF_8), sessionKey), StandardCharsets.US_ASCII);
    }

    /**
     * Query values are sent as text: a null value goes out as "" rather than "null".
     */
    public static void encodeParams(List<BasicNameValuePair> params) {
        if (params == null) {
            return;
        }
        for (int i = 0; i < params.size(); i++) {
            BasicNameValuePair pair = params.get(i);
            if (pair.getValue() == null) {
                params.set(i, new BasicNameValuePair(pair.getName(), ""));
            }
        }
    }

    /**
     * Encrypts the body (param.data, else the content's UTF-8 bytes) into param.data under the app
     * key (bit 4) or the session key (bit 2) and returns the X-Encode value that tells the server
     * what was applied, including a ZF already applied by encodeContent.
     */
    public static int encodeParam(Param param, int xEncode) {
        int applied = xEncode & XEncode.ENCRYPTION_ZF;
        if (!Constants.BODY_ENCODE || sessionKey() == null || TextUtils.isEmpty(param.content)) {
            applied = 0;
        }
        int type = encodeType != -1 ? encodeType : xEncode;
        byte[] body = param.data != null ? param.data
                : (TextUtils.isEmpty(param.content) ? null : param.content.getBytes(StandardCharsets.UTF_8));
        if (!Constants.BODY_ENCODE || body == null) {
            return applied;
        }
        byte[] key = null;
        if ((type & XEncode.ENCRYPTION_APP_KEY) != 0) {
            key = YmtSessionUtil.deobfuscateKey();
            applied |= XEncode.ENCRYPTION_APP_KEY;
        } else if ((type & XEncode.ENCRYPTION_SESSION_KEY) != 0 && sessionKey() != null) {
            key = sessionKey();
            applied |= XEncode.ENCRYPTION_SESSION_KEY;
        }
        if (key != null) {
            param.data = SecurityUtil.encryptRawBytes(body, key);
        }
        return applied;
    }

    /**
     * The body bytes as received, or null when the response has no body.
     */
    public static byte[] readBody(Response response) throws IOException {
        return response.body() == null ? null : response.body().bytes();
    }

    /**
     * The body bytes decrypted according to the response's X-Encode header (no header: as
     * received); null when the body cannot be read.
     */
    public static byte[] getBodyBytes(Response response) {
        byte[] body;
        try {
            body = readBody(response);
        } catch (IOException e) {
            LocalLog.log(e);
            return null;
        }
        int xEncode = 0;
        try {
            xEncode = Integer.parseInt(response.header("X-Encode", "0").trim());
        } catch (NumberFormatException e) {
            xEncode = 0;
        }
        if (body == null || body.length == 0) {
            return body;
        }
        if ((xEncode & XEncode.ENCRYPTION_APP_KEY) != 0) {
            body = SecurityUtil.decryptRawBytes(body, YmtSessionUtil.deobfuscateKey());
        } else if ((xEncode & XEncode.ENCRYPTION_SESSION_KEY) != 0) {
            body = SecurityUtil.decryptRawBytes(body, sessionKey());
        }
        if ((xEncode & XEncode.ENCRYPTION_ZF) != 0) {
            body = SecurityUtil.decryptBase64Bytes(body, sessionKey());
        }
        return body;
    }

    private static byte[] sessionKey() {
        byte[] key = BaseYMTApp.getApp().getUserInfo() == null ? null : BaseYMTApp.getApp().getUserInfo().getSessionKey();
        return key == null || key.length == 0 ? null : key;
    }
}
