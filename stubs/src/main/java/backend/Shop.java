// Stand-in for the shop's backend: one country's store (catalog, users, carts, orders) and the
// answers to the app's ApiInterface paths. Own code, written from the app's callers.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

/**
 * One country's shop. Form paths answer {status, message, data}; JSON paths answer {result:{…}}.
 * Keys are the @SerializedName keys of the app's model classes. Every call is served under the
 * server's lock, so the state needs no further locking.
 */
public class Shop {

    static final Gson GSON = new Gson();
    final String name;
    final JsonObject seed, country;
    final int pageSize;
    final Map<Integer, JsonObject> categories = new LinkedHashMap<>(), brands = new LinkedHashMap<>(),
            products = new LinkedHashMap<>(), methods = new LinkedHashMap<>();
    /** product type id -> product */
    final Map<Integer, JsonObject> typeOwner = new HashMap<>();
    final Map<Integer, Double> stock = new HashMap<>();
    final Map<Integer, User> users = new LinkedHashMap<>();
    final Map<Integer, Cart> carts = new LinkedHashMap<>();
    final List<Order> orders = new ArrayList<>();
    /** "purpose:phone digits" -> one-time code */
    final Map<String, String> codes = new HashMap<>();
    final Map<String, String[]> pendingSignups = new HashMap<>();
    /** "date/slot id" -> orders booked */
    final Map<String, Integer> booked = new HashMap<>();
    /** gateway order id -> transaction id, for paid orders only */
    final Map<String, String> paid = new HashMap<>();
    final Map<String, Function<ShopServer.Req, JsonObject>> routes = new HashMap<>();
    final SecureRandom random = new SecureRandom();
    int nextId = 1;

    static class User {
        int id;
        String name, email, phone, password;
        final Set<Integer> wishlist = new LinkedHashSet<>();
        final List<Address> shipping = new ArrayList<>(), billing = new ArrayList<>();
    }

    static class Address {
        int id;
        String type, name, zip, zone, city, phone, address;
    }

    static class Cart {
        int id, uid, branch, location;
        String state = "active";
        final List<Line> lines = new ArrayList<>();
    }

    static class Line {
        int id, deliveryId, emiMonth;
        JsonObject product, type, pkg;
        double qty;
        String slotId = "", date = "", emi = "";
    }

    static class Order {
        int id, uid, branch;
        String number, status = "new", rating = "", feedback = "", date = "", time = "false", payment;
        double total;
        final List<Line> lines = new ArrayList<>();
    }

    Shop(String name, JsonObject seed) {
        this.name = name;
        this.seed = seed;
        this.country = seed.getAsJsonObject("countries").getAsJsonObject(name);
        this.pageSize = seed.get("page_size").getAsInt();
        for (JsonElement e : seed.getAsJsonArray("categories")) categories.put(id(e), e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("brands")) brands.put(id(e), e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("delivery_methods")) methods.put(id(e), e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("products")) {
            JsonObject p = e.getAsJsonObject();
            products.put(id(p), p);
            stock.put(id(p), p.get("stock").getAsDouble());
            for (JsonElement t : p.getAsJsonArray("types")) typeOwner.put(id(t), p);
        }
        for (JsonElement e : country.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            addUser(str(u, "name"), str(u, "email"), str(u, "phone"), str(u, "password"));
        }
        routes();
    }

    /** Answers one path; null for a path that is not served. */
    JsonObject call(String route, ShopServer.Req req) {
        Function<ShopServer.Req, JsonObject> f = routes.get(route);
        return f == null ? null : f.apply(req);
    }

    private void routes() {
        routes.put("Data/app_versions", r -> form(true, "", list(o("android_version", seed.get("app_version").getAsString()))));
        routes.put("branch_list", r -> form(true, "", branches()));
        routes.put("locationList", this::locations);
        routes.put("areaList", this::areas);
        routes.put("delivery/distance", this::distance);
        routes.put("web/login", this::login);
        routes.put("web/create/customer", this::signup);
        routes.put("web/data/forget", this::forgot);
        routes.put("update/customer", this::updateNumber);
        routes.put("web/user/details", this::profile);
        routes.put("web/viewShippingAddress", r -> addresses(r, false));
        routes.put("web/viewInvoiceAddress", r -> addresses(r, true));
        routes.put("web/insert/address", r -> insertAddress(r, false));
        routes.put("web/insert/invoice/addres", r -> insertAddress(r, true));
        routes.put("web/update/delivery", this::updateAddress);
        routes.put("web/delete/delivery", this::deleteAddress);
        routes.put("mobileHome", this::home);
        routes.put("web/homeSliders", this::sliders);
        routes.put("web/carousel", this::carousel);
        routes.put("mobileDeals", this::deals);
        routes.put("mobileDeals/filterProducts", this::dealProducts);
        routes.put("web/allcategory", this::allCategories);
        routes.put("web/subCategory", this::subCategories);
        routes.put("mobile/category/products", r -> listing(r, categoryIds(r.s("sub_categId") == null || r.s("sub_categId").isEmpty()
                || r.s("sub_categId").equals("0") ? r.s("main_categId") : r.s("sub_categId"))));
        routes.put("web/new/category/products", r -> listing(r, r.all("categId").stream().flatMap(c -> categoryIds(c).stream()).collect(Collectors.toSet())));
        routes.put("web/brand/products", this::brandProducts);
        routes.put("web/product", this::productDetails);
        routes.put("search/categoryListing", this::searchCategories);
        routes.put("web/search", this::search);
        routes.put("web/addWishlist", r -> wish(r, true));
        routes.put("web/removefromwishlist", r -> wish(r, false));
        routes.put("web/userWishlist", this::wishlist);
        Carts c = new Carts(this);
        routes.put("cart/summary", c::view);
        routes.put("cart/view", c::view);
        routes.put("cart/create", c::create);
        routes.put("cart/update", c::update);
        routes.put("cart/delete", c::delete);
        routes.put("cart/status/update", c::state);
        routes.put("cartGrouping", c::grouping);
        routes.put("cart/delivery_update", c::deliveryUpdate);
        routes.put("slotList", c::pickupSlots);
        routes.put("apply/coupon", c::coupon);
        routes.put("checkOut", c::checkout);
        routes.put("web/orderHistory", c::history);
        routes.put("cancelOrder", c::cancel);
        routes.put("reorder/popup", c::reorderItems);
        routes.put("reorder", c::reorder);
        routes.put("rating", c::rating);
        routes.put("order/ratingWizard", c::ratingWizard);
    }

    // ---- JSON helpers -------------------------------------------------------------------------

    static JsonObject o(Object... kv) {
        JsonObject j = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) j.add((String) kv[i], GSON.toJsonTree(kv[i + 1]));
        return j;
    }

    static JsonArray list(Object... items) {
        return GSON.toJsonTree(List.of(items)).getAsJsonArray();
    }

    static JsonArray arr(List<?> items) {
        return GSON.toJsonTree(items).getAsJsonArray();
    }

    static JsonObject form(boolean status, String message, Object data) {
        return o("status", status, "message", message, "data", data);
    }

    static JsonObject rpc(JsonObject result) {
        return o("result", result);
    }

    static int id(JsonElement e) {
        return e.getAsJsonObject().get("id").getAsInt();
    }

    static String str(JsonObject j, String k) {
        return j.has(k) && !j.get(k).isJsonNull() ? j.get(k).getAsString() : "";
    }

    static double num(JsonObject j, String k) {
        return j.has(k) ? j.get(k).getAsDouble() : 0;
    }

    static boolean flag(JsonObject j, String k) {
        return j.has(k) && j.get(k).getAsBoolean();
    }

    static List<JsonObject> objs(JsonObject j, String k) {
        List<JsonObject> out = new ArrayList<>();
        if (j.has(k)) for (JsonElement e : j.getAsJsonArray(k)) out.add(e.getAsJsonObject());
        return out;
    }

    static int toInt(String s) {
        return (int) toDouble(s);
    }

    static double toDouble(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static double round2(double v) {
        return Math.round(v * 100) / 100.0;
    }

    static String digits(String phone) {
        return phone == null ? "" : phone.replaceAll("\\D", "");
    }

    static String day(int fromToday, String pattern) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, fromToday);
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(c.getTime());
    }

    int newId() {
        return nextId++;
    }

    // ---- locations ----------------------------------------------------------------------------

    List<JsonObject> branches() {
        return objs(country, "branches").stream().map(b -> o("branch_id", id(b), "branch_name", str(b, "name"))).collect(Collectors.toList());
    }

    static boolean matches(String text, String keyword) {
        return keyword == null || text.toLowerCase(Locale.ROOT).contains(keyword.trim().toLowerCase(Locale.ROOT));
    }

    /** Qatar: zones with their branch (branch 0 = not served). UAE: cities with their branch. */
    JsonObject locations(ShopServer.Req r) {
        String kw = r.s("keyword");
        List<JsonObject> out = new ArrayList<>();
        if (country.has("zones")) {
            for (JsonObject z : objs(country, "zones"))
                if (matches(str(z, "name"), kw) || matches(str(z, "zone"), kw) && !kw.trim().isEmpty())
                    out.add(o("location_id", id(z), "location_name", str(z, "name"), "zone", str(z, "zone"),
                            "not_available", z.get("branch").getAsInt() == 0, "branch_id", z.get("branch").getAsInt()));
        } else {
            for (JsonObject c : objs(country, "cities"))
                if (matches(str(c, "name"), kw))
                    out.add(o("location_id", id(c), "location_name", str(c, "name"), "branch_id", c.get("branch").getAsInt()));
        }
        return form(!out.isEmpty(), out.isEmpty() ? "No location found" : "", out);
    }

    /** UAE: the areas of one city. Qatar has no cities: its zones answer as areas. */
    JsonObject areas(ShopServer.Req r) {
        String kw = r.s("keyword");
        int city = r.i("city_id");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : objs(country, country.has("areas") ? "areas" : "zones"))
            if ((!a.has("city") || a.get("city").getAsInt() == city) && matches(str(a, "name"), kw))
                out.add(o("area_id", id(a), "area_name", str(a, "name")));
        return form(!out.isEmpty(), out.isEmpty() ? "No area found" : "", out);
    }

    /**
     * delivery/distance: the branch's delivery limits and the distance in km (great circle) from
     * the branch's point to the given latitude/longitude; error_status false when none is given.
     */
    JsonObject distance(ShopServer.Req r) {
        JsonObject b = objs(country, "branches").stream().filter(x -> id(x) == r.i("branch_id")).findFirst().orElse(null);
        if (b == null) return o("status", false, "message", "Branch not found");
        JsonObject out = b.getAsJsonObject("limits").deepCopy();
        out.addProperty("status", true);
        try {
            double lat = Math.toRadians(Double.parseDouble(r.s("latitude"))), from = Math.toRadians(num(b, "lat"));
            double h = Math.pow(Math.sin((lat - from) / 2), 2) + Math.cos(lat) * Math.cos(from)
                    * Math.pow(Math.sin(Math.toRadians(Double.parseDouble(r.s("longitude")) - num(b, "lng")) / 2), 2);
            out.addProperty("distance", round2(2 * 6371 * Math.asin(Math.sqrt(h))));
            out.addProperty("error_status", true);
        } catch (RuntimeException e) {
            out.addProperty("error_status", false);
        }
        return out;
    }

    // ---- users --------------------------------------------------------------------------------

    User addUser(String name, String email, String phone, String password) {
        User u = new User();
        u.id = 100 + users.size() + 1;
        u.name = name;
        u.email = email;
        u.phone = phone;
        u.password = password;
        users.put(u.id, u);
        return u;
    }

    User user(ShopServer.Req r, String key) {
        return users.get(toInt(String.valueOf(r.s(key))));
    }

    User byPhone(String phone) {
        return users.values().stream().filter(u -> digits(u.phone).equals(digits(phone)) && !digits(phone).isEmpty()).findFirst().orElse(null);
    }

    User byEmail(String email) {
        return users.values().stream().filter(u -> u.email.equalsIgnoreCase(String.valueOf(email).trim())).findFirst().orElse(null);
    }

    /** "Sends" a one-time code by SMS: the code is printed to the log. */
    void sendCode(String purpose, String phone) {
        String code = String.format("%04d", random.nextInt(10000));
        codes.put(purpose + ":" + digits(phone), code);
        ShopServer.log("SMS to " + phone + ": your " + name + " shop code is " + code);
    }

    boolean checkCode(String purpose, String phone, String code) {
        String want = codes.get(purpose + ":" + digits(phone));
        if (want == null || !want.equals(code == null ? "" : code.trim())) return false;
        codes.remove(purpose + ":" + digits(phone));
        return true;
    }

    /** The last code sent to a phone for a purpose ("signup", "forgot", "number"), for tests. */
    public String lastCode(String purpose, String phone) {
        return codes.get(purpose + ":" + digits(phone));
    }

    JsonObject userData(User u) {
        return o("uid", u.id, "name", u.name, "email", u.email, "phone", u.phone);
    }

    JsonObject login(ShopServer.Req r) {
        String db = r.s("db");
        if (db != null && !db.isEmpty() && !db.equals(str(country, "db"))) return form(false, "Unknown database", null);
        User u = byEmail(r.s("email"));
        if (u == null || !u.password.equals(r.s("password"))) return form(false, "Invalid email or password", null);
        return form(true, "Logged in successfully", userData(u));
    }

    /** Step 1 (otp empty): checks the fields and sends a code. Step 2: the code creates the user. */
    JsonObject signup(ShopServer.Req r) {
        String name = r.s("name"), email = r.s("email"), phone = r.s("phone"), password = r.s("password"), otp = r.s("otp");
        if (otp == null || otp.isEmpty()) {
            if (name == null || name.isBlank() || email == null || !email.contains("@") || digits(phone).length() < 8 || password == null || password.isEmpty())
                return form(false, "Please fill in all the fields", null);
            if (byEmail(email) != null) return form(false, "This email is already registered", null);
            if (byPhone(phone) != null) return form(false, "This phone number is already registered", null);
            pendingSignups.put(digits(phone), new String[]{name, email, phone, password});
            sendCode("signup", phone);
            return form(true, "A code was sent to " + phone, o("phone", phone));
        }
        String[] p = pendingSignups.get(digits(phone));
        if (p == null || !checkCode("signup", phone, otp)) return form(false, "Invalid OTP", null);
        pendingSignups.remove(digits(phone));
        if (byEmail(p[1]) != null || byPhone(p[2]) != null) return form(false, "This account already exists", null);
        User u = addUser(p[0], p[1], p[2], p[3]);
        return form(true, "Account created successfully", userData(u));
    }

    /** Step 1 (otp and password empty): finds the user by phone and sends a code. Step 2 resets. */
    JsonObject forgot(ShopServer.Req r) {
        String phone = r.s("phone"), otp = r.s("otp"), password = r.s("password");
        User u = byPhone(phone);
        if (u == null) return form(false, "No account uses this phone number", null);
        if (otp == null || otp.isEmpty()) {
            sendCode("forgot", phone);
            return form(true, "A code was sent to " + phone, o("user_id", u.id, "name", u.name));
        }
        if (password == null || password.isEmpty()) return form(false, "Enter password", null);
        if (!checkCode("forgot", phone, otp)) return form(false, "Invalid OTP", null);
        u.password = password;
        return form(true, "Password changed successfully", o("user_id", u.id, "name", u.name));
    }

    /** update/customer: {uid, phone} sends a code to the new number; {uid, phone, otp} changes it. */
    JsonObject updateNumber(ShopServer.Req r) {
        User u = user(r, "uid");
        String phone = r.s("phone"), otp = r.s("otp");
        if (u == null) return rpc(o("status", false, "message", "User not found"));
        User other = byPhone(phone);
        if (digits(phone).length() < 8) return rpc(o("status", false, "message", "Enter a valid mobile number"));
        if (other != null) return rpc(o("status", false, "message", other == u ? "This is your current number" : "This number is already registered"));
        if (otp == null) {
            sendCode("number:" + u.id, phone);
            return rpc(o("status", true, "message", "A code was sent to " + phone));
        }
        if (!checkCode("number:" + u.id, phone, otp)) return rpc(o("status", false, "message", "Invalid OTP"));
        u.phone = phone;
        return rpc(o("status", true, "message", "Mobile number updated successfully"));
    }

    JsonObject profile(ShopServer.Req r) {
        User u = user(r, "user_id");
        if (u == null) return form(false, "User not found", null);
        return form(true, "", o("user_details", o("qes_user_id", u.id, "qes_first_name", u.name, "qes_email_id", u.email,
                "qes_mobile", u.phone, "image", "", "city", false, "zip_code", false, "country", name, "state", "",
                "qes_alternate_mobile", "", "qes_username", u.email, "qes_password", "", "created_at_date", "", "qes_updated_at", "")));
    }

    // ---- addresses ----------------------------------------------------------------------------

    static JsonObject addressJson(Address a) {
        return o("address_id", a.id, "address_type", a.type, "name", a.name, "zip", a.zip, "zone", a.zone,
                "city", a.city, "phone", a.phone, "address", a.address);
    }

    JsonObject addresses(ShopServer.Req r, boolean billing) {
        User u = user(r, "user_id");
        if (u == null) return form(false, "User not found", new ArrayList<>());
        List<Address> list = billing ? u.billing : u.shipping;
        // A known user with no address yet is answered true with an empty list: the callers then
        // show "no address" and open the add dialog.
        return form(true, list.isEmpty() ? "No address found" : "", list.stream().map(Shop::addressJson).collect(Collectors.toList()));
    }

    void fill(Address a, ShopServer.Req r) {
        a.type = r.s("address_type");
        a.name = r.s("name");
        a.zip = r.s("zip_code") == null ? "" : r.s("zip_code");
        a.address = r.s("address") == null ? "" : r.s("address");
        a.zone = String.valueOf(r.s("zone"));
        a.city = String.valueOf(r.s("city"));
        a.phone = String.valueOf(r.s("phone"));
    }

    JsonObject insertAddress(ShopServer.Req r, boolean billing) {
        User u = user(r, "user_id");
        if (u == null) return form(false, "User not found", null);
        Address a = new Address();
        a.id = newId();
        fill(a, r);
        (billing ? u.billing : u.shipping).add(a);
        return form(true, "Address added successfully", addressJson(a));
    }

    Address find(User u, String aid) {
        int id = toInt(String.valueOf(aid));
        for (Address a : u.shipping) if (a.id == id) return a;
        for (Address a : u.billing) if (a.id == id) return a;
        return null;
    }

    JsonObject updateAddress(ShopServer.Req r) {
        User u = user(r, "user_id");
        Address a = u == null ? null : find(u, r.s("aid"));
        if (a == null) return form(false, "Address not found", null);
        fill(a, r);
        return form(true, "Address updated successfully", null);
    }

    JsonObject deleteAddress(ShopServer.Req r) {
        User u = user(r, "user_id");
        Address a = u == null ? null : find(u, r.s("aid"));
        if (a == null) return form(false, "Address not found", null);
        u.shipping.remove(a);
        u.billing.remove(a);
        return form(true, "Address deleted successfully", null);
    }

    // ---- catalog ------------------------------------------------------------------------------

    String img(ShopServer.Req r, String path) {
        return path == null || path.isEmpty() ? "" : r.base + path;
    }

    JsonObject mainCategory(int categoryId) {
        JsonObject c = categories.get(categoryId);
        while (c != null && c.get("parent").getAsInt() != 0) c = categories.get(c.get("parent").getAsInt());
        return c;
    }

    /** A category and all below it; an unknown or empty id gives none. */
    Set<Integer> categoryIds(String id) {
        Set<Integer> out = new LinkedHashSet<>();
        int root = toInt(String.valueOf(id));
        if (!categories.containsKey(root)) return out;
        out.add(root);
        for (boolean grew = true; grew; ) {
            grew = false;
            for (JsonObject c : categories.values())
                if (out.contains(c.get("parent").getAsInt())) grew |= out.add(id(c));
        }
        return out;
    }

    boolean inBranch(JsonObject p, int branch) {
        if (!p.has("branches")) return true;
        for (JsonElement b : p.getAsJsonArray("branches")) if (b.getAsInt() == branch) return true;
        return false;
    }

    /** Deliverable where the customer is: stocked at the branch, and not pickup-only when delivered (location_id > 0). */
    boolean inLocation(JsonObject p, int branch, int location) {
        return inBranch(p, branch) && !(flag(p, "pickup_only") && location > 0);
    }

    JsonObject type(int typeId) {
        JsonObject p = typeOwner.get(typeId);
        if (p != null) for (JsonObject t : objs(p, "types")) if (id(t) == typeId) return t;
        return null;
    }

    List<JsonObject> emiPlans(JsonObject p, double price) {
        List<JsonObject> out = new ArrayList<>();
        if (flag(p, "emi")) for (JsonObject e : objs(seed, "emi_plans")) {
            int m = e.get("month").getAsInt();
            out.add(o("id", id(e), "month", m, "duration", m, "amount", round2(price / m)));
        }
        return out;
    }

    /**
     * "Colour: Black" types grouped as {"Colour": [{variantName: "Black", price}]}, for products with more than one type;
     * price is what the option adds to the product's base price (the first type's), as the app adds them up.
     */
    JsonObject variantPrices(JsonObject p) {
        JsonObject out = new JsonObject();
        List<JsonObject> types = objs(p, "types");
        if (types.size() < 2) return out;
        for (JsonObject t : types) {
            String[] kv = str(t, "name").split(":\\s*", 2);
            if (kv.length < 2) continue;
            if (!out.has(kv[0])) out.add(kv[0], new JsonArray());
            out.getAsJsonArray(kv[0]).add(o("variantName", kv[1], "price", num(t, "price") - num(types.get(0), "price")));
        }
        return out;
    }

    List<JsonObject> typeJson(JsonObject p) {
        return objs(p, "types").stream().map(t -> o("product_type_id", id(t), "qes_product_id", id(p), "product_type_name", str(t, "name"),
                "qes_prize", num(t, "price"), "quantity", stock.get(id(p)), "created_at_date", str(p, "created"),
                "variant_video_url", str(p, "video"), "status", "active")).collect(Collectors.toList());
    }

    List<JsonObject> packageJson(JsonObject p) {
        return objs(p, "packages").stream().map(k -> packaging(p, k)).collect(Collectors.toList());
    }

    static JsonObject packaging(JsonObject p, JsonObject k) {
        return o("package_id", id(k), "qes_product_id", id(p), "package_name", str(k, "name"), "package_description", str(k, "name"),
                "qes_prize", num(k, "price"), "quantity", num(k, "qty"), "package_uom", str(k, "uom"));
    }

    double price(JsonObject p) {
        return num(objs(p, "types").get(0), "price");
    }

    /** A product in the listing shape (ProductsData); without a discount its old price is its price. */
    JsonObject productJson(ShopServer.Req r, JsonObject p, User u, int branch, int location) {
        JsonObject main = mainCategory(p.get("category").getAsInt());
        return o("qes_product_id", id(p), "main_category_id", id(main), "main_category_name", str(main, "name"),
                "qes_product", str(p, "name"), "product_url", img(r, "img/product-" + id(p) + ".png"), "qes_product_arabic", false,
                "qes_product_code", str(p, "code"), "qes_product_det", false, "qes_quantity", stock.get(id(p)),
                "max_product_qty", num(p, "max_qty"), "inventory_availability", str(p, "inventory"), "qes_prize", price(p),
                "old_price", num(p, "old_price") > 0 ? num(p, "old_price") : price(p), "status", "active", "vendor_type", "shop", "available", true,
                "qes_updated_at", str(p, "created"), "created_at_date", str(p, "created"),
                "qes_product_image", img(r, "img/product-" + id(p) + ".png"), "is_wishlist", u != null && u.wishlist.contains(id(p)),
                "in_location", inLocation(p, branch, location), "has_emi", flag(p, "emi"), "emi_availed_on", emiPlans(p, price(p)),
                "product_type_prices", variantPrices(p), "delivery_method", !flag(p, "pickup_only"),
                "product_type", typeJson(p), "package_type", packageJson(p));
    }

    List<JsonObject> methodsFor(JsonObject p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : methods.values()) {
            boolean ok = !p.has("methods");
            if (p.has("methods")) for (JsonElement e : p.getAsJsonArray("methods")) ok |= e.getAsInt() == id(m);
            if (ok) out.add(m);
        }
        return out;
    }

    /** A delivery method with its dated slots (dd-MM-yyyy, from tomorrow); days without a free slot are left out. */
    JsonObject methodJson(JsonObject m) {
        List<JsonObject> days = new ArrayList<>();
        for (int d = 1; d <= m.get("slot_days").getAsInt(); d++) {
            List<JsonObject> slots = slots(objs(m, "slots"), day(d, "yyyy-MM-dd"));
            if (!slots.isEmpty()) days.add(o("date", day(d, "dd-MM-yyyy"), "slots", slots));
        }
        return o("dm_id", id(m), "dm_name", str(m, "name"), "dm_product", str(m, "product"), "dm_charge", num(m, "charge"),
                "dm_amount", (int) num(m, "charge"), "days", str(m, "days"), "days_count", str(m, "days_count"), "dm_slots", days);
    }

    List<JsonObject> slots(List<JsonObject> seedSlots, String isoDate) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject s : seedSlots) {
            int left = s.get("capacity").getAsInt() - booked.getOrDefault(isoDate + "/" + id(s), 0);
            out.add(o("id", id(s), "slot_name", str(s, "name"), "total_capacity_of_orders", left,
                    "restriction", left > 0 ? new ArrayList<>() : list(o("reason", "Fully booked"))));
        }
        return out;
    }

    /** The product page's shape (ProductDetailsData). */
    JsonObject detailJson(ShopServer.Req r, JsonObject p, User u, int branch, int location) {
        JsonObject d = productJson(r, p, u, branch, location);
        d.addProperty("qes_product_arabic", "");
        d.addProperty("qes_product_det", str(p, "name") + " by " + str(brands.get(p.get("brand").getAsInt()), "name") + ".");
        d.addProperty("brand", str(brands.get(p.get("brand").getAsInt()), "name"));
        d.add("images", list(o("qes_product_image_id", id(p), "qes_product_flag", "main", "qes_product_id", id(p),
                "qes_product_image", img(r, "img/product-" + id(p) + ".png"), "qes_created_at", str(p, "created"),
                "qes_updated_at", str(p, "created"), "created_at_date", str(p, "created"))));
        List<JsonObject> summary = new ArrayList<>();
        int n = 1;
        // the app shows summ_desc as a specification's name and summ_speci as its value
        for (JsonObject s : objs(p, "summary"))
            summary.add(o("summ_categ_id", n++, "summ_categ", str(s, "categ"), "summ_details", objs(s, "details").stream()
                    .map(x -> o("summ_desc", str(x, "speci"), "summ_speci", str(x, "desc"))).collect(Collectors.toList())));
        d.add("summary_info", arr(summary));
        d.add("delivery_methods", arr(methodsFor(p).stream().map(this::methodJson).collect(Collectors.toList())));
        List<JsonObject> alternates = new ArrayList<>();
        for (JsonObject q : products.values())
            if (q != p && q.get("category").getAsInt() == p.get("category").getAsInt()) {
                JsonObject a = productJson(r, q, u, branch, location);
                for (String k : List.of("is_wishlist", "in_location", "has_emi", "emi_availed_on", "available", "old_price",
                        "main_category_id", "main_category_name", "delivery_method")) a.remove(k);
                a.addProperty("qes_product_arabic", "");
                a.addProperty("qes_product_det", "");
                alternates.add(a);
            }
        d.add("alternate_products", arr(alternates));
        return d;
    }

    /** Filters by {brand_id:[…], products_types:[…]}, sorts (NW, LH, HL, AZ, ZA) and returns one page (offset = page index). */
    List<JsonObject> page(List<JsonObject> ps, ShopServer.Req r) {
        JsonElement f = r.j("filtered");
        Set<Integer> brandIds = new LinkedHashSet<>(), kinds = new LinkedHashSet<>();
        if (f != null && f.isJsonObject()) {
            JsonObject fo = f.getAsJsonObject();
            if (fo.has("brand_id")) fo.getAsJsonArray("brand_id").forEach(e -> brandIds.add(toInt(e.getAsString())));
            if (fo.has("products_types")) fo.getAsJsonArray("products_types").forEach(e -> kinds.add(toInt(e.getAsString())));
        }
        List<JsonObject> out = ps.stream().filter(p -> (brandIds.isEmpty() || brandIds.contains(p.get("brand").getAsInt()))
                && (kinds.isEmpty() || kinds.contains(p.get("kind").getAsInt()))).collect(Collectors.toList());
        String sort = String.valueOf(r.s("sort"));
        Comparator<JsonObject> byName = Comparator.comparing(p -> str(p, "name").toLowerCase(Locale.ROOT));
        switch (sort) {
            case "NW": out.sort(Comparator.comparing((JsonObject p) -> str(p, "created")).reversed()); break;
            case "LH": out.sort(Comparator.comparingDouble(this::price)); break;
            case "HL": out.sort(Comparator.comparingDouble(this::price).reversed()); break;
            case "AZ": out.sort(byName); break;
            case "ZA": out.sort(byName.reversed()); break;
            default: break;
        }
        int from = Math.max(0, r.i("offset")) * pageSize;
        return from >= out.size() ? new ArrayList<>() : out.subList(from, Math.min(out.size(), from + pageSize));
    }

    List<JsonObject> brandFacets(List<JsonObject> ps) {
        return ps.stream().map(p -> p.get("brand").getAsInt()).distinct().sorted()
                .map(b -> o("id", b, "name", str(brands.get(b), "name"))).collect(Collectors.toList());
    }

    List<JsonObject> kindFacets(List<JsonObject> ps) {
        Set<Integer> used = ps.stream().map(p -> p.get("kind").getAsInt()).collect(Collectors.toSet());
        return objs(seed, "filter_types").stream().filter(k -> used.contains(id(k))).map(k -> o("id", id(k), "name", str(k, "name"))).collect(Collectors.toList());
    }

    List<JsonObject> shown(ShopServer.Req r, List<JsonObject> ps) {
        User u = user(r, "user_id");
        int branch = r.i("branch_id"), location = r.i("location_id");
        return ps.stream().map(p -> productJson(r, p, u, branch, location)).collect(Collectors.toList());
    }

    JsonObject listing(ShopServer.Req r, Set<Integer> cats) {
        List<JsonObject> all = products.values().stream().filter(p -> cats.contains(p.get("category").getAsInt())).collect(Collectors.toList());
        JsonObject out = form(true, all.isEmpty() ? "No products found" : "", shown(r, page(all, r)));
        out.add("product_types", arr(kindFacets(all)));
        out.add("brands", arr(brandFacets(all)));
        return out;
    }

    JsonObject brandProducts(ShopServer.Req r) {
        int brand = r.i("brand_id");
        List<JsonObject> all = products.values().stream().filter(p -> p.get("brand").getAsInt() == brand).collect(Collectors.toList());
        JsonObject out = form(true, all.isEmpty() ? "No products found" : "", shown(r, page(all, r)));
        out.add("product_types", arr(kindFacets(all)));
        out.add("brands", arr(brandFacets(all)));
        return out;
    }

    JsonObject productDetails(ShopServer.Req r) {
        JsonObject p = products.get(r.i("productId"));
        if (p == null) return form(false, "Product not found", new ArrayList<>());
        return form(true, "", list(detailJson(r, p, user(r, "user_id"), r.i("branch_id"), r.i("location_id"))));
    }

    JsonObject categoryJson(ShopServer.Req r, JsonObject c) {
        return o("qes_category_id", id(c), "qes_category", str(c, "name"), "qes_category_arabic", "",
                "qes_parent_category", c.get("parent").getAsInt(), "status", "active", "qes_category_image", img(r, str(c, "image")),
                "created_at_date", "", "created_at", "");
    }

    List<JsonObject> children(int parent) {
        return categories.values().stream().filter(c -> c.get("parent").getAsInt() == parent).collect(Collectors.toList());
    }

    JsonObject allCategories(ShopServer.Req r) {
        String kw = r.s("keyword");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : children(0)) {
            Set<Integer> ids = categoryIds(String.valueOf(id(m)));
            if (kw != null && !kw.isEmpty() && ids.stream().noneMatch(i -> matches(str(categories.get(i), "name"), kw))) continue;
            List<JsonObject> subs = new ArrayList<>();
            for (JsonObject s : children(id(m))) {
                JsonObject sj = categoryJson(r, s);
                sj.add("child_cat", arr(children(id(s)).stream().map(c -> {
                    JsonObject cj = categoryJson(r, c);
                    cj.add("child_cat", new JsonArray());
                    return cj;
                }).collect(Collectors.toList())));
                subs.add(sj);
            }
            List<JsonObject> inside = products.values().stream().filter(p -> ids.contains(p.get("category").getAsInt())).collect(Collectors.toList());
            List<JsonObject> brandList = brandFacets(inside).stream().map(b -> o("id", b.get("id"), "name", b.get("name"),
                    "image", img(r, str(brands.get(b.get("id").getAsInt()), "image")))).collect(Collectors.toList());
            List<String> banners = new ArrayList<>();
            if (m.has("banners")) m.getAsJsonArray("banners").forEach(b -> banners.add(img(r, b.getAsString())));
            out.add(o("qes_category_id", id(m), "qes_category", str(m, "name"), "qes_category_image", img(r, str(m, "image")),
                    "banner_image", banners, "child_cat", subs, "brand_ids", brandList));
        }
        return form(!out.isEmpty(), "", out);
    }

    JsonObject subCategories(ShopServer.Req r) {
        List<JsonObject> out = children(r.i("categ_id")).stream().map(c -> categoryJson(r, c)).collect(Collectors.toList());
        return form(!out.isEmpty(), out.isEmpty() ? "No sub categories" : "", out);
    }

    List<JsonObject> found(String keyword) {
        return products.values().stream().filter(p -> keyword != null && !keyword.isBlank() && (matches(str(p, "name"), keyword)
                || matches(str(p, "code"), keyword) || matches(str(brands.get(p.get("brand").getAsInt()), "name"), keyword)))
                .collect(Collectors.toList());
    }

    JsonObject searchCategories(ShopServer.Req r) {
        List<JsonObject> hits = found(r.s("keyword"));
        List<JsonObject> cats = hits.stream().map(p -> mainCategory(p.get("category").getAsInt())).distinct()
                .map(c -> o("main_category_id", id(c), "main_category_name", str(c, "name"))).collect(Collectors.toList());
        return o("status", !cats.isEmpty(), "message", "", "data", o("category_info", cats, "brand_info", brandFacets(hits)));
    }

    /** web/search: the keyword, narrowed to a main category when categ_id is sent. */
    JsonObject search(ShopServer.Req r) {
        List<JsonObject> hits = found(r.s("keyword"));
        String categ = r.s("categ_id");
        if (categ != null && !categ.isEmpty() && !categ.equals("0")) {
            Set<Integer> ids = categoryIds(categ);
            hits = hits.stream().filter(p -> ids.contains(p.get("category").getAsInt())).collect(Collectors.toList());
        }
        return o("status", true, "message", hits.isEmpty() ? "No products found" : "", "data",
                o("search_results", shown(r, page(hits, r)), "brands", brandFacets(hits), "product_types", kindFacets(hits)));
    }

    JsonObject wish(ShopServer.Req r, boolean add) {
        User u = user(r, "user_id");
        int pid = r.i("product_id");
        if (u == null || !products.containsKey(pid)) return o("status", false, "success", false, "message", "Product or user not found");
        boolean changed = add ? u.wishlist.add(pid) : u.wishlist.remove(pid);
        String msg = add ? "Added to wishlist" : "Removed from wishlist";
        return o("status", true, "success", true, "message", changed ? msg : msg + " already", "updateid", 1,
                "result", o("message", msg, "product_id", pid, "wish_list_count", u.wishlist.size()));
    }

    JsonObject wishlist(ShopServer.Req r) {
        User u = user(r, "user_id");
        List<JsonObject> ps = new ArrayList<>();
        if (u != null) for (int pid : u.wishlist) ps.add(products.get(pid));
        return o("status", u != null, "message", "", "data", o("products", shown(r, ps)));
    }

    // ---- home and deals ------------------------------------------------------------------------

    JsonObject bannerItem(ShopServer.Req r, JsonObject i) {
        int categ = i.has("categ_id") ? i.get("categ_id").getAsInt() : 0;
        return o("url", img(r, str(i, "image")), "product_id", i.has("product_id") ? i.get("product_id").getAsInt() : 0,
                "categ_id", categ, "color", str(i, "color"), "categ_name", categ == 0 ? "" : str(categories.get(categ), "name"),
                "sub_categ_ids", (categ == 0 ? List.<JsonObject>of() : children(categ)).stream().map(c -> o("name", str(c, "name"), "sub_categ_id", id(c),
                        "url", img(r, str(c, "image")))).collect(Collectors.toList()));
    }

    JsonObject home(ShopServer.Req r) {
        User u = user(r, "user_id");
        int branch = r.i("branch_id"), location = r.i("location_id");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : objs(seed, "home")) {
            List<JsonObject> ps = new ArrayList<>();
            if (row.has("products")) row.getAsJsonArray("products").forEach(e -> ps.add(productJson(r, products.get(e.getAsInt()), u, branch, location)));
            rows.add(o("element_type", str(row, "type"), "name", str(row, "name"), "product_ids", ps,
                    "banner_items", objs(row, "items").stream().map(i -> bannerItem(r, i)).collect(Collectors.toList())));
        }
        List<JsonObject> brandInfo = brands.values().stream().map(b -> o("brand_id", id(b), "brand_image", img(r, str(b, "image")),
                "name", str(b, "name"))).collect(Collectors.toList());
        JsonObject rules = seed.getAsJsonObject("order_rules").deepCopy();
        rules.add("emi_availed_on", arr(objs(seed, "emi_plans").stream().map(e -> o("id", id(e), "month", e.get("month").getAsInt(),
                "duration", e.get("month").getAsInt())).collect(Collectors.toList())));
        return rpc(o("status_code", 200, "banner_info", rows, "brand_info", brandInfo, "order_rules", rules));
    }

    /** The older home page's sliders: the items of the home rows "banner" (banners) and "full" (boxes). */
    JsonObject sliders(ShopServer.Req r) {
        List<JsonObject> banners = new ArrayList<>(), boxes = new ArrayList<>();
        for (JsonObject row : objs(seed, "home"))
            for (JsonObject i : objs(row, "items")) {
                int categ = i.has("categ_id") ? i.get("categ_id").getAsInt() : 0;
                String name = categ == 0 ? "" : str(categories.get(categ), "name");
                if (str(row, "type").equals("banner"))
                    banners.add(o("banner_image", list(o("banner_img_url", img(r, str(i, "image")))),
                            "banner_category", categ == 0 ? list() : list(o("banner_categ_id", categ, "banner_categ_name", name))));
                else if (str(row, "type").equals("full"))
                    boxes.add(o("box_id", boxes.size() + 1, "box_name", name, "box_category", categ == 0 ? list() : list(o("box_categ_id", categ,
                            "box_categ_name", name)), "box_image", list(o("box_img_id", boxes.size() + 1, "box_img_name", name, "box_img_url", img(r, str(i, "image"))))));
            }
        return form(true, "", o("web_banner_info", list(), "web_box_info", list(), "mob_banner_info", banners, "mob_box_info", boxes));
    }

    /** The older home page's carousel: the items of the home rows "carousel", one category each. */
    JsonObject carousel(ShopServer.Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : objs(seed, "home"))
            if (str(row, "type").equals("carousel"))
                for (JsonObject i : objs(row, "items")) {
                    int categ = i.get("categ_id").getAsInt();
                    String name = str(categories.get(categ), "name");
                    out.add(o("carousel_id", out.size() + 1, "carousel_name", name, "carousel_image", img(r, str(i, "image")),
                            "carousel_category", list(o("carousel_categ_id", categ, "carousel_categ_name", name))));
                }
        return form(true, "", o("mob_carousel_info", out));
    }

    JsonObject deals(ShopServer.Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject d : objs(seed, "deals")) {
            List<JsonObject> cats = new ArrayList<>();
            for (JsonElement e : d.getAsJsonArray("products")) {
                JsonObject m = mainCategory(products.get(e.getAsInt()).get("category").getAsInt());
                JsonObject c = o("id", id(m), "name", str(m, "name"));
                if (!cats.contains(c)) cats.add(c);
            }
            out.add(o("id", id(d), "name", str(d, "name"), "url", img(r, str(d, "image")), "categ_info", cats));
        }
        return rpc(o("status_code", 200, "deal_info", out));
    }

    JsonObject dealProducts(ShopServer.Req r) {
        JsonObject deal = objs(seed, "deals").stream().filter(d -> id(d) == r.i("deal_id")).findFirst().orElse(null);
        if (deal == null) return rpc(o("status_code", 404, "product_info", new ArrayList<>()));
        int categ = r.i("categ_id");
        List<JsonObject> ps = new ArrayList<>();
        for (JsonElement e : deal.getAsJsonArray("products")) {
            JsonObject p = products.get(e.getAsInt());
            if (categ == 0 || id(mainCategory(p.get("category").getAsInt())) == categ) ps.add(p);
        }
        return rpc(o("status_code", 200, "product_info", shown(r, ps)));
    }

    /** The title of an info page (about, privacy, terms) served at this path, or null. */
    String page(String route) {
        JsonObject pages = seed.getAsJsonObject("pages");
        return pages.has(route) ? pages.get(route).getAsString() : null;
    }

    /** For tests: the Android version that Data/app_versions names (the seed says 7.6). */
    public void setAppVersion(String version) {
        seed.addProperty("app_version", version);
    }

    /** For tests and the start: moves an order along, e.g. to "delivered" so that it can be rated. */
    public void setOrderStatus(String number, String status) {
        orders.stream().filter(o -> o.number.equals(number)).forEach(o -> o.status = status);
    }

    /** For tests: what other customers' purchases leave of a product's stock (in units). */
    public void setStock(int productId, double units) {
        stock.put(productId, units);
    }

    /** For tests: a copy of a product under a new id and name, with type ids of its own (a longer listing). */
    public void copyProduct(int productId, int newId, String name) {
        JsonObject p = products.get(productId).deepCopy();
        p.addProperty("id", newId);
        p.addProperty("name", name);
        int n = 0;
        for (JsonObject t : objs(p, "types")) {
            t.addProperty("id", newId * 10 + n++);
            typeOwner.put(id(t), p);
        }
        products.put(newId, p);
        stock.put(newId, stock.get(productId));
    }

    /** For tests: the rating and the feedback an order was given ("" while it has none). */
    public String[] review(String number) {
        return orders.stream().filter(o -> o.number.equals(number)).map(o -> new String[]{o.rating, o.feedback}).findFirst().orElse(null);
    }

    /** Records an order id that the payment gateway's stand-in was told to pay. */
    void paid(String orderId, String transaction) {
        paid.put(orderId, transaction);
    }
}
