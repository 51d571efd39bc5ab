// Stand-in for the app's API server: answers the app's API calls on 127.0.0.1:18080 (raw/config.json), decoding each request with the client's own crypto and gzip code.
package com.cyrotec.app.server;

import com.cyrotec.app.util.CompressUtil;
import com.cyrotec.app.util.SecurityUtil;
import com.cyrotec.app.util.YmtSessionUtil;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.bouncycastle.util.encoders.UrlBase64;
import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class ApiServer {
    public static final int PORT = 18080;

    /** One request as the server decoded it. */
    public static class Call {
        public String path;
        public String method;
        public String rawQuery;
        public final Map<String, String> query = new LinkedHashMap<>();
        public Headers headers;
        public int xEncode;
        /** The decoded JSON body (a GET: its query parameters). */
        public JSONObject body = new JSONObject();

        public String header(String name) {
            return headers.getFirst(name);
        }
    }

    /** A guest session the server handed out. */
    public static class Session {
        public String uid;
        public String sid;
        public String uuid;
        public String device;
        public byte[] key;
        public final Map<String, Object> data = new ConcurrentHashMap<>();
    }

    /** Answers one path with the JSON reply; session is null only for paths that need none. */
    public interface Endpoint {
        JSONObject answer(Call call, Session session) throws Exception;
    }

    /** Every decoded request, in order. */
    public final List<Call> calls = Collections.synchronizedList(new ArrayList<Call>());
    public final Map<String, Session> sessions = new ConcurrentHashMap<>();
    private final Map<String, Endpoint> endpoints = new ConcurrentHashMap<>();
    private final Set<String> openPaths = ConcurrentHashMap.newKeySet();
    private final Map<String, String> uidByDevice = new ConcurrentHashMap<>();
    private final Map<String, String> uuidByDevice = new ConcurrentHashMap<>();
    private final Map<String, JSONObject> profiles = new ConcurrentHashMap<>();
    private final AtomicLong ids = new AtomicLong(1000);
    private final SecureRandom random = new SecureRandom();
    private JSONObject tags = new JSONObject();
    private long tagsVersion;
    private volatile int busyAnswers;
    private volatile int requiredEncode;
    private HttpServer http;

    public ApiServer() {
        answerOpen("uc/ucenter/index/appsecurity.json", (call, none) -> guestSession(call));
        answer("appop/opconf/conf_update/update", (call, s) -> ok().put("result", new JSONObject().put("ymt_tags_config_version", tagsVersion())));
        answer("uc/ucenter/index/appget_ymt_tags", (call, s) -> ok().put("result", tags()));
        answer("uc/ucenter/index/appupdate.json", this::loginCheck);
        answer("uc/auth/logout/applogout.json", (call, s) -> {
            Object phone = s.data.remove("phone");
            if (phone != null) {
                profile((String) phone).remove("uid");
            }
            return ok();
        });
        answer("uc/ucenter/userinfo/identitytypeset.json", (call, s) -> {
            s.data.put("identity_type", call.body.optInt("curr_identity_type"));
            return ok();
        });
        answer("uc/ucenter/realname/appgetverify.json", (call, s) -> {
            JSONObject verify = s.data.containsKey("phone") ? profile((String) s.data.get("phone")).optJSONObject("verify") : null;
            return verify == null ? ok().put("id_verify_status_code", 0) : new JSONObject(verify.toString()).put("status", 0);
        });
    }

    public static ApiServer start() throws IOException {
        ApiServer server = new ApiServer();
        server.http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), PORT), 50);
        server.http.createContext("/", server::serve);
        server.http.start();
        return server;
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
            http = null;
        }
    }

    /** Adds or replaces the endpoint of a path (no leading '/'); it answers holders of a session only. */
    public void answer(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
        openPaths.remove(path);
    }

    /** Adds or replaces the endpoint of a path that answers without a session. */
    public void answerOpen(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
        openPaths.add(path);
    }

    /** Stores the tags configuration; the start-up config then names a newer version. */
    public synchronized void putTags(JSONObject tags) {
        this.tags = tags;
        tagsVersion++;
    }

    private synchronized JSONObject tags() {
        return tags;
    }

    private synchronized long tagsVersion() {
        return tagsVersion;
    }

    /** The stored profile of a phone number (user_tags, is_buyer_verify, verify, ...). */
    public JSONObject profile(String phone) {
        return profiles.computeIfAbsent(phone, p -> new JSONObject());
    }

    /** The next n requests are answered with status 9501 (busy, try again). */
    public void answerBusy(int n) {
        busyAnswers = n;
    }

    /** Requests whose X-Encode lacks these bits get a 403 with X-Switch-Encode asking for them. */
    public void requireEncode(int bits) {
        requiredEncode = bits;
    }

    /** A new session for the device: its uid and uuid stay, the sid and session key are new. */
    private JSONObject guestSession(Call call) throws Exception {
        String device = call.body.optString("code", "") + "/" + call.body.optString("a", "");
        Session session = new Session();
        session.device = device;
        session.uid = uidByDevice.computeIfAbsent(device, d -> String.valueOf(ids.incrementAndGet()));
        session.uuid = uuidByDevice.computeIfAbsent(device, d -> UUID.randomUUID().toString());
        session.sid = UUID.randomUUID().toString().replace("-", "");
        session.key = new byte[16];
        random.nextBytes(session.key);
        sessions.put(session.sid, session);
        return ok().put("app_uid", session.uid)
                .put("secure_info", new String(SecurityUtil.encryptToBase64(session.key, YmtSessionUtil.deobfuscateKey()), StandardCharsets.US_ASCII))
                .put("channel", call.body.optString("channel", ""))
                .put("uuid", session.uuid)
                .put("sid", session.sid);
    }

    /** Status 1 when the phone is logged in on another app uid (logged in elsewhere), else its profile. */
    private JSONObject loginCheck(Call call, Session session) throws Exception {
        String phone = call.body.optString("phone", "");
        JSONObject profile = profile(phone);
        String uid = profile.optString("uid", "");
        if (!uid.isEmpty() && !uid.equals(session.uid)) {
            return new JSONObject().put("status", 1);
        }
        profile.put("uid", session.uid);
        session.data.put("phone", phone);
        return ok().put("user_tags", profile.optJSONArray("user_tags") == null ? new JSONArray() : profile.getJSONArray("user_tags"))
                .put("is_buyer_verify", profile.optInt("is_buyer_verify"));
    }

    private static JSONObject ok() {
        try {
            return new JSONObject().put("status", 0);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            Call call = new Call();
            call.method = exchange.getRequestMethod();
            call.path = exchange.getRequestURI().getPath().substring(1);
            call.rawQuery = exchange.getRequestURI().getRawQuery();
            call.headers = exchange.getRequestHeaders();
            if (call.rawQuery != null) {
                for (String pair : call.rawQuery.split("&")) {
                    int eq = pair.indexOf('=');
                    call.query.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                            eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
            String encode = call.header("X-Encode");
            call.xEncode = encode == null ? 0 : Integer.parseInt(encode.trim());
            Session session = sessions.get(String.valueOf(call.header("X-App-Sid")));
            byte[] body = decode(readAll(exchange.getRequestBody()), call, session);
            call.body = "GET".equals(call.method) ? new JSONObject(call.query) : new JSONObject(body.length == 0 ? "{}" : new String(body, StandardCharsets.UTF_8));
            calls.add(call);

            Endpoint endpoint = endpoints.get(call.path);
            if (endpoint == null) {
                reply(exchange, 404, new JSONObject().put("status", 404).put("msg", "no such path"), 0, null);
            } else if ((call.xEncode & requiredEncode) != requiredEncode) {
                byte[] wanted = SecurityUtil.encryptRawBytes(String.valueOf(requiredEncode).getBytes(StandardCharsets.UTF_8), YmtSessionUtil.deobfuscateKey());
                exchange.getResponseHeaders().add("X-Switch-Encode", new String(UrlBase64.encode(wanted), StandardCharsets.US_ASCII));
                reply(exchange, 403, new JSONObject().put("msg", "encode " + requiredEncode + " required"), 0, null);
            } else if (!openPaths.contains(call.path) && session == null) {
                reply(exchange, 403, new JSONObject().put("status", 2999).put("msg", "session expired"), 0, null);
            } else if (busyAnswers > 0) {
                busyAnswers--;
                reply(exchange, 200, new JSONObject().put("status", 9501).put("msg", "busy"), call.xEncode, session);
            } else {
                reply(exchange, 200, endpoint.answer(call, session), call.xEncode, session);
            }
        } catch (Exception e) {
            byte[] text = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(500, text.length);
            exchange.getResponseBody().write(text);
        } finally {
            exchange.close();
        }
    }

    /** The body as the client built it: key encryption off first, then gzip, then the ZF text. */
    private static byte[] decode(byte[] body, Call call, Session session) throws IOException {
        if (body.length == 0) {
            return body;
        }
        byte[] sessionKey = session == null ? null : session.key;
        if ((call.xEncode & 4) != 0) {
            body = SecurityUtil.decryptRawBytes(body, YmtSessionUtil.deobfuscateKey());
        } else if ((call.xEncode & 2) != 0) {
            body = SecurityUtil.decryptRawBytes(body, sessionKey);
        }
        if ("gzip".equalsIgnoreCase(call.header("X-Origin-Content-Encoding"))) {
            body = CompressUtil.decompress(body);
        }
        if ((call.xEncode & 1) != 0) {
            body = SecurityUtil.decryptBase64Bytes(body, sessionKey);
        }
        return body;
    }

    /** The reply goes back under the key the request came under (X-Encode 4 or 2), else plain. */
    private void reply(HttpExchange exchange, int code, JSONObject json, int xEncode, Session session) throws IOException {
        byte[] bytes = json.toString().getBytes(StandardCharsets.UTF_8);
        int encode = 0;
        if ((xEncode & 4) != 0) {
            bytes = SecurityUtil.encryptRawBytes(bytes, YmtSessionUtil.deobfuscateKey());
            encode = 4;
        } else if ((xEncode & 2) != 0 && session != null) {
            bytes = SecurityUtil.encryptRawBytes(bytes, session.key);
            encode = 2;
        }
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.getResponseHeaders().add("X-Encode", String.valueOf(encode));
        exchange.getResponseHeaders().add("X-Logid", String.valueOf(ids.incrementAndGet()));
        exchange.sendResponseHeaders(code, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** Runs the server until the process is stopped. */
    public static void main(String[] args) throws Exception {
        java.security.Security.addProvider(new org.bouncycastle.jce.provider.BouncyCastleProvider());
        start();
        System.out.println("API server on 127.0.0.1:" + PORT);
    }
}
