// Stand-in for the shop's backend: a small HTTP server on 127.0.0.1 that answers the app's
// ApiInterface paths from an in-memory store seeded from backend/store.json. Own code, written
// from the app's callers; not the shop's real server.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Serves every ApiInterface path under three prefixes: "qatar/" (country 1), "uae/" (country 2)
 * and "" (no country chosen yet, which answers as Qatar). Each country is one {@link Shop} with
 * its own users, carts and orders. Also serves the payment gateway's stand-in (answers unpaid
 * unless a test sets {@link #gatewayPays}), the info pages that the app's web views show, and plain
 * placeholder images under img/.
 */
public class ShopServer {

    /** The billing gateway's stand-in answers unpaid; only tests may set this to make it pay. */
    public static volatile boolean gatewayPays = false;
    /** When set, Data/app_versions answers HTTP 503, which the splash screen reads as maintenance. */
    public static volatile boolean underConstruction = false;

    private static final Gson GSON = new Gson();
    private HttpServer server;
    private final Map<String, Shop> shops = new LinkedHashMap<>();

    public ShopServer() {
        JsonObject seed;
        try (InputStream in = ShopServer.class.getResourceAsStream("/backend/store.json")) {
            seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("backend/store.json not readable", e);
        }
        Shop qatar = new Shop("qatar", seed);
        shops.put("qatar/", qatar);
        shops.put("uae/", new Shop("uae", seed));
        shops.put("", qatar);
    }

    /** The store behind a prefix ("qatar/", "uae/" or ""), for tests. */
    public Shop shop(String prefix) {
        return shops.get(prefix);
    }

    /** Starts listening on 127.0.0.1; port 0 takes a free port. Returns the bound port. */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
        log("listening on http://127.0.0.1:" + port() + "/");
        return port();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    public static void main(String[] args) throws IOException {
        new ShopServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 8484);
    }

    static void log(String s) {
        System.out.println("[backend] " + s);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring(1);
            if (path.startsWith("img/")) {
                send(ex, 200, "image/png", image(path));
                return;
            }
            String prefix = path.startsWith("qatar/") ? "qatar/" : path.startsWith("uae/") ? "uae/" : "";
            Shop shop = shops.get(prefix);
            String route = path.substring(prefix.length());
            Req req = new Req(ex);
            if (route.startsWith("payment-android/") || route.startsWith("payment-mobile/")) {
                gateway(ex, req, prefix, route.startsWith("payment-android/"), shop);
                return;
            }
            if (shop.page(route) != null) {
                send(ex, 200, "text/html", bytes("<html><body><h1>" + shop.page(route) + "</h1></body></html>"));
                return;
            }
            if (route.equals("Data/app_versions") && underConstruction) {
                send(ex, 503, "application/json", bytes("{}"));
                return;
            }
            JsonObject out;
            synchronized (shop) {
                out = shop.call(route, req);
            }
            log(ex.getRequestMethod() + " /" + path + " " + req + " -> " + (out == null ? 404 : 200));
            if (out == null) {
                send(ex, 404, "application/json", bytes("{\"status\":false,\"message\":\"Not found\"}"));
            } else {
                send(ex, 200, "application/json", bytes(GSON.toJson(out)));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "application/json", bytes("{\"status\":false,\"message\":\"Server error\"}"));
        } finally {
            ex.close();
        }
    }

    /**
     * The payment gateway's stand-in. PaymentPage posts the order here and watches the page
     * addresses that follow: Qatar reads status=True, UAE reads ResponseCode=0 and TransactionID.
     * It answers unpaid unless {@link #gatewayPays} is set; a paid order id is recorded so that
     * checkOut accepts its transaction.
     */
    private void gateway(HttpExchange ex, Req req, String prefix, boolean qatarForm, Shop shop) throws IOException {
        if (ex.getRequestURI().getPath().endsWith("/result")) {
            send(ex, 200, "text/html", bytes("<html><body>Payment finished</body></html>"));
            return;
        }
        String orderId = req.s("orderid");
        String query;
        if (gatewayPays && orderId != null) {
            String transaction = qatarForm ? orderId : "T" + System.currentTimeMillis();
            synchronized (shop) {
                shop.paid(orderId, transaction);
            }
            query = qatarForm ? "status=True" : "ResponseCode=0&TransactionID=" + transaction;
        } else {
            query = qatarForm ? "status=False" : "ResponseCode=51&ResponseDescription=" + URLEncoder.encode("Payment declined", StandardCharsets.UTF_8);
        }
        log("gateway " + orderId + " amount " + req.s("orderamount") + " -> " + query);
        String route = ex.getRequestURI().getPath();
        ex.getResponseHeaders().add("Location", req.base + route.substring(1, route.lastIndexOf('/') + 1) + "result?" + query);
        send(ex, 302, "text/html", new byte[0]);
    }

    /** A plain solid placeholder picture, its colour taken from its name. */
    private static byte[] image(String name) throws IOException {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Color c = Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.35f, 0.9f);
        for (int x = 0; x < 64; x++) for (int y = 0; y < 64; y++) img.setRGB(x, y, c.getRGB());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static byte[] bytes(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    /**
     * One request's fields, from a form body (repeated names kept in order) or a JSON body. Values
     * read as text whatever their JSON type, since the app sends ids both as numbers and strings.
     */
    public static class Req {
        final Map<String, List<String>> form = new HashMap<>();
        JsonObject json = new JsonObject();
        /** http://host:port/ of this server as the app reached it, for image addresses. */
        final String base;

        Req(HttpExchange ex) throws IOException {
            String host = ex.getRequestHeaders().getFirst("Host");
            base = "http://" + (host == null ? "127.0.0.1" : host) + "/";
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (type.contains("json") || body.trim().startsWith("{")) {
                JsonElement e = JsonParser.parseString(body.isEmpty() ? "{}" : body);
                if (e.isJsonObject()) json = e.getAsJsonObject();
            } else {
                parseForm(body);
            }
            if (ex.getRequestURI().getRawQuery() != null) parseForm(ex.getRequestURI().getRawQuery());
        }

        /** For tests: a request from plain fields. */
        public Req(String base, JsonObject json, Map<String, List<String>> form) {
            this.base = base;
            this.json = json;
            this.form.putAll(form);
        }

        private void parseForm(String body) {
            for (String pair : body.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
                form.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
            }
        }

        public String s(String k) {
            if (form.containsKey(k)) return form.get(k).get(0);
            JsonElement e = json.get(k);
            if (e == null || e.isJsonNull()) return null;
            return e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }

        public int i(String k) {
            return (int) d(k);
        }

        public double d(String k) {
            try {
                return Double.parseDouble(s(k).trim());
            } catch (RuntimeException e) {
                return 0;
            }
        }

        public List<String> all(String k) {
            return form.getOrDefault(k, new ArrayList<>());
        }

        /** A JSON value: the element of a JSON body, or a form field holding JSON text. */
        public JsonElement j(String k) {
            if (json.has(k)) return json.get(k);
            String v = s(k);
            try {
                return v == null || v.isEmpty() ? null : JsonParser.parseString(v);
            } catch (RuntimeException e) {
                return null;
            }
        }

        @Override
        public String toString() {
            return form.isEmpty() ? json.toString() : form.toString();
        }
    }
}
