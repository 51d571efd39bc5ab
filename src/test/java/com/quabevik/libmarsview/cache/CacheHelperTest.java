/*
 * Serves a script, a small binary image and an HTML page from a local FileServer and asks
 * MarsWebViewClient.shouldInterceptRequest for each. The two static resources are expected to come
 * back byte for byte both times, while the server sees one request each. The test then looks for
 * the cached files under the application's cache directories, using the keys CacheHelper gives for
 * the same URLs.
 */
package com.quabevik.libmarsview.cache;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.webkit.WebResourceResponse;

import com.cyrotec.app.server.FileServer;
import com.quabevik.libmarsview.MarsConfig;
import com.quabevik.libmarsview.utils.io.IOUtils;
import com.quabevik.libmarsview.webclient.MarsWebViewClient;
import com.quabevik.libmarsview.webview.MarsWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(application = com.cyrotec.app.mass.YMTAppTest.App.class)
public class CacheHelperTest {

    private static byte[] read(WebResourceResponse response) throws Exception {
        return IOUtils.toByteArray(response.getData());
    }

    @Test
    public void pageResourcesAreFetchedOnceThenServedFromTheDiskCaches() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MarsConfig.init(app, "13800000000");
        // The try/finally stops the server even when an assertion fails.
        FileServer server = new FileServer().start();
        try {
            byte[] js = "function sum(a,b){return a+b}".getBytes();
            // Holds a byte above 127, so the check would catch bytes altered by a text decoding.
            byte[] png = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
            server.put("/static/app.js", js, "e1");
            server.put("/img/logo.png", png, "e2");
            server.put("/index.html", "<html></html>".getBytes(), "e3");
            MarsWebView webView = new MarsWebView(app);
            MarsWebViewClient client = webView.getWebClient();

            // Two rounds of two resources make four intercepts but only two server requests, so
            // the second round must come from disk.
            for (int i = 0; i < 2; i++) {
                assertArrayEquals(js, read(client.shouldInterceptRequest(webView, server.url("/static/app.js"))));
                assertArrayEquals(png, read(client.shouldInterceptRequest(webView, server.url("/img/logo.png"))));
            }
            // pages are not cacheable: the web view loads them itself
            assertNull(client.shouldInterceptRequest(webView, server.url("/index.html")));
            assertEquals(2, server.requests.size());

            // images go to cacheDir/cache, js/css to externalCacheDir/cache
            String jsKey = CacheHelper.getInstance().toCacheKey(server.url("/static/app.js"));
            String pngKey = CacheHelper.getInstance().toCacheKey(server.url("/img/logo.png"));
            // Each file is named from its key plus a .1 suffix.
            assertTrue(new File(app.getExternalCacheDir(), "cache/" + jsKey + ".1").isFile());
            assertTrue(new File(app.getCacheDir(), "cache/" + pngKey + ".1").isFile());
        } finally {
            server.stop();
        }
    }
}
