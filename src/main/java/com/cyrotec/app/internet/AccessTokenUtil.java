package com.cyrotec.app.internet;

import com.google.gson.Gson;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.SecurityUtil;
import com.cyrotec.app.util.YmtSessionUtil;

/**
 * Access tokens for request payloads: the HMAC-SHA256 (Base64) of the payload's JSON under the
 * app key, so the server can check that the payload was built by this app and left unchanged.
 * When the app key cannot be had (YmtSessionUtil.deobfuscateKey throws), the failure is logged and
 * the token is null, so the caller (the splash's ad request) is still built and the start goes on.
 */
public class AccessTokenUtil {
    private static final Gson gson = new Gson();

    public static String getAccessToken(Object payload) {
        try {
            return SecurityUtil.hmacSha256Base64(gson.toJson(payload).getBytes(java.nio.charset.StandardCharsets.UTF_8), YmtSessionUtil.deobfuscateKey());
        } catch (RuntimeException e) {
            LocalLog.log(e);
            return null;
        }
    }
}
