/*
 * Backend replacement: the shop's server can't be had, so this small in-memory server on this
 * machine answers the /app/... paths that the app calls, from a seed (stubs/server/seed.json) and
 * from what the app sent. It also stands in for the OSS object store (the SDK puts a file to /KEY,
 * as it does for an endpoint given by a host name that is not OSS's own, as root() is; it is kept
 * and served back at /KEY, the address the app builds for it) and serves placeholder pictures for
 * the images its data names (/img/NAME.png) and a plain HTML page at each page address that its data
 * names ("pages" in the seed). Start it with Backend.start(0) and point the app at root() through the system
 * property mgmerchant.backend (util.NetUtils.resolve).
 */
package com.briterel.mgmerchant.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class Backend {

    /** One request to an /app/ path, its parameters decoded as util.NetUtils sent them. */
    public static class Req {
        public final String path;
        public final Map<String, String> params;
        /** The JSON object that NetUtils.postRequestObj sent, or null. */
        public final JSONObject json;
        /** The user whose token came with the request, or null. */
        public final JSONObject user;

        Req(String path, Map<String, String> params, JSONObject json, JSONObject user) {
            this.path = path;
            this.params = params;
            this.json = json;
            this.user = user;
        }

        public String get(String name) {
            if (json != null && json.containsKey(name)) {
                return json.getString(name);
            }
            return params.get(name);
        }

        public String get(String name, String fallback) {
            String value = get(name);
            return value == null || value.isEmpty() ? fallback : value;
        }

        public int getInt(String name, int fallback) {
            String value = get(name);
            try {
                return value == null || value.isEmpty() ? fallback : Integer.parseInt(value.trim());
            } catch (NumberFormatException e) {
                return fallback;
            }
        }
    }

    /** A failed request: answered as {status, body:{message}}, which the app's error beans read. */
    public static class Refused extends RuntimeException {
        final int status;

        public Refused(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    public interface Route {
        Object answer(Req req);
    }

    private final HttpServer server;
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, String> helloSecrets = new ConcurrentHashMap<>();
    private final Map<String, byte[]> objects = new ConcurrentHashMap<>();
    /** The whole state: the seed as loaded, then changed by the requests. */
    public JSONObject db;
    private int sequence = 1000;

    private Backend(HttpServer server) {
        this.server = server;
        reset();
        Accounts.register(this);
        Catalog.register(this);
        Shopping.register(this);
        Suppliers.register(this);
    }

    public static Backend start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        Backend backend = new Backend(server);
        server.createContext("/", backend::exchange);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.start();
        return backend;
    }

    public String root() {
        // a host name: for an IP address the OSS SDK puts without the Host header it then needs
        return "http://localhost:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Back to the seed: every user, cart, order and upload made since is gone. */
    public synchronized void reset() {
        try {
            String seed = new String(Files.readAllBytes(Paths.get(seedPath())), StandardCharsets.UTF_8);
            db = JSON.parseObject(seed.replace("${root}", root()));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        objects.clear();
    }

    private static String seedPath() {
        String dir = System.getProperty("mgmerchant.stubs", "stubs");
        return dir + "/server/seed.json";
    }

    public void on(String path, Route route) {
        routes.put("/app/" + path, route);
    }

    public synchronized String nextId() {
        return String.valueOf(++sequence);
    }

    public JSONArray table(String name) {
        JSONArray table = db.getJSONArray(name);
        if (table == null) {
            table = new JSONArray();
            db.put(name, table);
        }
        return table;
    }

    /** The first row of the table whose field equals value, or null. */
    public JSONObject find(String table, String field, Object value) {
        for (Object row : table(table)) {
            JSONObject object = (JSONObject) row;
            if (String.valueOf(value).equals(object.getString(field))) {
                return object;
            }
        }
        return null;
    }

    public static JSONObject ok(Object body) {
        JSONObject answer = new JSONObject(true);
        answer.put("status", 200);
        answer.put("body", body);
        return answer;
    }

    public static JSONObject obj(Object... pairs) {
        JSONObject object = new JSONObject(true);
        for (int i = 0; i < pairs.length; i += 2) {
            object.put((String) pairs[i], pairs[i + 1]);
        }
        return object;
    }

    /** The signed-in user of the request; refused when there is none. */
    public static JSONObject user(Req req) {
        if (req.user == null) {
            throw new Refused(401, "请先登录");
        }
        return req.user;
    }

    public String hello() {
        String token = "hello-" + nextId();
        String secret = Long.toHexString(Double.doubleToLongBits(Math.random()));
        helloSecrets.put(token, secret);
        return obj("token", token, "secret_key", secret).toJSONString();
    }

    private void exchange(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        try {
            String title = db.getJSONObject("pages").getString(path);
            if (title != null) {
                send(ex, 200, "text/html; charset=utf-8", ("<html><head><meta charset=\"utf-8\"><title>" + title
                        + "</title></head><body><h1>" + title + "</h1></body></html>").getBytes(StandardCharsets.UTF_8));
            } else if (!path.startsWith("/app/") && !path.startsWith("/img/")) {
                // the target as sent: URI would read the "//KEY" of a put as an authority and a path
                oss(ex, URLDecoder.decode(ex.getRequestURI().toString().replaceFirst("^/+", "").replaceFirst("\\?.*", ""), StandardCharsets.UTF_8));
            } else if (path.startsWith("/img/")) {
                send(ex, 200, "image/png", placeholder(path));
            } else {
                Route route = routes.get(path);
                if (route == null) {
                    send(ex, 404, "text/plain", ("no such path " + path).getBytes(StandardCharsets.UTF_8));
                    return;
                }
                Map<String, String> params = form(ex.getRequestURI().getRawQuery());
                params.putAll(form(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8)));
                JSONObject json = null;
                if (params.containsKey("data")) {
                    String text = decrypt(params.get("hello_token"), params.get("data"));
                    if (text.startsWith("{")) {
                        json = JSON.parseObject(text);
                    } else {
                        params.putAll(form(text));
                    }
                }
                Object answer;
                synchronized (this) {
                    String token = json != null && json.containsKey("token") ? json.getString("token") : params.get("token");
                    JSONObject user = token == null || token.isEmpty() ? null : find("users", "token", token);
                    try {
                        answer = route.answer(new Req(path, params, json, user));
                    } catch (Refused refused) {
                        answer = obj("status", refused.status, "body", obj("message", refused.getMessage()));
                    }
                }
                String text = answer instanceof String ? (String) answer
                        : JSON.toJSONString(answer, SerializerFeature.DisableCircularReferenceDetect);
                send(ex, 200, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The parameters that NetUtils.postRequest protected: AES/ECB with the MD5 of the hello secret. */
    private String decrypt(String helloToken, String data) {
        String secret = helloSecrets.get(helloToken == null ? "" : helloToken);
        if (secret == null) {
            throw new Refused(403, "请求无效");
        }
        try {
            byte[] key = MessageDigest.getInstance("MD5").digest(secret.getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
            return new String(cipher.doFinal(Base64.getDecoder().decode(data)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new Refused(403, "请求无效");
        }
    }

    private void oss(HttpExchange ex, String key) throws IOException {
        if ("PUT".equals(ex.getRequestMethod())) {
            objects.put(key, readAll(ex.getRequestBody()));
            ex.getResponseHeaders().add("ETag", "\"" + Integer.toHexString(key.hashCode()) + "\"");
            ex.getResponseHeaders().add("x-oss-request-id", nextId());
            send(ex, 200, "text/plain", new byte[0]);
        } else if (objects.containsKey(key)) {
            send(ex, 200, "application/octet-stream", objects.get(key));
        } else {
            send(ex, 404, "text/plain", new byte[0]);
        }
    }

    public byte[] stored(String key) {
        return objects.get(key);
    }

    private static Map<String, String> form(String text) {
        Map<String, String> map = new LinkedHashMap<>();
        if (text == null || text.isEmpty()) {
            return map;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** A 64x64 PNG of one colour, the colour taken from the image's name. */
    private static byte[] placeholder(String name) throws IOException {
        int rgb = name.hashCode() & 0xffffff;
        byte[] row = new byte[1 + 64 * 3];
        for (int x = 0; x < 64; x++) {
            row[1 + 3 * x] = (byte) (rgb >> 16);
            row[2 + 3 * x] = (byte) (rgb >> 8);
            row[3 + 3 * x] = (byte) rgb;
        }
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < 64; y++) {
            raw.write(row);
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw.toByteArray());
        deflater.finish();
        byte[] buffer = new byte[65536];
        int n = deflater.deflate(buffer);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(png, "IHDR", new byte[]{0, 0, 0, 64, 0, 0, 0, 64, 8, 2, 0, 0, 0});
        chunk(png, "IDAT", java.util.Arrays.copyOf(buffer, n));
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream png, String type, byte[] data) throws IOException {
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        png.write(java.nio.ByteBuffer.allocate(4).putInt(data.length).array());
        png.write(typeBytes);
        png.write(data);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        png.write(java.nio.ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
