// Stand-in for the app's backend server, which can't be had here: a small HTTP server on the JDK's
// HttpServer that answers the paths the app calls (API under app_api/ and dummy_api/, the app
// config, fonts and logo, the web pages) from the in-memory State. Run alone with
// `java backend.Server [port]` (classpath: the compiled stubs plus Gson), from the repo root.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public final class Server {

    /** Starts a server on 127.0.0.1 (port 0 = a free port) and returns its base URL. */
    public static String start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        // The "demo" guest's dummy API gets a state of its own, so demo sessions never touch real data.
        State live = new State(), demo = new State();
        http.createContext("/", ex -> handle(ex, live, demo));
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        }));
        http.start();
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public static void main(String[] args) throws IOException {
        String base = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Backend stand-in at " + base + " (run the app or tests with -Dralvatia.server=" + base + ")");
    }

    static void handle(HttpExchange ex, State live, State demo) throws IOException {
        String path = ex.getRequestURI().getRawPath(), type = "application/json; charset=utf-8";
        byte[] out = null;
        int status = 200;
        try {
            Req r = new Req(ex);
            String name = path.substring(path.lastIndexOf('/') + 1);
            Object res = null;
            if (path.startsWith("/app_api/config/")) {
                out = configFile(name);
                type = name.endsWith(".json") ? type : name.endsWith(".png") ? "image/png" : "font/ttf";
            } else if (path.startsWith("/app_api/")) {
                res = live.call(name, r);
            } else if (path.startsWith("/dummy_api/")) {
                res = demo.call(name, r);
            } else if (path.startsWith("/uploads/") && !name.contains("..")) {
                File f = new File(State.UPLOADS, name);
                out = f.isFile() ? Files.readAllBytes(f.toPath()) : null;
                type = State.mime(name);
            } else if (path.startsWith("/app_pages/") || path.equals("/terms")) {
                res = live.page(name, r);
                type = "text/html; charset=utf-8";
            }
            if (res != null) {
                out = (res instanceof String ? (String) res : State.G.toJson(res)).getBytes(StandardCharsets.UTF_8);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
        }
        if (out == null) {
            status = status == 200 ? 404 : status;
            type = "application/json";
            out = ("{\"success\":0,\"message\":\"" + (status == 404 ? "Not found" : "Server error") + "\"}").getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    // ---- config, fonts and logo under app_api/config/<package>/ ----

    static byte[] configFile(String name) throws IOException {
        if (name.equals("config.json")) return config().getBytes(StandardCharsets.UTF_8);
        if (name.equals("icon_transparent.png")) return logo();
        // A font by its name when the font dir holds it; any other name is not found (404).
        File f = new File(System.getProperty("backend.fonts", "src/main/assets/fonts"), name);
        return f.isFile() ? Files.readAllBytes(f.toPath()) : null;
    }

    /** src/main/assets/app_config.json (or the backend.config path) when present, else a minimal config with the fields the app reads first. */
    static String config() throws IOException {
        Path p = Paths.get(System.getProperty("backend.config", "src/main/assets/app_config.json"));
        if (Files.isRegularFile(p)) return new String(Files.readAllBytes(p), StandardCharsets.UTF_8);
        return "{\"splash\":{\"colour_background\":\"#2A6F97\",\"requires_remote_update_on_first_launch\":false},"
                + "\"theme\":{\"text\":{\"heading\":{\"face\":\"DejaVuSans-Bold.ttf\",\"colour\":\"#1B1B1B\"},"
                + "\"normal\":{\"face\":\"DejaVuSans.ttf\",\"colour\":\"#333333\"}}},"
                + "\"common\":{\"corner_radius\":\"8\",\"checkins_enabled\":true,\"dashboard_tabs_per_row\":4},"
                + "\"home\":{},\"registration\":{},\"style_forms\":{}}";
    }

    static byte[] logo() throws IOException {
        BufferedImage img = new BufferedImage(192, 192, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0x2A6F97));
        g.fillOval(16, 16, 160, 160);
        g.setColor(Color.WHITE);
        g.fillOval(66, 66, 60, 60);
        g.dispose();
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ImageIO.write(img, "png", bos);
        return bos.toByteArray();
    }

    static JsonObject obj(JsonObject o, String k) {
        return o != null && o.has(k) && o.get(k).isJsonObject() ? o.getAsJsonObject(k) : null;
    }

    static String str(JsonObject o, String k) {
        return o != null && o.has(k) && o.get(k).isJsonPrimitive() ? o.get(k).getAsString() : "";
    }

    // ---- requests: query, form and multipart fields in one map; file parts aside ----

    static final class Part {
        String name, filename, type;
        byte[] data;
    }

    static final class Req {
        final String method, base;
        final Map<String, List<String>> p = new LinkedHashMap<>();
        final List<Part> files = new ArrayList<>();

        Req(HttpExchange ex) throws IOException {
            method = ex.getRequestMethod();
            String host = ex.getRequestHeaders().getFirst("Host");
            base = "http://" + (host != null ? host : "127.0.0.1:" + ex.getLocalAddress().getPort()) + "/";
            form(ex.getRequestURI().getRawQuery());
            byte[] body;
            try (InputStream in = ex.getRequestBody()) {
                body = in.readAllBytes();
            }
            String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(ct);
            if (ct.startsWith("multipart/") && b.find()) multipart(body, b.group(1));
            else if (ct.startsWith("application/x-www-form-urlencoded")) form(new String(body, StandardCharsets.UTF_8));
        }

        void add(String k, String v) {
            p.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
        }

        void form(String q) {
            if (q == null || q.isEmpty()) return;
            for (String kv : q.split("&")) {
                int i = kv.indexOf('=');
                if (kv.isEmpty()) continue;
                add(dec(i < 0 ? kv : kv.substring(0, i)), i < 0 ? "" : dec(kv.substring(i + 1)));
            }
        }

        static String dec(String s) {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        }

        void multipart(byte[] b, String boundary) {
            byte[] d = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            for (int i = indexOf(b, d, 0); i >= 0; ) {
                int start = i + d.length + 2, next = indexOf(b, d, start), head = indexOf(b, "\r\n\r\n".getBytes(), start);
                if (next < 0 || head < 0 || head > next) break;
                String h = new String(b, start, head - start, StandardCharsets.UTF_8);
                Part part = new Part();
                part.name = group(h, "name=\"([^\"]*)\"");
                part.filename = group(h, "filename=\"([^\"]*)\"");
                part.type = group(h, "(?i)content-type:\\s*([^\\s;]+)");
                part.data = Arrays.copyOfRange(b, head + 4, Math.max(head + 4, next - 2));
                if (part.filename != null) {
                    files.add(part);
                } else if (part.name != null) {
                    String v = new String(part.data, StandardCharsets.UTF_8);
                    // Retrofit sends String/List/boolean @Part values through Gson, so they arrive as JSON.
                    if ("application/json".equalsIgnoreCase(part.type)) {
                        JsonElement e = JsonParser.parseString(v);
                        v = e.isJsonPrimitive() ? e.getAsString() : e.toString();
                    }
                    add(part.name, v);
                }
                i = next;
            }
        }

        static String group(String s, String re) {
            Matcher m = Pattern.compile(re).matcher(s);
            return m.find() ? m.group(1) : null;
        }

        static int indexOf(byte[] b, byte[] d, int from) {
            outer:
            for (int i = Math.max(from, 0); i <= b.length - d.length; i++) {
                for (int j = 0; j < d.length; j++) if (b[i + j] != d[j]) continue outer;
                return i;
            }
            return -1;
        }

        /** First value of a field, "" when absent. */
        String s(String k) {
            List<String> v = p.get(k);
            return v == null || v.isEmpty() || v.get(0) == null ? "" : v.get(0);
        }

        List<String> all(String k) {
            return p.getOrDefault(k, Collections.emptyList());
        }
    }
}
