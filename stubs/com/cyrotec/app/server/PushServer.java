// Stand-in for the app's socket push server: the client's line protocol on 127.0.0.1 ("connect" JSON -> "connect ok", "heart beat" -> "heart beat ok"), pushes commands to the client of an app uid on demand and records acks.
package com.cyrotec.app.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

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
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PushServer {
    /** Each connect JSON line as received, in order. */
    public final List<String> connects = Collections.synchronizedList(new ArrayList<String>());
    /** The msg_id of each ack line, in order. */
    public final List<Long> acks = Collections.synchronizedList(new ArrayList<Long>());
    /** Number of heartbeat lines received. */
    public volatile int heartbeats;
    private volatile boolean answerHeartbeats = true;
    private final Map<String, Socket> clients = new ConcurrentHashMap<>();
    private final List<Socket> sockets = Collections.synchronizedList(new ArrayList<Socket>());
    private ServerSocket serverSocket;

    /** Listens on 127.0.0.1:port (0 picks a free port). */
    public PushServer start(int port) throws IOException {
        serverSocket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        Thread thread = new Thread(() -> {
            while (!serverSocket.isClosed()) {
                try {
                    Socket socket = serverSocket.accept();
                    sockets.add(socket);
                    Thread reader = new Thread(() -> serve(socket), "PushServer-client");
                    reader.setDaemon(true);
                    reader.start();
                } catch (IOException ignored) {
                    // the server was stopped
                }
            }
        }, "PushServer");
        thread.setDaemon(true);
        thread.start();
        return this;
    }

    public int port() {
        return serverSocket.getLocalPort();
    }

    /** Number of connections accepted so far. */
    public int connections() {
        return sockets.size();
    }

    /** When false, heartbeats are read but not answered (a server that has gone quiet). */
    public void setAnswerHeartbeats(boolean answer) {
        answerHeartbeats = answer;
    }

    /** Sends one command line to the client logged in with this app uid; false when there is none. */
    public boolean push(String appUid, String command) {
        Socket socket = clients.get(appUid);
        if (socket == null) {
            return false;
        }
        try {
            writeLine(socket, command);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Closes every client connection, as a server restart or a network cut does. */
    public void dropAll() throws IOException {
        synchronized (sockets) {
            for (Socket socket : sockets) {
                socket.close();
            }
        }
        clients.clear();
    }

    public void stop() throws IOException {
        serverSocket.close();
        dropAll();
    }

    private void serve(Socket socket) {
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            String line;
            while ((line = reader.readLine()) != null) {
                if ("heart beat".equals(line)) {
                    heartbeats++;
                    if (answerHeartbeats) {
                        writeLine(socket, "heart beat ok");
                    }
                    continue;
                }
                JsonObject json = JsonParser.parseString(line).getAsJsonObject();
                String action = json.has("action") ? json.get("action").getAsString() : "";
                if ("connect".equals(action)) {
                    connects.add(line);
                    clients.put(json.get("app_uid").getAsString(), socket);
                    writeLine(socket, "connect ok");
                } else if ("ack".equals(action)) {
                    acks.add(json.get("msg_id").getAsLong());
                }
            }
        } catch (IOException | RuntimeException ignored) {
            // the client went away, or sent a line that is not JSON
        }
    }

    private static void writeLine(Socket socket, String line) throws IOException {
        OutputStream out = socket.getOutputStream();
        synchronized (socket) {
            out.write((line + "\n").getBytes(StandardCharsets.UTF_8));
            out.flush();
        }
    }

    /** Runs the server on the given port (default 21109); each stdin line "<app uid> <command>" is pushed. */
    public static void main(String[] args) throws IOException {
        PushServer server = new PushServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 21109);
        System.out.println("push server on 127.0.0.1:" + server.port());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            String[] parts = line.split(" ", 2);
            if (parts.length == 2) {
                System.out.println(server.push(parts[0], parts[1]) ? "pushed" : "no client for " + parts[0]);
            }
        }
    }
}
