/*
 * Blocking HTTP POST helper: post sends JSON through postWithContentType, which opens a
 * connection, sets timeouts, content type and extra headers, writes the body and reads the reply
 * of a 200 response with readStream. Failures are logged and turned into a null result, so null
 * means no usable response.
 */
package com.getui.gs.ias.device;

import com.getui.gs.ias.net.HttpsHelper;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

@NBSInstrumented
public class HttpClient {

    public static byte[] post(String url, byte[] data, Map requestHeaders) {
        AppMethodBeat.i(46563);
        byte[] result = postWithContentType(url, data, requestHeaders, "application/json");
        AppMethodBeat.o(46563);
        return result;
    }

    public static byte[] postWithContentType(String url, byte[] data, Map requestHeaders, String contentType) {
        AppMethodBeat.i(46564);
        Logger2.logDebug("【http request】" + url + "\n" + new String(data));
        HttpURLConnection conn = null;
        DataOutputStream os = null;
        InputStream inpstr = null;
        byte[] result = null;
        try {
            URL httpUrl = new URL(url);
            // HttpsHelper.isHttps picks the branch; both open the connection through
            // NBSInstrumentation.openConnection, and the HTTPS branch casts it to
            // HttpsURLConnection.
            if (!HttpsHelper.isHttps(url)) {
                conn = (HttpURLConnection) NBSInstrumentation.openConnection(httpUrl.openConnection());
            } else {
                conn = (HttpsURLConnection) NBSInstrumentation.openConnection(httpUrl.openConnection());
            }
            // 30-second limits apply to connecting and to each read, so a stalled server blocks
            // the caller about that long per phase.
            conn.setReadTimeout(30 * 1000);
            conn.setConnectTimeout(30 * 1000);
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            // Redirects are not followed, so a 3xx answer counts as non-200 and yields null.
            conn.setInstanceFollowRedirects(false);
            conn.setRequestProperty("Content-Type", contentType);
            // Extra headers come after Content-Type and use addRequestProperty, which appends
            // values instead of replacing them.
            setRequestHeaders(conn, requestHeaders);
            if (data != null) {
                os = new DataOutputStream(conn.getOutputStream());
                os.write(data, 0, data.length);
                os.flush();
            }
            // Only status 200 returns a body; any other status, 204 included, returns null without
            // reading the error stream.
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                inpstr = conn.getInputStream();
                result = readStream(inpstr);
            }
        } catch (Throwable e) {
            Logger2.logException(e);
        } finally {
            try {
                if (os != null) os.close();
            } catch (Throwable t) {
                Logger2.logException(t);
            }
            try {
                if (inpstr != null) inpstr.close();
            } catch (Throwable t) {
                Logger2.logException(t);
            }
            // disconnect runs last, after the output and input streams are closed.
            if (conn != null) conn.disconnect();
        }

        AppMethodBeat.o(46564);
        return result;
    }

    /**
     * Drains the stream through a 1024-byte buffer until read returns -1, then closes it; returns
     * null if reading fails.
     */
    public static byte[] readStream(InputStream inputStream) {
        AppMethodBeat.i(46566);
        ByteArrayOutputStream bos = null;
        byte[] buf = new byte[1024];
        byte[] result = null;
        try {
            bos = new ByteArrayOutputStream();
            int len = -1;
            while ((len = inputStream.read(buf)) != -1) {
                bos.write(buf, 0, len);
            }
            result = bos.toByteArray();
        } catch (Throwable e) {
            Logger2.logException(e);
        } finally {
            try {
                if (inputStream != null) inputStream.close();
                if (bos != null) bos.close();
            } catch (Throwable t) {
                Logger2.logException(t);
            }
        }
        AppMethodBeat.o(46566);
        return result;
    }

    /**
     * Keys and values are cast to String; a failed cast throws back into postWithContentType,
     * where it is logged, and a null map adds nothing.
     */
    private static void setRequestHeaders(HttpURLConnection conn, Map requestHeaders) {
        AppMethodBeat.i(46565);
        if (conn != null && requestHeaders != null) {
            for (Object s : requestHeaders.keySet()) {
                conn.addRequestProperty((String) s, (String) requestHeaders.get(s));
            }
        }
        AppMethodBeat.o(46565);
    }
}
