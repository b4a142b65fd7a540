/*
 * Stand-in for the school's server, which is not part of this code. A small HTTP server on this
 * machine (JDK HttpServer, Gson) that does the server's work on the data files in stubs/data:
 *   POST /recipient/list (userId, roleName): the receivers of that user and role.
 *   GET /files/NAME: the file stubs/data/files/NAME (attachments to download, e.g. voice clips).
 * Start it by hand: mvn -q test-compile exec:java (see README); tests start it in-process.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class StubServer {
    public static final int DEFAULT_PORT = 8089;

    private final File dataDir;

    private StubServer(File dataDir) {
        this.dataDir = dataDir;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        start(port, new File(args.length > 1 ? args[1] : "stubs/data"));
        System.out.println("stub server on http://127.0.0.1:" + port);
    }

    public static HttpServer start(int port, File dataDir) throws IOException {
        StubServer stub = new StubServer(dataDir);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/recipient/list", stub::recipients);
        server.createContext("/files/", stub::files);
        server.start();
        return server;
    }

    /** Starts the server on the default port unless one is already listening there (tests). */
    public static void ensureStarted() throws IOException {
        try {
            start(DEFAULT_PORT, new File("stubs/data"));
        } catch (BindException alreadyRunning) {
            // another test class of this run started it
        }
    }

    private void recipients(HttpExchange exchange) throws IOException {
        Map<String, String> form = parseQuery(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
        String userId = form.get("userId");
        String roleName = form.get("roleName");
        if (userId == null || roleName == null) {
            send(exchange, 400, "userId and roleName are required");
            return;
        }
        JsonObject users = readJson("receivers.json").getAsJsonObject();
        JsonElement list = users.has(userId) ? users.getAsJsonObject(userId).get(roleName) : null;
        send(exchange, 200, list == null ? "[]" : list.toString());
    }

    private void files(HttpExchange exchange) throws IOException {
        File dir = new File(dataDir, "files").getCanonicalFile();
        File file = new File(dir, exchange.getRequestURI().getPath().substring("/files/".length())).getCanonicalFile();
        // only files right in stubs/data/files
        if (!file.isFile() || !dir.equals(file.getParentFile())) {
            send(exchange, 404, "no such file");
            return;
        }
        send(exchange, 200, "application/octet-stream", Files.readAllBytes(file.toPath()));
    }

    JsonElement readJson(String name) throws IOException {
        try (Reader reader = Files.newBufferedReader(new File(dataDir, name).toPath(), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(reader, JsonElement.class);
        }
    }

    static Map<String, String> parseQuery(String query) throws IOException {
        Map<String, String> values = new HashMap<>();
        if (query == null || query.isEmpty()) {
            return values;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                values.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return values;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    static void send(HttpExchange exchange, int status, String body) throws IOException {
        send(exchange, status, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.getResponseHeaders().set("Access-Control-Allow-Origin", "*");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
