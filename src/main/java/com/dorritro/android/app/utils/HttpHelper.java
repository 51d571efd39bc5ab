/*
 * Performs blocking HTTP GET requests and hands either the body or the failure to a
 * caller-supplied callback. httpGet builds a query string from the params map and opens the
 * connection through the NBSInstrumentation wrapper. On a 200 response it reads the whole body
 * with readStreamToString and passes it to onSuccess. Any other status, and any exception along
 * the way, goes to onError. Everything runs on the calling thread, so the callback fires before
 * httpGet returns.
 */
package com.dorritro.android.app.utils;

import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;

@NBSInstrumented
public class HttpHelper {

    /**
     * 读取输入流为字符串，读完后关闭流
     */
    public static String readStreamToString(InputStream inputStream) throws Exception {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = 0;
        // Copies the stream in 1024-byte chunks until read returns -1 at end of stream.
        while ((len = inputStream.read(buffer)) != -1) {
            outputStream.write(buffer, 0, len);
        }
        outputStream.close();
        inputStream.close();

        byte[] data = outputStream.toByteArray();
        // Decodes with the platform default charset, not the charset the response declares.
        return new String(data);
    }

    public static void httpGet(String url, HashMap<String, String> params, CallBack callBack) {
        HttpURLConnection urlConnection = null;
        InputStream inputStream = null;
        int responseCode = 0;
        try {
            StringBuilder builder = new StringBuilder();
            if (params != null) {
                // pos counts the pairs written so far, so "&" goes only between pairs. For
                // example, {a=1, b=2} gives a=1&b=2, in the HashMap's iteration order rather than
                // insertion order.
                int pos = 0;
                Iterator<String> iterator = params.keySet().iterator();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    if (pos > 0) {
                        builder.append("&");
                    }
                    // Only values are URL-encoded as UTF-8; keys are appended as they are. A null
                    // value makes encode throw, and that exception ends in onError.
                    builder.append(String.format("%s=%s", key,
                            URLEncoder.encode(params.get(key), "utf-8")));

                    pos++;
                }
            }
            // "?" is appended even when params is null or empty, which gives a URL ending in "?".
            String totalUrl = url + "?" + builder.toString();
            URL realUrl = new URL(totalUrl);
            urlConnection = (HttpURLConnection) NBSInstrumentation.openConnection(realUrl.openConnection());
            // Fifteen seconds each for the connect timeout and the read timeout.
            urlConnection.setConnectTimeout(15 * 1000);
            urlConnection.setReadTimeout(15 * 1000);
            urlConnection.setUseCaches(true);
            urlConnection.setRequestMethod("GET");
            urlConnection.setRequestProperty("Content-Type", "application/json");
            urlConnection.addRequestProperty("Connection", "Keep-Alive");
            urlConnection.connect();
            responseCode = urlConnection.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                inputStream = urlConnection.getInputStream();
                String result = readStreamToString(inputStream);
                if (callBack != null) {
                    // An exception thrown by onSuccess is caught below and is also reported
                    // through onError.
                    callBack.onSuccess(result);
                }
            } else {
                // Any status other than 200, including other 2xx codes, becomes an exception so it
                // takes the same onError path.
                throw new Exception("net work fail with " + responseCode);

            }
            urlConnection.disconnect();
        } catch (Exception e) {
            if (callBack != null) {
                callBack.onError(e);
            }
        } finally {
            // On success the stream was already closed by readStreamToString, so this second close
            // sits in its own try. disconnect can likewise run twice.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception ignored) {
                }
            }
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }

    }

    public interface CallBack {

        void onSuccess(String content);

        void onError(Exception e);
    }
}
