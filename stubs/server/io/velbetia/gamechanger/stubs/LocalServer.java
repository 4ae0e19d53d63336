// The local server that stands in for the outside servers the app talks to (the club's content API,
// video platforms, sign-in, entitlements), on 127.0.0.1. It serves the records in stubs/data/ and
// does the server's work on them; the app's string resources point at it.
package io.velbetia.gamechanger.stubs;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.Year;
import java.time.ZoneOffset;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class LocalServer {

    /** The port the string resources name. */
    public static final int PORT = 18765;

    private static final Pattern CONTENT_LENGTH = Pattern.compile("(?i)\r\ncontent-length:\\s*(\\d+)");
    /** {Y}, {Y-1}: this year, give or take years; {D}, {D+35}: today's date (UTC), give or take days. */
    private static final Pattern DATE_TOKEN = Pattern.compile("\\{([YD])([+-]\\d+)?}");

    private static LocalServer running;

    private final HttpServer server;
    private final File dataDir;
    private final Gson gson = new Gson();
    /** Every request received, as "METHOD /path?query". */
    public final List<String> requests = new CopyOnWriteArrayList<>();
    /** Paths that answer 503, last: once the other requests have been quiet for a second. */
    public final Set<String> unavailable = new CopyOnWriteArraySet<>();
    /** Data files a test has replaced, by name: another state of the server's records. */
    public final Map<String, JsonElement> replacedData = new ConcurrentHashMap<>();
    private final AtomicInteger inFlight = new AtomicInteger();
    private volatile long lastAnswered = System.currentTimeMillis();
    /** Push tokens registered through POST /push/register. */
    public final List<JsonObject> pushRegistrations = new CopyOnWriteArrayList<>();

    private LocalServer(HttpServer server, File dataDir) {
        this.dataDir = dataDir;
        this.server = server;
        server.createContext("/", this::handle);
    }

    /**
     * Starts the server on {@link #PORT} once per process and returns it. The listening socket is
     * kept in the system properties, so that each Robolectric sandbox (its own class loader) takes
     * over the one socket instead of binding the port again. While another process holds the port,
     * it waits for it up to two minutes.
     */
    public static synchronized LocalServer start() {
        if (running == null) {
            HttpServer server = (HttpServer) System.getProperties().get(LocalServer.class.getName());
            if (server == null) {
                ServerSocket front = bind(System.currentTimeMillis() + 120_000);
                try {
                    server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
                ExecutorService executor = Executors.newCachedThreadPool();
                server.setExecutor(executor);
                server.start();
                int port = server.getAddress().getPort();
                Thread relay = new Thread(() -> relay(front, port, executor), "local-server-front");
                relay.setDaemon(true);
                relay.start();
                System.getProperties().put(LocalServer.class.getName(), server);
            } else {
                server.removeContext("/");
            }
            running = new LocalServer(server, new File(System.getProperty("stubs.data", "stubs/data")));
        } else if (System.getProperties().get(HANDLER) != running) {
            // another sandbox has taken the socket over since: its requests come back to this one
            running.server.removeContext("/");
            running.server.createContext("/", running::handle);
        }
        System.getProperties().put(HANDLER, running);
        return running;
    }

    /** The property naming the sandbox's server that the socket's requests go to. */
    private static final String HANDLER = LocalServer.class.getName() + ".handler";

    private static ServerSocket bind(long deadline) {
        while (true) {
            try {
                return new ServerSocket(PORT, 50, InetAddress.getLoopbackAddress());
            } catch (IOException e) {
                if (System.currentTimeMillis() > deadline) {
                    throw new IllegalStateException("local server cannot listen on " + PORT, e);
                }
                try {
                    Thread.sleep(500);
                } catch (InterruptedException interrupted) {
                    throw new IllegalStateException(interrupted);
                }
            }
        }
    }

    /**
     * Takes the connections on PORT and passes each request on to the server, the target of its
     * request line escaped: the JVM's HTTP client sends a URL's spaces, quotes and brackets as they
     * are (a device's client escapes them), and the JDK server refuses such a request line.
     */
    private static void relay(ServerSocket front, int port, ExecutorService executor) {
        while (true) {
            Socket client;
            try {
                client = front.accept();
            } catch (IOException e) {
                return;
            }
            executor.execute(() -> {
                try (client) {
                    InputStream in = new BufferedInputStream(client.getInputStream());
                    String head;
                    while ((head = readHead(in)) != null) {
                        try (Socket server = new Socket(InetAddress.getLoopbackAddress(), port)) {
                            int target = head.indexOf(' ') + 1, version = head.indexOf(" HTTP/");
                            OutputStream out = server.getOutputStream();
                            out.write((head.substring(0, target) + escape(head.substring(target, version)) + head.substring(version))
                                    .getBytes(StandardCharsets.ISO_8859_1));
                            out.write(in.readNBytes(contentLength(head)));
                            InputStream reply = new BufferedInputStream(server.getInputStream());
                            String replyHead = readHead(reply);
                            client.getOutputStream().write(replyHead.getBytes(StandardCharsets.ISO_8859_1));
                            client.getOutputStream().write(reply.readNBytes(contentLength(replyHead)));
                        }
                    }
                } catch (IOException | RuntimeException e) {
                    // the client went away
                }
            });
        }
    }

    /** A message's start line and headers, up to the blank line; null at the end of the stream. */
    private static String readHead(InputStream in) throws IOException {
        StringBuilder head = new StringBuilder();
        int b;
        while ((b = in.read()) != -1) {
            head.append((char) b);
            if (head.length() >= 4 && head.lastIndexOf("\r\n\r\n") == head.length() - 4) {
                return head.toString();
            }
        }
        return null;
    }

    private static int contentLength(String head) {
        Matcher length = CONTENT_LENGTH.matcher(head);
        return length.find() ? Integer.parseInt(length.group(1)) : 0;
    }

    /** Percent-escapes the characters a URI may not hold. */
    private static String escape(String target) {
        StringBuilder escaped = new StringBuilder();
        for (char c : target.toCharArray()) {
            if (c <= ' ' || c >= 127 || "\"<>\\^`{|}".indexOf(c) >= 0) {
                escaped.append(String.format("%%%02X", (int) c));
            } else {
                escaped.append(c);
            }
        }
        return escaped.toString();
    }

    public static void main(String[] args) {
        start();
        System.out.println("local server on http://127.0.0.1:" + PORT + "/");
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String rawQuery = ex.getRequestURI().getRawQuery();
        requests.add(ex.getRequestMethod() + " " + path + (rawQuery == null ? "" : "?" + rawQuery));
        Map<String, String> query = parseQuery(rawQuery);
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        if (unavailable.contains(path)) {
            waitForQuiet();
            send(ex, 503, "{\"error\":\"unavailable\"}");
            return;
        }
        inFlight.incrementAndGet();
        try {
            JsonElement reply = route(ex.getRequestMethod(), path, query, body);
            if (reply == null) {
                send(ex, 404, "{\"error\":\"not found\"}");
            } else if (reply.isJsonObject() && reply.getAsJsonObject().has("errors")) {
                // a JSON:API error document goes out with the status its first error names
                send(ex, reply.getAsJsonObject().getAsJsonArray("errors").get(0).getAsJsonObject().get("status").getAsInt(), gson.toJson(reply));
            } else {
                send(ex, 200, gson.toJson(reply));
            }
        } catch (RuntimeException e) {
            send(ex, 500, "{\"error\":\"" + e.getMessage() + "\"}");
        } finally {
            inFlight.decrementAndGet();
            lastAnswered = System.currentTimeMillis();
        }
    }

    /** One area's endpoints: the reply, or null when the path is not one of them. */
    interface Routes {
        JsonElement route(LocalServer server, String method, String path, Map<String, String> query, String body);
    }

    /** The server's endpoints, area by area. */
    private static final List<Routes> ROUTES = List.of(
            LocalServer::pushRoutes,
            LatestRoutes::route,
            VideosRoutes::route,
            ContentRoutes::route,
            StreamlineRoutes::route,
            AuthRoutes::routes,
            AccountRoutes::route,
            MatchRoutes::route,
            NewsRoutes::route,
            TeamsRoutes::route
    );

    private JsonElement route(String method, String path, Map<String, String> query, String body) {
        for (Routes routes : ROUTES) {
            JsonElement reply = routes.route(this, method, path, query, body);
            if (reply != null) {
                return reply;
            }
        }
        return null;
    }

    private static JsonElement pushRoutes(LocalServer server, String method, String path, Map<String, String> query, String body) {
        if (path.equals("/push/register") && method.equals("POST")) {
            JsonObject registration = JsonParser.parseString(body).getAsJsonObject();
            if (!registration.has("token")) {
                throw new IllegalArgumentException("token missing");
            }
            server.pushRegistrations.add(registration);
            JsonObject ok = new JsonObject();
            ok.addProperty("status", "registered");
            return ok;
        }
        return null;
    }

    /** The records of stubs/data/NAME.json, their years and dates set from today. */
    public JsonElement data(String name) {
        if (replacedData.containsKey(name)) {
            return replacedData.get(name).deepCopy();
        }
        try {
            String text = DATE_TOKEN.matcher(Files.readString(new File(dataDir, name + ".json").toPath())).replaceAll(token -> {
                int plus = token.group(2) == null ? 0 : Integer.parseInt(token.group(2));
                return token.group(1).equals("Y") ? String.valueOf(Year.now().getValue() + plus) : LocalDate.now(ZoneOffset.UTC).plusDays(plus).toString();
            });
            return JsonParser.parseString(text);
        } catch (IOException e) {
            throw new IllegalStateException("no data file " + name, e);
        }
    }

    private void waitForQuiet() {
        long deadline = System.currentTimeMillis() + 30_000;
        while (System.currentTimeMillis() < deadline
                && (inFlight.get() > 0 || System.currentTimeMillis() - lastAnswered < 1000)) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        if (rawQuery == null || rawQuery.isEmpty()) {
            return Collections.emptyMap();
        }
        Map<String, String> out = new LinkedHashMap<>();
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            out.put(key, value);
        }
        return out;
    }

    private static void send(HttpExchange ex, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
