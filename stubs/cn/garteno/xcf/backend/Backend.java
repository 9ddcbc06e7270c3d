/*
 * Stand-in for the app's server, which can't be had: a small HTTP server on loopback (see the class comment).
 */
package cn.garteno.xcf.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the app's server, which can't be had: a small HTTP server on 127.0.0.1 (an ephemeral port).
 * It answers each request, by path and `method=` query, with the JSON reply a run registered
 * ({@link #reply}), serves registered files ({@link #serve}), answers 404 to anything else, and keeps
 * the form fields and file parts of each request ({@link #sent}, {@link #last}).
 * The app reaches it through the system property {@value #BASE_URL_PROPERTY}, which ApiUrls reads once,
 * so a process runs one shared backend ({@link #shared}).
 * A folder can hold the replies ({@link #load}): {@code <path>/<method>.json} answers {@code /<path>?method=<method>},
 * {@code <path>/_.json} answers {@code /<path>} with no method, any other file is served at {@code /<its path>};
 * "${host}" in a reply becomes this server's http://127.0.0.1:port.
 * Standalone: {@code java -cp target/classes cn.garteno.xcf.backend.Backend [folder]} prints the base URL and serves.
 */
public class Backend {
    public static final String BASE_URL_PROPERTY = "xcf.api.base";

    private static Backend shared;

    private final HttpServer server;
    private final Map<String, byte[]> replies = new ConcurrentHashMap<String, byte[]>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<String, byte[]>();
    private final List<Sent> sent = new CopyOnWriteArrayList<Sent>();

    /** What one request sent: its path, its `method=` query, its form fields (query included) and file parts. */
    public static class Sent {
        public final String path;
        public final String method;
        public final Map<String, String> fields;
        public final Map<String, byte[]> files;

        Sent(String path, String method, Map<String, String> fields, Map<String, byte[]> files) {
            this.path = path;
            this.method = method;
            this.fields = fields;
            this.files = files;
        }
    }

    private Backend() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            try {
                handle(exchange);
            } finally {
                exchange.close();
            }
        });
        server.start();
    }

    public static Backend start() throws IOException {
        return new Backend();
    }

    /** The backend of this process, started on first use, with the base URL property pointing at it. */
    public static synchronized Backend shared() throws IOException {
        if (shared == null) {
            shared = start();
            System.setProperty(BASE_URL_PROPERTY, shared.baseUrl());
        }
        return shared;
    }

    public String host() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public String baseUrl() {
        return host() + "/api/";
    }

    /** Answers the url (absolute, or relative to the base URL) with json; its `method=` query is part of the key. */
    public void reply(String url, String json) {
        URI uri = URI.create(baseUrl()).resolve(url);
        replies.put(key(uri.getPath(), query(uri.getRawQuery()).get("method")), json.getBytes(StandardCharsets.UTF_8));
    }

    /** Serves content at the url's path. */
    public void serve(String url, byte[] content) {
        files.put(URI.create(baseUrl()).resolve(url).getPath(), content);
    }

    public void load(File folder) throws IOException {
        load(folder, "");
    }

    private void load(File dir, String path) throws IOException {
        for (File file : dir.listFiles()) {
            String name = file.getName();
            if (file.isDirectory()) {
                load(file, path + "/" + name);
            } else if (name.endsWith(".json")) {
                String method = name.substring(0, name.length() - 5);
                String json = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).replace("${host}", host());
                reply(host() + path + ("_".equals(method) ? "" : "?method=" + method), json);
            } else {
                serve(host() + path + "/" + name, Files.readAllBytes(file.toPath()));
            }
        }
    }

    /** Every request so far, oldest first. */
    public List<Sent> sent() {
        return sent;
    }

    /** The latest request to the url's path and `method=`, or null. */
    public Sent last(String url) {
        URI uri = URI.create(baseUrl()).resolve(url);
        String key = key(uri.getPath(), query(uri.getRawQuery()).get("method"));
        for (int i = sent.size() - 1; i >= 0; i--) {
            if (key.equals(key(sent.get(i).path, sent.get(i).method)))
                return sent.get(i);
        }
        return null;
    }

    /** Drops the registered replies and files and the kept requests. */
    public void reset() {
        replies.clear();
        files.clear();
        sent.clear();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String method = query(uri.getRawQuery()).get("method");
        byte[] body = readAll(exchange.getRequestBody());
        Map<String, String> fields = query(uri.getRawQuery());
        Map<String, byte[]> parts = new LinkedHashMap<String, byte[]>();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            multipart(body, type.substring(type.indexOf("boundary=") + 9), fields, parts);
        } else {
            fields.putAll(query(new String(body, StandardCharsets.UTF_8)));
        }
        sent.add(new Sent(uri.getPath(), method, fields, parts));

        byte[] reply = replies.get(key(uri.getPath(), method));
        String contentType = "application/json; charset=utf-8";
        if (reply == null) {
            reply = files.get(uri.getPath());
            contentType = "application/octet-stream";
        }
        if (reply == null) {
            exchange.sendResponseHeaders(404, -1);
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(200, reply.length);
        OutputStream out = exchange.getResponseBody();
        out.write(reply);
        out.close();
    }

    private static String key(String path, String method) {
        return method == null ? path : path + "?method=" + method;
    }

    private static Map<String, String> query(String query) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        if (query == null || query.isEmpty())
            return map;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                value = URLDecoder.decode(value, "UTF-8");
            } catch (IllegalArgumentException | UnsupportedEncodingException e) {
                // a value the client sent unencoded stays as it came
            }
            map.put(name, value);
        }
        return map;
    }

    private static void multipart(byte[] body, String boundary, Map<String, String> fields, Map<String, byte[]> parts) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.UTF_8);
        byte[] headerEnd = "\r\n\r\n".getBytes(StandardCharsets.UTF_8);
        int at = indexOf(body, delimiter, 0);
        while (at >= 0 && at + delimiter.length + 2 <= body.length && body[at + delimiter.length] != '-') {
            int headersStart = at + delimiter.length + 2;
            int contentStart = indexOf(body, headerEnd, headersStart) + headerEnd.length;
            int next = indexOf(body, delimiter, contentStart);
            String headers = new String(body, headersStart, contentStart - headersStart, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, contentStart, next - 2);
            if (attribute(headers, "filename") == null) {
                fields.put(attribute(headers, "name"), new String(content, StandardCharsets.UTF_8));
            } else {
                parts.put(attribute(headers, "name"), content);
            }
            at = next;
        }
    }

    private static String attribute(String headers, String name) {
        String marker = "; " + name + "=\"";
        int start = headers.indexOf(marker);
        return start < 0 ? null : headers.substring(start + marker.length(), headers.indexOf('"', start + marker.length()));
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j])
                    continue outer;
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int count; (count = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, count);
        }
        return out.toByteArray();
    }

    public static void main(String[] args) throws IOException {
        Backend backend = start();
        if (args.length > 0)
            backend.load(new File(args[0]));
        System.out.println(backend.baseUrl());
    }
}
