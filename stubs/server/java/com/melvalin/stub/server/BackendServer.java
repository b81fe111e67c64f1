package com.melvalin.stub.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stands in for the courier app's own backend (the HTTP API behind Retrofit's ApiInterface, see
 * notes/api.md): a small server on 127.0.0.1 built on the JDK's com.sun.net.httpserver and Gson.
 * Its state lives in memory, loaded from stubs/server/seed.json (or the system property
 * backend.seed) at start and at {@link #reset()}; every answer is computed from that state and
 * every action changes it. Images are served from stubs/server/images under /images/.
 */
public final class BackendServer {
    private final HttpServer http;
    private final ExecutorService pool;
    private final Path seed;
    private Api api;

    private BackendServer(int port) throws IOException {
        seed = Path.of(System.getProperty("backend.seed", "stubs/server/seed.json"));
        api = new Api(new State(seed));
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        http.start();
    }

    /** Starts the server on 127.0.0.1; port 0 takes a free port. */
    public static BackendServer start(int port) {
        try {
            return new BackendServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** Reloads the seed: fresh state, no sessions. */
    public synchronized void reset() {
        try {
            api = new Api(new State(seed));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /**
     * Logs in through the login endpoint's own code and returns the new token (the app stores it
     * as "bearer " + token in LOGIN_USER_TOKEN).
     */
    public synchronized String login(String phone, String password) {
        String q = "Phonenumber=" + java.net.URLEncoder.encode(phone, StandardCharsets.UTF_8)
                + "&password=" + java.net.URLEncoder.encode(password, StandardCharsets.UTF_8);
        Api.Res res = api.dispatch("GET", "api/driver/login", q, "", "127.0.0.1:" + port(), null);
        JsonObject e = JsonParser.parseString(new String(res.body(), StandardCharsets.UTF_8)).getAsJsonObject();
        String first = e.getAsJsonArray("headers").get(0).getAsJsonObject().getAsJsonArray("value").get(0).getAsString();
        if (e.get("statusCode").getAsInt() != 200) throw new IllegalArgumentException(first);
        return first;
    }

    private void handle(HttpExchange x) throws IOException {
        try (x) {
            // The raw target: "//api/…" would otherwise be read as a URI authority.
            String target = x.getRequestURI().toString().replaceFirst("#.*$", "");
            int q = target.indexOf('?');
            String path = (q < 0 ? target : target.substring(0, q)).replace("+", "%2B").replaceAll("/+", "/").replaceAll("^/|/$", "");
            try {
                path = URLDecoder.decode(path, StandardCharsets.UTF_8);
            } catch (IllegalArgumentException ignored) { }
            String body = new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String host = x.getRequestHeaders().getFirst("Host");
            Api.Res res;
            synchronized (this) {
                res = api.dispatch(x.getRequestMethod().toUpperCase(), path, q < 0 ? null : target.substring(q + 1), body,
                        host == null ? "127.0.0.1:" + port() : host, x.getRequestHeaders().getFirst("Authorization"));
            }
            x.getResponseHeaders().set("Content-Type", res.type());
            x.sendResponseHeaders(res.status(), res.body().length);
            try (OutputStream out = x.getResponseBody()) {
                out.write(res.body());
            }
        }
    }

    /** {@code java … BackendServer [port]} (default 8080), run from the project root. */
    public static void main(String[] args) {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Backend stand-in on http://127.0.0.1:" + s.port() + "/ (seed " + s.seed.toAbsolutePath() + ")");
    }
}
