// Stand-in for the app's download CDN: serves files over HTTP on 127.0.0.1 with ETag, Range and If-Match.
package com.cyrotec.app.server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class FileServer {
    private final Map<String, byte[]> bodies = Collections.synchronizedMap(new HashMap<String, byte[]>());
    private final Map<String, String> eTags = Collections.synchronizedMap(new HashMap<String, String>());
    /** Each request as "GET /path range=<Range header> if-match=<If-Match header>". */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    private volatile int cutAfter = -1;
    private ServerSocket serverSocket;

    public FileServer start() throws IOException {
        serverSocket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        Thread thread = new Thread(() -> {
            while (!serverSocket.isClosed()) {
                try (Socket socket = serverSocket.accept()) {
                    serve(socket);
                } catch (IOException ignored) {
                    // a closed server or a client gone away
                }
            }
        }, "FileServer");
        thread.setDaemon(true);
        thread.start();
        return this;
    }

    public String url(String path) {
        return "http://127.0.0.1:" + serverSocket.getLocalPort() + path;
    }

    public void put(String path, byte[] body, String eTag) {
        bodies.put(path, body);
        eTags.put(path, eTag);
    }

    /** The next response closes the connection after this many bytes of its body. */
    public void cutNextAfter(int bytes) {
        cutAfter = bytes;
    }

    public void stop() throws IOException {
        serverSocket.close();
    }

    private void serve(Socket socket) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.ISO_8859_1));
        String path = reader.readLine().split(" ")[1];
        Map<String, String> headers = new HashMap<>();
        for (String line = reader.readLine(); line != null && !line.isEmpty(); line = reader.readLine()) {
            int colon = line.indexOf(':');
            headers.put(line.substring(0, colon).trim().toLowerCase(Locale.ROOT), line.substring(colon + 1).trim());
        }
        requests.add("GET " + path + " range=" + headers.get("range") + " if-match=" + headers.get("if-match"));
        byte[] body = bodies.get(path);
        String eTag = eTags.get(path);
        String status = "200 OK";
        int from = 0;
        if (body == null) {
            status = "404 Not Found";
            body = new byte[0];
        } else if (headers.containsKey("if-match") && !headers.get("if-match").equals(eTag)) {
            status = "412 Precondition Failed";
            body = new byte[0];
        } else if (headers.containsKey("range")) {
            // Only the start offset is read: bytes=10-19 sends everything from byte 10, unlike
            // standard range handling.
            from = Integer.parseInt(headers.get("range").replaceAll("bytes=(\\d+)-.*", "$1"));
            status = "206 Partial Content";
        }
        int length = body.length - from;
        StringBuilder head = new StringBuilder("HTTP/1.1 " + status + "\r\nContent-Length: " + length
                + "\r\nConnection: close\r\n");
        if (eTag != null) head.append("ETag: ").append(eTag).append("\r\n");
        // Content-Range appears only past offset zero, so bytes=0- gets a 206 without it, unlike a
        // standard 206.
        if (from > 0) head.append("Content-Range: bytes ").append(from).append('-').append(body.length - 1)
                .append('/').append(body.length).append("\r\n");
        OutputStream out = socket.getOutputStream();
        out.write(head.append("\r\n").toString().getBytes(StandardCharsets.ISO_8859_1));
        int send = cutAfter >= 0 ? Math.min(cutAfter, length) : length;
        cutAfter = -1;
        out.write(body, from, send);
        out.flush();
    }
}
