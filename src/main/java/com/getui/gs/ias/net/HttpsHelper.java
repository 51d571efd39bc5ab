/*
 * Helpers that prepare an HttpsURLConnection before use: a scheme check on the URL string, a
 * socket factory from a freshly initialized SSL context, and the platform default hostname
 * verifier.
 */
package com.getui.gs.ias.net;

import com.getui.gs.ias.device.Logger2;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.security.SecureRandom;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

public class HttpsHelper {


    /**
     * 判断是否为HTTPS请求地址
     */
    public static boolean isHttps(String url) {
        AppMethodBeat.i(46300);
        boolean result = url.startsWith("https://");
        AppMethodBeat.o(46300);
        return result;
    }

    /**
     * 为连接设置使用系统默认TrustManager的SSL套接字工厂
     */
    public static void trustAll(HttpsURLConnection connection) {
        AppMethodBeat.i(46301);
        try {
            SSLContext sslContext = SSLContext.getInstance("SSL");
            // Null key and trust manager arrays make the context fall back to the platform
            // defaults; any failure is logged and the connection keeps its previous factory.
            sslContext.init(null, null, new SecureRandom());
            final SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();
            connection.setSSLSocketFactory(sslSocketFactory);
        } catch (Throwable e) {
            Logger2.logError(e);
        }
        AppMethodBeat.o(46301);
    }

    /**
     * 为连接设置系统默认的主机名校验器
     */
    public static void allowAllHosts(HttpsURLConnection connection) {
        AppMethodBeat.i(46302);
        connection.setHostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier());
        AppMethodBeat.o(46302);
    }

}
