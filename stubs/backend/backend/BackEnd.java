/*
 * Stand-in back end: a small working replacement of the app's servers, written from the app's
 * calls (ApiService, DownloadApi, the ip lookup, the speed test, the media it plays). One JDK HTTP
 * server listens on 127.0.0.1 ports 80, 39088, 1977, 1978 and 1979 with the same handlers; every
 * reply is computed from stubs/data.json and the request. stubs/hosts maps the app's hosts here.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class BackEnd {

    static final int[] PORTS = {80, 39088, 1977, 1978, 1979};
    static final String KEY = "YOUR_API_KEY_16B";
    static final String IV = "YOUR_API_IV_16B_";
    static final String HEART_KEY = "AES_KEY_PLACEHOLDER";
    static final String HEART_IV = "AES_IV_PLACEHOLDER";

    /*
     * Each Robolectric sandbox loads this class anew, while the ports are one. The running
     * server's stopper and the request log are kept in the system properties (JDK types only), so
     * a start from another sandbox takes the ports over and every sandbox sees one log.
     */
    private static final String STOPPER = "backend.stopper";
    private static final String LOG = "backend.requests";
    private static final Runnable stopper = BackEnd::stop;
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-(\\d*)");

    private static List<HttpServer> servers;
    private static ExecutorService pool;
    private static JsonObject data;

    public static synchronized void start() {
        Object running = System.getProperties().get(STOPPER);
        if (servers != null && running == stopper) {
            return;
        }
        if (running instanceof Runnable && running != stopper) {
            ((Runnable) running).run();
        }
        stop();
        data = load();
        pool = Executors.newFixedThreadPool(16);
        servers = new ArrayList<>();
        try {
            for (int port : PORTS) {
                HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 50);
                server.createContext("/", BackEnd::handle);
                server.setExecutor(pool);
                server.start();
                servers.add(server);
            }
        } catch (IOException e) {
            stop();
            throw new UncheckedIOException("the back end can't listen", e);
        }
        System.getProperties().put(STOPPER, stopper);
    }

    public static synchronized void stop() {
        System.getProperties().remove(STOPPER, stopper);
        if (servers != null) {
            for (HttpServer server : servers) {
                server.stop(0);
            }
            servers = null;
        }
        if (pool != null) {
            pool.shutdownNow();
            pool = null;
        }
    }

    /** Every request so far, as "METHOD host path". */
    public static List<String> requests() {
        List<String> log = log();
        synchronized (log) {
            return new ArrayList<>(log);
        }
    }

    public static void clearRequests() {
        log().clear();
    }

    /** The loaded data tree; replies are computed from it on each request. */
    public static synchronized JsonObject data() {
        if (data == null) {
            data = load();
        }
        return data;
    }

    @SuppressWarnings("unchecked")
    private static List<String> log() {
        System.getProperties().putIfAbsent(LOG, Collections.synchronizedList(new ArrayList<String>()));
        return (List<String>) System.getProperties().get(LOG);
    }

    private static JsonObject load() {
        Path path = Paths.get(System.getProperty("backend.data", "stubs/data.json"));
        try (Reader reader = Files.newBufferedReader(path, StandardCharsets.UTF_8)) {
            return new Gson().fromJson(reader, JsonObject.class);
        } catch (IOException e) {
            throw new UncheckedIOException("can't read " + path.toAbsolutePath(), e);
        }
    }

    private static void handle(HttpExchange x) {
        try {
            String host = x.getRequestHeaders().getFirst("Host");
            String path = x.getRequestURI().getPath();
            String line = x.getRequestMethod() + " " + host + " " + path;
            log().add(line);
            System.out.println("backend: " + line);
            if ("POST".equals(x.getRequestMethod())) {
                post(x, path);
            } else {
                get(x, host == null ? "" : host.replaceFirst(":\\d+$", ""), path);
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                x.sendResponseHeaders(500, -1);
            } catch (IOException ignored) {
                // the headers went out already
            }
        } finally {
            x.close();
        }
    }

    private static void post(HttpExchange x, String path) throws IOException {
        String op = Api.op(path);
        if (op == null) {
            x.sendResponseHeaders(404, -1);
            return;
        }
        String form = new String(readAll(x.getRequestBody()), StandardCharsets.UTF_8);
        Map<String, String> params = decode(form, op.equals("heartbeat"));
        JsonObject reply = params == null ? Api.envelope(4001, "bad request", null, 0)
                : Api.call(op, params, data());
        reply(x, reply);
    }

    /** Base64 of the AES-encrypted JSON envelope, under the request key. */
    static void reply(HttpExchange x, JsonObject envelope) throws IOException {
        byte[] body = crypt(Cipher.ENCRYPT_MODE, new Gson().toJson(envelope).getBytes(StandardCharsets.UTF_8), KEY, IV);
        send(x, 200, "text/plain; charset=utf-8", Base64.getEncoder().encode(body), "");
    }

    /** The form field "data": Base64 of the AES-encrypted JSON object of parameters; null if unreadable. */
    static Map<String, String> decode(String form, boolean heartbeat) {
        try {
            String value = null;
            for (String pair : form.split("&")) {
                if (pair.startsWith("data=")) {
                    value = URLDecoder.decode(pair.substring(5), "UTF-8");
                }
            }
            byte[] json = crypt(Cipher.DECRYPT_MODE, Base64.getDecoder().decode(value.trim()),
                    heartbeat ? HEART_KEY : KEY, heartbeat ? HEART_IV : IV);
            JsonObject object = new Gson().fromJson(new String(json, StandardCharsets.UTF_8), JsonObject.class);
            Map<String, String> params = new HashMap<>();
            for (Map.Entry<String, JsonElement> e : object.entrySet()) {
                params.put(e.getKey(), e.getValue().isJsonNull() ? "" : e.getValue().getAsString());
            }
            return params;
        } catch (Exception e) {
            return null;
        }
    }

    static byte[] crypt(int mode, byte[] in, String key, String iv) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(md5(key.getBytes(StandardCharsets.UTF_8)), "AES"),
                    new IvParameterSpec(md5(iv.getBytes(StandardCharsets.UTF_8))));
            return cipher.doFinal(in);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static byte[] md5(byte[] in) {
        try {
            return MessageDigest.getInstance("MD5").digest(in);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    /**
     * Plain GETs: the backup route list, the ip lookup, then files. Media the project makes itself
     * (e.g. with ffmpeg) under target/media/<path> (or -Dbackend.media) is served before any
     * generated one; see Media for the rest.
     */
    private static void get(HttpExchange x, String host, String path) throws IOException {
        JsonObject d = data();
        if (path.endsWith("data.json")) {
            reply(x, Api.envelope(200, "ok", Api.routes(d), d.getAsJsonObject("routes").getAsJsonArray("lines").size()));
            return;
        }
        if (path.equals("/ip")) {
            send(x, 200, "text/plain", x.getRemoteAddress().getAddress().getHostAddress().getBytes(StandardCharsets.UTF_8), host);
            return;
        }
        Path file = Paths.get(System.getProperty("backend.media", "target/media"), path);
        if ((path.startsWith("/media/") || path.startsWith("/live/")) && Files.isRegularFile(file) && !Media.offline(d, path)) {
            send(x, 200, Media.type(path), Files.readAllBytes(file), host);
            return;
        }
        byte[] body = Media.make(d, path);
        if (body == null) {
            x.sendResponseHeaders(404, -1);
        } else {
            send(x, 200, Media.type(path), body, host);
        }
    }

    /** Writes the body, honouring one Range "bytes=a-[b]" and the host's bytes-per-second limit. */
    static void send(HttpExchange x, int code, String type, byte[] body, String host) throws IOException {
        int from = 0;
        int to = body.length;
        String range = x.getRequestHeaders().getFirst("Range");
        Matcher m = range == null ? null : RANGE.matcher(range.trim());
        if (m != null && m.matches()) {
            from = (int) Math.min(Long.parseLong(m.group(1)), body.length);
            if (!m.group(2).isEmpty()) {
                to = (int) Math.min(Long.parseLong(m.group(2)) + 1, body.length);
            }
            if (from >= to) {
                x.getResponseHeaders().set("Content-Range", "bytes */" + body.length);
                x.sendResponseHeaders(416, -1);
                return;
            }
            code = 206;
            x.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (to - 1) + "/" + body.length);
        }
        x.getResponseHeaders().set("Content-Type", type);
        x.getResponseHeaders().set("Accept-Ranges", "bytes");
        x.sendResponseHeaders(code, to - from == 0 ? -1 : to - from);
        long rate = Media.rate(data(), host);
        long begin = System.nanoTime();
        try (OutputStream out = x.getResponseBody()) {
            for (int i = from; i < to; i += 4096) {
                int n = Math.min(4096, to - i);
                out.write(body, i, n);
                if (rate > 0) {
                    long ahead = (i + n - from) * 1_000_000_000L / rate - (System.nanoTime() - begin);
                    if (ahead > 0) {
                        try {
                            Thread.sleep(ahead / 1_000_000, (int) (ahead % 1_000_000));
                        } catch (InterruptedException e) {
                            return;
                        }
                    }
                }
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
