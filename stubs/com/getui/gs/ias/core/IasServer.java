// Stand-in for Getui GS's IAS server: on 127.0.0.1 it answers config requests with its config map and accepts uploads, keeping each body by path.
package com.getui.gs.ias.core;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IasServer implements HttpHandler {
    /** Settings handed out on "sdkconfig" requests, under the tag below. */
    public final Map<String, String> config = new HashMap<>();
    public String tag = "1";
    /** Bodies received, in order, each as "path body". */
    public final List<String> received = Collections.synchronizedList(new ArrayList<String>());
    private HttpServer server;

    public String start() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Bodies that arrived on the given path. */
    public List<JSONObject> bodies(String path) throws Exception {
        List<JSONObject> out = new ArrayList<>();
        synchronized (received) {
            for (String r : received) {
                if (r.startsWith(path + " ")) {
                    out.add(new JSONObject(r.substring(path.length() + 1)));
                }
            }
        }
        return out;
    }

    @Override
    public void handle(HttpExchange exchange) {
        try {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) != -1; ) {
                body.write(buf, 0, n);
            }
            String path = exchange.getRequestURI().getPath();
            JSONObject request = new JSONObject(body.toString("UTF-8"));
            received.add(path + " " + request);
            JSONObject answer;
            if ("sdkconfig".equals(request.optString("action"))) {
                answer = new JSONObject().put("result", "ok").put("tag", tag).put("config", new JSONObject(config));
            } else {
                answer = new JSONObject().put("errno", 0).put("data", new JSONObject().put("errno", 0).put("result", 1));
            }
            byte[] bytes = answer.toString().getBytes("UTF-8");
            exchange.sendResponseHeaders(200, bytes.length);
            OutputStream out = exchange.getResponseBody();
            out.write(bytes);
            out.close();
        } catch (Exception e) {
            try {
                exchange.sendResponseHeaders(400, -1);
            } catch (Exception ignored) {
            }
        } finally {
            exchange.close();
        }
    }
}
