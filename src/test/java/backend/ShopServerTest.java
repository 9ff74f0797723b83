/*
 * JUnit tests that drive the shop backend over real HTTP. Each test starts a fresh ShopServer and
 * talks to it through the post, form and json helpers. They cover sign-up with a one-time code,
 * then login. They cover cart totals, and online checkout before and after the payment gateway is
 * set to pay. The static gatewayPays flag is shared by every ShopServer, so tearDown resets it
 * after each test.
 */
package backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Plain JUnit checks of the stand-in for the shop's backend, over HTTP. */
public class ShopServerTest {

    private ShopServer server;
    private String base;

    @Before
    public void setUp() throws IOException {
        server = new ShopServer();
        // Every request URL is built from the port that start returns, so the server's port never
        // has to be fixed in advance.
        base = "http://127.0.0.1:" + server.start(0) + "/";
    }

    @After
    public void tearDown() {
        server.stop();
        // gatewayPays is static. Without this reset, a test that sets it to true would make
        // payments succeed in every later test.
        ShopServer.gatewayPays = false;
    }

    private JsonObject post(String path, String type, String body) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(base + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        // Redirects are not followed, so the 302 from the payment page can be inspected instead of
        // the page it points to.
        c.setInstanceFollowRedirects(false);
        c.setRequestProperty("Content-Type", type);
        try (OutputStream os = c.getOutputStream()) {
            os.write(body.getBytes(StandardCharsets.UTF_8));
        }
        // On a 302, the Location header is handed back instead of a body. Callers read it with
        // get("location"), which is how the gateway's ResponseCode or TransactionID reaches a
        // test.
        if (c.getResponseCode() == 302) return Shop.o("location", c.getHeaderField("Location"));
        return JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private JsonObject form(String path, String... kv) throws IOException {
        StringBuilder b = new StringBuilder();
        // kv holds key and value in turn, so its length must be even or kv[i + 1] fails. Only
        // values are URL-encoded: ("otp", "a b") becomes otp=a+b.
        for (int i = 0; i < kv.length; i += 2)
            b.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], StandardCharsets.UTF_8));
        return post(path, "application/x-www-form-urlencoded", b.toString());
    }

    private JsonObject json(String path, String body) throws IOException {
        // JSON endpoints wrap their answer in a result object, and the tests assert only on that
        // inner object.
        return post(path, "application/json", body).getAsJsonObject("result");
    }

    @Test
    public void signupCodeThenLogin() throws IOException {
        String[] fields = {"name", "Ann", "email", "ann@example.com", "phone", "+97466612345", "password", "pw1", "device_token", ""};
        // An empty otp asks the server to send a code for the phone. The same fields with the
        // wrong otp "x" are refused. The code logged under "signup" for that phone then creates
        // the account.
        JsonObject sent = form("qatar/web/create/customer", append(fields, "otp", ""));
        assertTrue(sent.get("status").getAsBoolean());
        assertFalse(form("qatar/web/create/customer", append(fields, "otp", "x")).get("status").getAsBoolean());
        String code = server.shop("qatar/").lastCode("signup", "+97466612345");
        JsonObject made = form("qatar/web/create/customer", append(fields, "otp", code));
        assertTrue(made.get("status").getAsBoolean());
        // The email is written in a different case here, and login still finds the account made
        // above.
        JsonObject login = form("qatar/web/login", "email", "ANN@example.com", "password", "pw1", "db", "safari_Test");
        assertEquals(made.getAsJsonObject("data").get("uid"), login.getAsJsonObject("data").get("uid"));
        assertFalse(form("qatar/web/login", "email", "ann@example.com", "password", "wrong").get("status").getAsBoolean());
        // Each country keeps its own users.
        assertFalse(form("uae/web/login", "email", "ann@example.com", "password", "pw1").get("status").getAsBoolean());
    }

    @Test
    public void cartAddUpdateSummaryTotals() throws IOException {
        JsonObject made = json("qatar/cart/create", "{\"uid\":\"101\",\"branch_id\":1,\"location_id\":11,\"source\":\"Android\",\"products_info\":["
                + "{\"product_type_id\":\"1021\",\"package_id\":\"\",\"quantity\":1},{\"product_type_id\":\"2011\",\"package_id\":\"5011\",\"quantity\":2}]}");
        assertTrue(made.get("status").getAsBoolean());
        // This is the first line of the new cart, used below to change its quantity.
        int phoneLine = made.getAsJsonArray("lines").get(0).getAsJsonObject().get("id").getAsInt();
        json("qatar/cart/update", "{\"uid\":101,\"line_id\":" + phoneLine + ",\"quantity\":3}");
        JsonObject summary = json("qatar/cart/summary", "{\"uid\":101,\"branch_id\":1}");
        // The line is raised to 3, and the second product stays at 2 packages: 3 × 649 + 2 × 42 =
        // 1947 + 84 = 2031.
        assertEquals(3 * 649.0 + 2 * 42.0, summary.getAsJsonArray("cart").get(0).getAsJsonObject().get("amount_total").getAsDouble(), 0.001);
        JsonObject over = json("qatar/cart/update", "{\"uid\":101,\"line_id\":" + phoneLine + ",\"quantity\":9}");
        assertFalse(over.get("status").getAsBoolean());
        // An unknown line id is answered with id_code 404 inside the result, not with a failed
        // HTTP call.
        assertEquals(404, json("qatar/cart/update", "{\"uid\":101,\"line_id\":999,\"quantity\":1}").get("id_code").getAsInt());
        // Carts are kept per country, so the UAE shop has no cart for this user.
        assertFalse(json("uae/cart/summary", "{\"uid\":101,\"branch_id\":21}").get("status").getAsBoolean());
    }

    @Test
    public void onlineCheckoutNeedsTheGatewayToPay() throws IOException {
        JsonObject made = json("uae/cart/create", "{\"uid\":\"101\",\"branch_id\":21,\"location_id\":0,\"products_info\":[{\"product_type_id\":\"2042\",\"package_id\":\"\",\"quantity\":2}]}");
        String cartId = made.get("cart_id").getAsString();
        // The order id the gateway expects is the cart's name in the summary.
        String orderId = json("uae/cart/summary", "{\"uid\":101,\"branch_id\":21}").getAsJsonArray("cart").get(0).getAsJsonObject().get("name").getAsString();
        String[] order = {"user_id", "101", "date", "2030-01-02", "slot_id", "11", "shipping_id", "", "cart_id", cartId, "branch_id", "21",
                "purchase_type", "2", "payment_type", "online"};
        // The checkout with "T1" fails because the gateway has not paid.
        assertTrue(form("uae/payment-mobile/", "orderid", orderId).get("location").getAsString().contains("ResponseCode=51"));
        assertFalse(form("uae/checkOut", append(order, "transaction_id", "T1")).get("status").getAsBoolean());
        ShopServer.gatewayPays = true;
        String paid = form("uae/payment-mobile/", "orderid", orderId).get("location").getAsString();
        // "TransactionID=" has 14 characters, so the substring starts right after the equals sign.
        String transaction = paid.substring(paid.indexOf("TransactionID=") + 14);
        JsonObject placed = form("uae/checkOut", append(order, "transaction_id", transaction));
        assertTrue(placed.get("status").getAsBoolean());
        JsonObject history = form("uae/web/orderHistory", "user_id", "101").getAsJsonObject("data");
        assertEquals(11.0, history.getAsJsonArray("order_details").get(0).getAsJsonObject().get("total").getAsDouble(), 0.001);
    }

    /**
     * The caller's array is copied, not changed, so signupCodeThenLogin can reuse fields with a
     * different otp each time.
     */
    private static String[] append(String[] a, String k, String v) {
        String[] out = java.util.Arrays.copyOf(a, a.length + 2);
        out[a.length] = k;
        out[a.length + 1] = v;
        return out;
    }
}
