package com.syvetor.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the app's backend server, for tests and tries on this machine: an HTTP server on the
 * loopback address and a free port that records each POST (its path and its body, decoded from Base64
 * when it came encoded) and answers a JSON object of what it received.
 */
public class BackendServer {

    public static class Received {
        public final String path;
        public final JSONObject body;

        Received(String path, JSONObject body) {
            this.path = path;
            this.body = body;
        }
    }

    private final HttpServer server;
    private final List<Received> received = new CopyOnWriteArrayList<>();

    public BackendServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The host setting that points the app at this server. */
    public String getHost() {
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort();
    }

    public List<Received> getReceived() {
        return received;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String answer;
        try {
            String raw = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
            boolean encoded = !raw.startsWith("{");
            JSONObject body = new JSONObject(encoded ? new String(Base64.getDecoder().decode(raw), StandardCharsets.UTF_8) : raw);
            String path = exchange.getRequestURI().getPath();
            received.add(new Received(path, body));
            answer = new JSONObject().put("code", 0).put("path", path).put("encoded", encoded).put("received", body).toString();
        } catch (JSONException | IllegalArgumentException e) {
            status = 400;
            answer = "{\"code\":400}";
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
