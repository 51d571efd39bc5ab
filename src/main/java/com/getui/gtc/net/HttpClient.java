package com.getui.gtc.net;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the gtc HTTP requests on a background thread and reports to the request's callback.
 */
public final class HttpClient {
    private static final HttpClient INSTANCE = new HttpClient();
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    private HttpClient() {
    }

    public static HttpClient getInstance() {
        return INSTANCE;
    }

    /** GETs url; the callback writes the body to file itself once it has checked it. */
    public static void download(final String url, File file, final BaseCallback callback) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(30000);
                    conn.setReadTimeout(30000);
                    int code = conn.getResponseCode();
                    if (code != HttpURLConnection.HTTP_OK) {
                        callback.onError(code);
                        return;
                    }
                    int length = conn.getContentLength();
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    InputStream in = conn.getInputStream();
                    byte[] buffer = new byte[4096];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                        if (length > 0) {
                            callback.onProgress((int) (out.size() * 100L / length));
                        }
                    }
                    in.close();
                    callback.onSuccess(conn.getHeaderFields(), out.toByteArray());
                } catch (Throwable t) {
                    callback.onFailure(t);
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        });
    }
}
