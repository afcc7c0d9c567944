/*
 * Stands in for the three servers the app talks to, none of which can be had, answering as the
 * app's code reads their replies. One HTTP server on 127.0.0.1:80 serves
 *  - the job server of client.properties, http://localhost/pantry/... (JobServer),
 *  - the push server http://push.example/cogame/v04/op.jsp (PushServer),
 *  - the statistics server http://ctrack.stats.example/statlog/servlet/: strategy.do answers
 *    the setting of data/strategy.json, upload.do keeps the JSON the statistics client posts.
 * stubs/hosts maps push.example and ctrack.stats.example to 127.0.0.1 (-Djdk.net.hosts.file).
 * Data files: stubs/server/data, or the folder the system property standin.data names.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StandInServer {

    /** Robolectric loads test classes once per sandbox; this JVM-wide key finds the running server. */
    private static final String RUNNING = "standin.server.running";

    private static StandInServer shared;

    private final HttpServer http;
    private final ExecutorService workers;
    private final JobServer jobs;
    private final PushServer push;
    private final List<String> uploads = new ArrayList<>();
    private final Map<String, Object> strategy;
    /** What the JVM-wide key holds: stops this server, whichever class loader asks. */
    private final AutoCloseable closer = this::stop;

    /** A reply: status, content type, body. */
    static final class Reply {
        final int code;
        final String type;
        final byte[] body;

        Reply(int code, String type, byte[] body) {
            this.code = code;
            this.type = type;
            this.body = body;
        }

        static Reply json(Object value) {
            return new Reply(200, "application/json;charset=UTF-8", Json.write(value).getBytes(StandardCharsets.UTF_8));
        }
    }

    @SuppressWarnings("unchecked")
    private StandInServer(File dataDir) throws Exception {
        jobs = new JobServer(dataDir);
        push = new PushServer(dataDir);
        strategy = (Map<String, Object>) Json.parse(new String(
                Files.readAllBytes(new File(dataDir, "strategy.json").toPath()), StandardCharsets.UTF_8));
        http = bind();
        http.createContext("/", this::exchange);
        workers = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stand-in server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(workers);
        http.start();
    }

    /** Port 80 may be held for a while by another test run on this machine: wait for it. */
    private static HttpServer bind() throws Exception {
        InetSocketAddress address = new InetSocketAddress(InetAddress.getByAddress(new byte[] {127, 0, 0, 1}), 80);
        for (int attempt = 1; ; attempt++) {
            try {
                return HttpServer.create(address, 0);
            } catch (BindException e) {
                if (attempt == 120) throw e;
                Thread.sleep(1000);
            }
        }
    }

    /** Starts the stand-in once per JVM on 127.0.0.1:80 and returns the running one. */
    public static synchronized StandInServer startShared() {
        Object running = System.getProperties().get(RUNNING);
        if (shared != null && running == shared.closer) {
            return shared;
        }
        // one started by another class loader (another Robolectric sandbox) gives way
        if (running instanceof AutoCloseable) {
            try {
                ((AutoCloseable) running).close();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        try {
            shared = new StandInServer(new File(System.getProperty("standin.data", "stubs/server/data")));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        System.getProperties().put(RUNNING, shared.closer);
        return shared;
    }

    public void stop() {
        http.stop(0);
        workers.shutdownNow();
        System.getProperties().remove(RUNNING, closer);
    }

    public static void main(String[] args) throws Exception {
        startShared();
        System.out.println("Stand-in servers listening on http://127.0.0.1:80/ (Ctrl-C stops)");
        Thread.currentThread().join();
    }

    private void exchange(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            reply = answer(exchange);
        } catch (RuntimeException e) {
            reply = new Reply(500, "text/plain;charset=UTF-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        if (reply == null) {
            reply = new Reply(404, "text/plain;charset=UTF-8", "not found".getBytes(StandardCharsets.UTF_8));
        }
        exchange.getResponseHeaders().set("Content-Type", reply.type);
        exchange.sendResponseHeaders(reply.code, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private Reply answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        try (InputStream in = exchange.getRequestBody()) {
            body = in.readAllBytes();
        }
        boolean post = "POST".equals(exchange.getRequestMethod());
        if (path.startsWith("/pantry/")) {
            Map<String, String> query;
            try {
                query = query(exchange.getRequestURI().getRawQuery());
            } catch (IllegalArgumentException e) {
                return new Reply(400, "text/plain;charset=UTF-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            }
            return jobs.handle(path, query);
        }
        if (path.equals("/cogame/v04/op.jsp") && post) {
            return push.handle(body);
        }
        if (path.equals("/statlog/servlet/strategy.do")) {
            synchronized (this) {
                return Reply.json(strategy);
            }
        }
        if (path.equals("/statlog/servlet/upload.do") && post) {
            String json = new String(body, StandardCharsets.UTF_8);
            try {
                Json.parse(json);
            } catch (RuntimeException e) {
                return new Reply(400, "application/json;charset=UTF-8",
                        "{\"status\":\"ERROR\"}".getBytes(StandardCharsets.UTF_8));
            }
            synchronized (this) {
                uploads.add(json);
            }
            return Reply.json(Collections.singletonMap("status", "SUCCESS"));
        }
        return null;
    }

    /** Each value decoded once; the URLs start "...?&", so empty pieces are skipped. */
    private static Map<String, String> query(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null) return map;
        for (String piece : raw.split("&")) {
            if (piece.isEmpty()) continue;
            int eq = piece.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? piece : piece.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(piece.substring(eq + 1), StandardCharsets.UTF_8);
            map.put(name, value);
        }
        return map;
    }

    // ---- what the stand-in kept, for tests (copies) ----

    /** Feedback kept by SaveFeedBack: maps with email and content. */
    public List<Map<String, String>> feedbacks() {
        synchronized (jobs) {
            return new ArrayList<>(jobs.feedbacks);
        }
    }

    /** Bindings kept by Binding: deviceId, email and whichever of phone, nickName, password, job, jobAddress, company came. */
    public List<Map<String, String>> bindings() {
        synchronized (jobs) {
            return new ArrayList<>(jobs.bindings);
        }
    }

    /** Locations kept by SaveDeviceRegion: maps with email and region. */
    public List<Map<String, String>> deviceRegions() {
        synchronized (jobs) {
            return new ArrayList<>(jobs.regions);
        }
    }

    /** A device's kept search keywords, newest first. */
    public List<String> keywords(String deviceId) {
        return jobs.keywordsOf(deviceId);
    }

    /** A device's kept favourites, newest first: jobId to remark (null when none came). */
    public Map<String, String> favorites(String deviceId) {
        return jobs.favoritesOf(deviceId);
    }

    /** getmsgpushinfov05 requests: the tags of the request XML (uid, qid, msgvsn, ...). */
    public List<Map<String, String>> pushRequests() {
        synchronized (push) {
            return new ArrayList<>(push.requests);
        }
    }

    /** msgpushalter click reports: the tags of the request XML (uid, msgid, msgtype, ...). */
    public List<Map<String, String>> pushClicks() {
        synchronized (push) {
            return new ArrayList<>(push.clicks);
        }
    }

    /** The JSON bodies posted to upload.do. */
    public synchronized List<String> statisticsUploads() {
        return new ArrayList<>(uploads);
    }

    /** Forgets everything kept. */
    public void clear() {
        jobs.clear();
        push.clear();
        synchronized (this) {
            uploads.clear();
        }
    }
}
