/*
 * Sends POST bodies compressed with GZIP and then encrypted with AES, and undoes both steps on a
 * 200 response. Callers go through request, which first checks the key expiry held in IasConfig
 * and calls exchangeKey once it has passed. exchangeKey fetches a new sid, key, etype and expiry,
 * stores them in IasConfig and persists them through ConfigStore. postEncrypted rereads those
 * IasConfig fields for each connection, so a refresh is picked up by the next attempt. A 401
 * triggers one key exchange and one retry per process, tracked by a static flag.
 */
package com.getui.gs.ias.net.http;

import com.getui.gs.ias.cache.dao.ConfigStore;
import com.getui.gs.ias.core.IasConfig;
import com.getui.gs.ias.device.HttpClient;
import com.getui.gs.ias.device.Logger2;
import com.getui.gs.ias.net.model.CidRequest;
import com.getui.gs.ias.response.FetchKeyResponse;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.spec.SecretKeySpec;

/*
 *  http请求体经GZIP压缩后用AES加密，响应体按同样方式解密。
 *  AES密钥由 sid 与密钥依次经MD5、SHA-1摘要后取前16字节得到；
 *  请求时若密钥已过期，或服务端返回401，则先向服务端交换密钥。
 * */
@NBSInstrumented
public class SecureHttpClient {

    // 是否已经交换过密钥，用来在401 时重试
    private static boolean keyExchanged = false;

    private SecureHttpClient() {
    }

    /**
     * Returns a new instance on each call; the working methods are all static, so the instance
     * holds no state.
     */
    public static SecureHttpClient getInstance() {
        AppMethodBeat.i(46303);
        SecureHttpClient result = new SecureHttpClient();
        AppMethodBeat.o(46303);
        return result;
    }

    private static HttpURLConnection openConnection(String url, String method) throws IOException {
        AppMethodBeat.i(46304);
        // The sid and etype headers are read from IasConfig when the connection is opened, so a
        // retry after a key exchange sends the new values. Connect and read timeouts are 10
        // seconds each.
        HttpURLConnection connection = (HttpURLConnection) NBSInstrumentation.openConnection(new URL(url).openConnection());
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        connection.setDoInput(true);
        connection.setDoOutput(true);
        connection.setRequestMethod(method);
        connection.setUseCaches(false);
        connection.setInstanceFollowRedirects(true);
        connection.setRequestProperty("Content-Type", "application/octet-stream");
        connection.setRequestProperty("sid", IasConfig.sid);
        connection.setRequestProperty("etype", IasConfig.authKey);
        AppMethodBeat.o(46304);
        return connection;
    }


    /**
     * Reads the stream to its end in 1 KB chunks and returns the bytes, closing the given stream
     * in every case. On a read error it logs and returns null instead of throwing.
     */
    public static byte[] readAll(InputStream inputStream) {
        AppMethodBeat.i(46307);
        ByteArrayOutputStream output = null;
        try {
            output = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            for (int len; -1 != (len = inputStream.read(buffer)); ) {
                output.write(buffer, 0, len);
            }
            byte[] bytes = output.toByteArray();
            AppMethodBeat.o(46307);
            return bytes;
        } catch (Throwable e) {
            Logger2.logError(e);
            AppMethodBeat.o(46307);
            return null;
        } finally {
            try {
                if (null != inputStream) {
                    inputStream.close();
                }
                if (null != output) {
                    output.close();
                }
            } catch (Throwable throwable2) {
                Logger2.logError(throwable2);
            }
        }
    }


    /**
     * Synchronized on the class, so the expiry check, the exchange and the post run for one caller
     * at a time; exchangeKey locks the same class monitor, which is reentrant. Example: with
     * lastBindTime 1000 and now 1500 the key is exchanged before posting; with now equal to
     * lastBindTime it is not.
     */
    public synchronized static byte[] request(String url, String postData) throws
            UnsupportedEncodingException {
        AppMethodBeat.i(46305);
        long now = System.currentTimeMillis();
        if (now > IasConfig.lastBindTime) {
            Logger2.logInfo("aes key is expired...");
            exchangeKey();
        }
        // Returns null when the post fails, when the server answers with a status other than 200
        // or 401, or when a second 401 arrives.
        byte[] result = postEncrypted(url, postData.getBytes("UTF-8"));
        AppMethodBeat.o(46305);
        return result;
    }


    /**
     * 进行数据加密，并且解密
     */
    private static byte[] postEncrypted(String url, byte[] postData) {
        AppMethodBeat.i(46306);
        HttpURLConnection urlConn = null;
        GZIPInputStream responseStream = null;
        try {
            urlConn = openConnection(url, "POST");
            if (postData != null) {
                Logger2.logInfo("【http request】 " + url + "\nsid:" + IasConfig.sid + ", etype:" + IasConfig.authKey + "\n" + new String(postData));
                // MD5 of sid + authCode gives 16 bytes, SHA-1 of those gives 20 bytes, and the
                // copy keeps the first 16 as an AES-128 key. The response branch repeats this
                // exactly, so both directions depend on the same IasConfig values.
                byte[] aesKey = (IasConfig.sid + IasConfig.authCode).getBytes("UTF-8");
                MessageDigest md = MessageDigest.getInstance("MD5");
                aesKey = md.digest(aesKey);
                md = MessageDigest.getInstance("SHA-1");
                aesKey = md.digest(aesKey);
                aesKey = Arrays.copyOf(aesKey, 16);
                Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
                cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(aesKey, "AES"));
                // Data goes through GZIP first and the cipher second, so the body on the wire is
                // encrypted compressed data. Closing the GZIP stream writes its trailer and closes
                // the cipher stream, which emits the final padded block; without close the server
                // would get a truncated body.
                GZIPOutputStream gzipOutputStream = new GZIPOutputStream(new CipherOutputStream(urlConn.getOutputStream(), cipher));
                gzipOutputStream.write(postData, 0, postData.length);
                gzipOutputStream.flush();
                gzipOutputStream.close();
            }
            if (urlConn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                byte[] aesKey = (IasConfig.sid + IasConfig.authCode).getBytes("UTF-8");
                MessageDigest md = MessageDigest.getInstance("MD5");
                aesKey = md.digest(aesKey);
                md = MessageDigest.getInstance("SHA-1");
                aesKey = md.digest(aesKey);
                aesKey = Arrays.copyOf(aesKey, 16);
                Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
                cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(aesKey, "AES"));
                // Decrypts first, then inflates, reversing the request. A body that does not
                // decrypt to valid GZIP either throws here, caught below, or makes readAll return
                // null; both end in null.
                responseStream = new GZIPInputStream(new CipherInputStream(urlConn.getInputStream(), cipher));
                byte[] result = readAll(responseStream);
                Logger2.logInfo("【http response】 " + (result != null ? new String(result) : "null"));
                AppMethodBeat.o(46306);
                return result;
            } else if (urlConn.getResponseCode() == HttpURLConnection.HTTP_UNAUTHORIZED) { // 401 报文未授权
                Logger2.logInfo("check auth failed, start fetch exchange key...");
                // keyExchanged is only ever set to true in this class, so after the first 401 in
                // the process any later 401 is logged and ends with null.
                if (!keyExchanged) { // 既然已经401 ，则再次重试一次并且主动交换key，以后不再判断401
                    keyExchanged = true;
                    exchangeKey();
                    // The retry opens a fresh connection with the updated headers and key; this
                    // connection is disconnected in finally only after the retry returns.
                    byte[] result = postEncrypted(url, postData);
                    AppMethodBeat.o(46306);
                    return result;
                } else {
                    Logger2.logInfo("already exchanged key...");
                }
            }
        } catch (Throwable e) {
            Logger2.logError(e);
        } finally {
            try {
                if (null != responseStream) {
                    responseStream.close();
                }
            } catch (Throwable e) {
                Logger2.logError(e);
            }
            if (null != urlConn) {
                urlConn.disconnect();
            }
        }
        AppMethodBeat.o(46306);
        return null;
    }


    /**
     * Posts the client id as JSON through HttpClient to the key URL. When the reply parses, it
     * replaces authKey, lastBindTime, authCode and sid in IasConfig and saves each through
     * ConfigStore. A null reply, a parse failure or any exception leaves the old values in place,
     * and the caller continues with them.
     */
    public synchronized static void exchangeKey() {
        AppMethodBeat.i(46308);
        try {
            Logger2.logInfo("exchange aes key...");
            CidRequest cidRequest = new CidRequest();
            cidRequest.setCid(IasConfig.clientId);
            String reqJsonStr = cidRequest.toString();
            byte[] response = HttpClient.post(IasConfig.encryptionKeyUrl, reqJsonStr.getBytes(), null);
            if (response != null) {
                Logger2.logInfo("【http response】 " + response.length + " bytes");
                FetchKeyResponse fetchKeyResponse = FetchKeyResponse.parse(response);
                if (null != fetchKeyResponse) {
                    Logger2.logInfo("response aes key received");
                    IasConfig.authKey = fetchKeyResponse.getEtype();
                    // lastBindTime holds the expiry that request compares with
                    // System.currentTimeMillis.
                    IasConfig.lastBindTime = fetchKeyResponse.getExpire();
                    IasConfig.authCode = fetchKeyResponse.getKey();
                    IasConfig.sid = fetchKeyResponse.getSid();
                    ConfigStore.getInstance().saveTimestamp(IasConfig.lastBindTime);
                    ConfigStore.getInstance().saveTag(IasConfig.authCode);
                    ConfigStore.getInstance().saveSecondaryTag(IasConfig.sid);
                    ConfigStore.getInstance().saveFirstTag(IasConfig.authKey);
                }
            }
        } catch (Throwable e) {
            Logger2.logError(e);
        }
        AppMethodBeat.o(46308);
    }
}
