/*
 * Stand-in for the school's web server that the three apps call at R.string.url (http://localhost:8765/).
 * It listens on 127.0.0.1 only, on the port of the system property school.port, else the environment
 * variable SCHOOL_PORT, else 8765, and answers from the in-memory data of School (loaded from seed.json).
 *
 * Command line: mvn -q -f stubs/server/pom.xml exec:java   (or java -jar stubs/server/target/school-server-1.0.jar)
 * In a test:    SchoolServer.ensureStarted(); SchoolServer.reset();   (or start(port) / startInProcess(port), stop())
 */
package stub.school;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class SchoolServer {
    public static final int DEFAULT_PORT = 8765;
    private static final Map<Integer, SchoolServer> RUNNING = new HashMap<>();

    private final int port;
    private final HttpServer http;
    private final ExecutorService pool;
    private final School school = new School();

    private SchoolServer(int port) throws IOException {
        this.port = port;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "school-server-" + port);
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    /** The port from -Dschool.port, else $SCHOOL_PORT, else 8765. */
    public static int configuredPort() {
        String v = System.getProperty("school.port");
        if (v == null || v.isBlank()) v = System.getenv("SCHOOL_PORT");
        return v == null || v.isBlank() ? DEFAULT_PORT : Integer.parseInt(v.trim());
    }

    /** Starts the server on this port, or returns the one this JVM already runs there. */
    public static synchronized SchoolServer start(int port) {
        SchoolServer s = RUNNING.get(port);
        if (s != null) return s;
        try {
            s = new SchoolServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException("cannot listen on 127.0.0.1:" + port, e);
        }
        RUNNING.put(port, s);
        return s;
    }

    /** Same as start(port); the name some tests use. */
    public static SchoolServer startInProcess(int port) {
        return start(port);
    }

    /** Starts the server once per JVM on the configured port. */
    public static SchoolServer ensureStarted() {
        return start(configuredPort());
    }

    /** Reloads the seed data (and ends all tokens) in every server this JVM runs. */
    public static synchronized void reset() {
        for (SchoolServer s : RUNNING.values()) s.school.load();
    }

    public synchronized void stop() {
        synchronized (SchoolServer.class) {
            RUNNING.remove(port, this);
        }
        http.stop(0);
        pool.shutdownNow();
    }

    public int port() {
        return port;
    }

    public String url() {
        return "http://localhost:" + port + "/";
    }

    public static void main(String[] args) throws InterruptedException {
        SchoolServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : configuredPort());
        System.out.println("School server stand-in listening on " + s.url() + " (127.0.0.1 only); Ctrl-C stops it.");
        Thread.currentThread().join();
    }

    private void handle(HttpExchange ex) {
        try (ex) {
            String path = ex.getRequestURI().getPath().replaceAll("^/+", "").replaceAll("/+$", "");
            Map<String, String> params = new LinkedHashMap<>();
            form(ex.getRequestURI().getRawQuery(), params);
            if (ex.getRequestMethod().equalsIgnoreCase("POST"))
                form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            String token = auth != null && auth.regionMatches(true, 0, "Bearer ", 0, 7) ? auth.substring(7).trim() : null;
            School.Reply r;
            try {
                r = school.answer(path, params, token);
            } catch (RuntimeException e) {
                r = School.Reply.json(500, Json.obj("success", 0, "message", "Server error: " + e));
            }
            ex.getResponseHeaders().set("Content-Type", r.type);
            ex.sendResponseHeaders(r.status, r.body.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(r.body);
            }
        } catch (IOException ignored) {
            // the client went away
        }
    }

    private static void form(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i), v = i < 0 ? "" : pair.substring(i + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }
}
