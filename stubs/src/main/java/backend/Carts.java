// Stand-in for the shop's backend: carts, delivery choices, coupons, checkout and orders of one
// country's shop. Own code, written from the app's callers.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

import static backend.Shop.id;
import static backend.Shop.num;
import static backend.Shop.o;
import static backend.Shop.objs;
import static backend.Shop.round2;
import static backend.Shop.rpc;
import static backend.Shop.str;
import static backend.Shop.toInt;

/**
 * Cart paths answer {result:{status, message, cart:[{id, name, amount_total}], lines:[…],
 * cart_id, id_code}} (id_code 404 = the cart is gone), with status, message and cart_id repeated
 * at the top for the callers that read them there. A line's sub_total is price × quantity, the cart's
 * amount_total their sum.
 */
class Carts {

    final Shop shop;

    Carts(Shop shop) {
        this.shop = shop;
    }

    Shop.Cart cartOf(int uid) {
        return shop.carts.values().stream().filter(c -> c.uid == uid).findFirst().orElse(null);
    }

    Shop.Cart cart(int uid, int cartId) {
        Shop.Cart c = shop.carts.get(cartId);
        return c != null && c.uid == uid ? c : null;
    }

    static double price(Shop.Line l) {
        return num(l.pkg != null ? l.pkg : l.type, "price");
    }

    static double total(Shop.Cart c) {
        return round2(c.lines.stream().mapToDouble(l -> price(l) * l.qty).sum());
    }

    static String cartName(Shop.Cart c) {
        return String.format("SC%05d", c.id);
    }

    JsonObject lineJson(Shop.Line l, Shop.Cart c) {
        JsonObject p = l.product;
        String name = "[" + str(p, "code") + "]" + str(p, "name") + (p.getAsJsonArray("types").size() > 1 ? " (" + str(l.type, "name") + ")" : "");
        List<JsonObject> packaging = new ArrayList<>();
        if (l.pkg != null) packaging.add(Shop.packaging(p, l.pkg));
        return o("id", l.id, "product_type_id", id(l.type), "product_packaging", packaging, "quantity", l.qty, "price", price(l),
                "sub_total", round2(price(l) * l.qty), "product_name", name, "image", "img/product-" + id(p) + ".png",
                "delivery_methods", shop.methodsFor(p).stream().map(shop::methodJson).collect(Collectors.toList()),
                "qes_quantity", shop.stock.get(id(p)), "max_product_qty", num(p, "max_qty"), "available", true,
                "in_location", shop.inLocation(p, c.branch, c.location), "inventory_availability", str(p, "inventory"),
                "emi", l.emi, "emi_month", l.emiMonth);
    }

    JsonObject result(Shop.Cart c, boolean status, String message) {
        JsonObject r = o("status", status, "message", message, "cart_id", c == null ? 0 : c.id, "id_code", status ? 200 : 400,
                "cart", c == null ? new ArrayList<>() : List.of(o("id", c.id, "name", cartName(c), "amount_total", total(c))),
                "lines", c == null ? new ArrayList<>() : c.lines.stream().map(l -> lineJson(l, c)).collect(Collectors.toList()));
        return reply(r);
    }

    static JsonObject gone(String message) {
        JsonObject r = o("status", false, "message", message, "cart_id", 0, "id_code", 404, "cart", new ArrayList<>(), "lines", new ArrayList<>());
        return reply(r);
    }

    static JsonObject reply(JsonObject result) {
        JsonObject out = rpc(result);
        out.add("status", result.get("status"));
        out.add("message", result.get("message"));
        if (result.has("cart_id")) out.add("cart_id", result.get("cart_id"));
        return out;
    }

    /** Image paths in lines are made absolute against the address the app used. */
    static JsonObject absolute(JsonObject reply, ShopServer.Req r) {
        JsonObject res = reply.getAsJsonObject("result");
        if (res != null && res.has("lines"))
            for (JsonElement e : res.getAsJsonArray("lines")) {
                JsonObject l = e.getAsJsonObject();
                l.addProperty("image", r.base + l.get("image").getAsString());
            }
        return reply;
    }

    /** cart/summary and cart/view: the user's cart, status false when there is none. */
    JsonObject view(ShopServer.Req r) {
        Shop.Cart c = cartOf(r.i("uid"));
        if (c == null) return result(null, false, "Cart is empty");
        if (r.i("branch_id") > 0) c.branch = r.i("branch_id");
        if (r.s("location_id") != null) c.location = r.i("location_id");
        return absolute(result(c, true, ""), r);
    }

    /**
     * Adds {product_type_id, package_id, quantity, emi_id} items to a cart, merging with a line of the
     * same type and package. A package id that is empty, 0 or the type's own id means no package.
     * Returns an error message, or null.
     */
    String add(Shop.Cart c, JsonArray items) {
        if (items == null || items.size() == 0) return "No products given";
        for (JsonElement e : items) {
            JsonObject it = e.getAsJsonObject();
            int typeId = toInt(str(it, "product_type_id")), pkgId = toInt(str(it, "package_id"));
            double qty = it.has("quantity") ? Shop.toDouble(str(it, "quantity")) : 1;
            JsonObject type = shop.type(typeId), p = shop.typeOwner.get(typeId), pkg = null;
            if (type == null) return "Product not found";
            if (pkgId != 0 && pkgId != typeId) {
                for (JsonObject k : objs(p, "packages")) if (id(k) == pkgId) pkg = k;
                if (pkg == null) return "Package not found";
            }
            Shop.Line line = null;
            for (Shop.Line l : c.lines) if (l.type == type && l.pkg == pkg) line = l;
            if (line == null) {
                line = new Shop.Line();
                line.id = shop.newId();
                line.product = p;
                line.type = type;
                line.pkg = pkg;
                c.lines.add(line);
            }
            String problem = setQty(line, line.qty + Math.max(qty, 0));
            if (problem != null) {
                if (line.qty == 0) c.lines.remove(line);
                return problem;
            }
            int emiId = toInt(str(it, it.has("emi_term_id") ? "emi_term_id" : "emi_id"));
            for (JsonObject plan : objs(shop.seed, "emi_plans"))
                if (id(plan) == emiId && Shop.flag(p, "emi")) {
                    line.emiMonth = plan.get("month").getAsInt();
                    line.emi = line.emiMonth + " months";
                }
        }
        return null;
    }

    /** Sets a line's quantity within the product's maximum and, where stock is tracked, its stock. */
    String setQty(Shop.Line l, double qty) {
        double units = qty * (l.pkg == null ? 1 : num(l.pkg, "qty"));
        if (qty > num(l.product, "max_qty")) return "You have reached the maximum quantity (" + (int) num(l.product, "max_qty") + ")";
        if (!"never".equals(str(l.product, "inventory")) && units > shop.stock.get(id(l.product)))
            return "Only " + shop.stock.get(id(l.product)).intValue() + " left in stock";
        l.qty = qty;
        return null;
    }

    /**
     * The products to add. The cards name the EMI plan per product as emi_id or emi_term_id, or
     * once for all (the category listing's emi_option).
     */
    JsonArray items(ShopServer.Req r) {
        JsonElement e = r.j("products_info");
        if (e == null || !e.isJsonArray()) return null;
        if (r.s("emi_option") != null) e.getAsJsonArray().forEach(i -> i.getAsJsonObject().addProperty("emi_id", r.s("emi_option")));
        return e.getAsJsonArray();
    }

    /** cart/create: a new cart for the user (an existing one takes the products instead). */
    JsonObject create(ShopServer.Req r) {
        Shop.User u = shop.user(r, "uid");
        if (u == null) return result(null, false, "User not found");
        Shop.Cart c = cartOf(u.id);
        boolean fresh = c == null;
        if (fresh) {
            c = new Shop.Cart();
            c.id = shop.newId();
            c.uid = u.id;
        }
        c.branch = r.i("branch_id");
        c.location = r.i("location_id");
        String problem = add(c, items(r));
        if (problem != null) return absolute(result(fresh ? null : c, false, problem), r);
        shop.carts.put(c.id, c);
        return absolute(result(c, true, "Product added to cart"), r);
    }

    /**
     * cart/update: {line_id, quantity} sets a line's quantity (0 removes it, and removing a line
     * that is already gone succeeds); {cart_id, products_info} adds products.
     */
    JsonObject update(ShopServer.Req r) {
        int uid = r.i("uid");
        if (r.s("line_id") != null) {
            Shop.Cart c = cartOf(uid);
            Shop.Line line = c == null ? null : c.lines.stream().filter(l -> l.id == r.i("line_id")).findFirst().orElse(null);
            int qty = r.i("quantity");
            if (line == null) return c != null && qty <= 0 ? absolute(result(c, true, "Cart updated"), r) : gone("Cart not found");
            if (qty <= 0) c.lines.remove(line);
            else {
                String problem = setQty(line, qty);
                if (problem != null) return absolute(result(c, false, problem), r);
            }
            return absolute(result(c, true, "Cart updated"), r);
        }
        Shop.Cart c = cart(uid, r.i("cart_id"));
        if (c == null) return gone("Cart not found");
        if (r.i("branch_id") > 0) c.branch = r.i("branch_id");
        String problem = add(c, items(r));
        return absolute(result(c, problem == null, problem == null ? "Product added to cart" : problem), r);
    }

    JsonObject delete(ShopServer.Req r) {
        Shop.Cart c = cart(r.i("uid"), r.i("cart_id"));
        if (c != null) shop.carts.remove(c.id);
        return reply(o("status", c != null, "message", c != null ? "Cart deleted" : "Cart not found"));
    }

    /** cart/status/update: "payment_pending" while the payment page is open, "active" again on leaving it. */
    JsonObject state(ShopServer.Req r) {
        Shop.Cart c = shop.carts.get(r.i("cart_id"));
        if (c == null) return reply(o("status", false, "message", "Cart not found"));
        c.state = String.valueOf(r.s("state"));
        return reply(o("status", true, "message", ""));
    }

    /** cartGrouping: lines that share the same delivery methods travel as one shipment. */
    JsonObject grouping(ShopServer.Req r) {
        Shop.Cart c = shop.carts.get(r.i("cart_id"));
        if (c == null || c.lines.isEmpty()) return rpc(o("status", false, "message", "Cart not found", "data", new ArrayList<>()));
        Map<String, List<Shop.Line>> groups = new LinkedHashMap<>();
        for (Shop.Line l : c.lines)
            groups.computeIfAbsent(shop.methodsFor(l.product).stream().map(m -> String.valueOf(id(m))).collect(Collectors.joining(",")),
                    k -> new ArrayList<>()).add(l);
        List<JsonObject> data = new ArrayList<>();
        for (List<Shop.Line> g : groups.values())
            data.add(o("delivery_methods", shop.methodsFor(g.get(0).product).stream().map(shop::methodJson).collect(Collectors.toList()),
                    "lines", g.stream().map(l -> o("id", l.id, "image", r.base + "img/product-" + id(l.product) + ".png",
                            "product_name", lineJson(l, c).get("product_name"), "price", price(l), "quantity", l.qty,
                            "sub_total", round2(price(l) * l.qty), "emi", l.emi, "emi_month", l.emiMonth)).collect(Collectors.toList())));
        JsonObject out = rpc(o("status", true, "message", "", "data", data));
        out.add("status", out.getAsJsonObject("result").get("status"));
        out.add("data", out.getAsJsonObject("result").get("data"));
        return out;
    }

    /** cart/delivery_update: {uid, delivery_info:[{line_id, delivery_id, slot_id, date (yyyy-MM-dd)}]}. */
    JsonObject deliveryUpdate(ShopServer.Req r) {
        Shop.Cart c = cartOf(r.i("uid"));
        JsonElement info = r.j("delivery_info");
        if (c == null || info == null || !info.isJsonArray()) return rpc(o("status", false, "message", "Cart not found"));
        for (JsonElement e : info.getAsJsonArray()) {
            JsonObject d = e.getAsJsonObject();
            Shop.Line line = c.lines.stream().filter(l -> l.id == toInt(str(d, "line_id"))).findFirst().orElse(null);
            int method = toInt(str(d, "delivery_id"));
            if (line == null || shop.methodsFor(line.product).stream().noneMatch(m -> id(m) == method))
                return rpc(o("status", false, "message", "Delivery method not available"));
            line.deliveryId = method;
            line.slotId = str(d, "slot_id");
            line.date = str(d, "date");
        }
        return rpc(o("status", true, "message", ""));
    }

    /** slotList: click & collect days from tomorrow, with the slots left per day. */
    JsonObject pickupSlots(ShopServer.Req r) {
        JsonObject seed = shop.seed.getAsJsonObject("pickup_slots");
        List<JsonObject> days = new ArrayList<>();
        for (int d = 1; d <= seed.get("days").getAsInt(); d++)
            days.add(o("date", Shop.day(d, "dd-MM-yyyy"), "slots", shop.slots(objs(seed, "slots"), Shop.day(d, "yyyy-MM-dd"))));
        return rpc(o("status", true, "message", "", "slots", days));
    }

    /** The discount a coupon gives on an amount, or a message saying why it gives none. */
    Object discount(String code, double amount) {
        for (JsonObject k : objs(shop.seed, "coupons"))
            if (str(k, "code").equalsIgnoreCase(code == null ? "" : code.trim())) {
                if (amount < num(k, "min")) return "Minimum purchase for this coupon is " + num(k, "min");
                return "percent".equals(str(k, "type")) ? round2(amount * num(k, "value") / 100) : Math.min(amount, num(k, "value"));
            }
        return "Invalid coupon code";
    }

    JsonObject coupon(ShopServer.Req r) {
        Shop.Cart c = cart(r.i("uid"), r.i("cart_id"));
        String code = r.s("coupon_code");
        if (c == null) return rpc(o("code", 404, "message", "Cart not found", "discount", 0.0, "coupon_code", code));
        Object d = discount(code, total(c));
        if (d instanceof String) return rpc(o("code", 400, "message", d, "discount", 0.0, "coupon_code", code));
        return rpc(o("code", 200, "message", "Coupon applied", "discount", d, "coupon_code", code.trim().toUpperCase(Locale.ROOT)));
    }

    /**
     * checkOut: purchase_type 1 (home delivery) makes one order per chosen delivery method and
     * answers sale_order_no as a list; 2 (click & collect) makes one order for the date and slot
     * and answers it as one string. Online payments need a transaction the gateway paid.
     */
    JsonObject checkout(ShopServer.Req r) {
        Shop.User u = shop.user(r, "user_id");
        Shop.Cart c = u == null ? null : cart(u.id, toInt(String.valueOf(r.s("cart_id"))));
        boolean home = "1".equals(r.s("purchase_type"));
        if (c == null || c.lines.isEmpty()) return Shop.form(false, "Cart not found", null);
        String payment = String.valueOf(r.s("payment_type"));
        if (payment.equalsIgnoreCase("online") || payment.equalsIgnoreCase("emi")) {
            String t = r.s("transaction_id");
            if (t == null || t.isEmpty() || !shop.paid.containsValue(t)) return Shop.form(false, "Payment not received", null);
        }
        for (Shop.Line l : c.lines) {
            String problem = setQty(l, l.qty);
            if (problem != null || !shop.inLocation(l.product, r.i("branch_id"), home ? Math.max(c.location, 1) : 0))
                return Shop.form(false, str(l.product, "name") + ": " + (problem != null ? problem : "not available here"), null);
        }
        if (home && shop.find(u, r.s("shipping_id")) == null) return Shop.form(false, "Choose a delivery address", null);
        Map<Integer, List<Shop.Line>> groups = new LinkedHashMap<>();
        for (Shop.Line l : c.lines) {
            int method = home ? (l.deliveryId != 0 ? l.deliveryId : id(shop.methodsFor(l.product).get(0))) : 0;
            groups.computeIfAbsent(method, k -> new ArrayList<>()).add(l);
        }
        Object d = r.s("coupon_code") == null || r.s("coupon_code").isEmpty() ? (Object) 0.0 : discount(r.s("coupon_code"), total(c));
        double discount = d instanceof Double ? (Double) d : 0;
        List<String> numbers = new ArrayList<>();
        for (Map.Entry<Integer, List<Shop.Line>> g : groups.entrySet()) {
            Shop.Order o = new Shop.Order();
            o.id = shop.newId();
            o.uid = u.id;
            o.branch = r.i("branch_id");
            o.number = "SO" + (10000 + o.id);
            o.payment = payment;
            o.lines.addAll(g.getValue());
            JsonObject method = shop.methods.get(g.getKey());
            Shop.Line first = g.getValue().get(0);
            String iso = home ? first.date : String.valueOf(r.s("date"));
            String slotId = home ? first.slotId : String.valueOf(r.s("slot_id"));
            o.date = iso.isEmpty() ? Shop.day(method == null ? 0 : toInt(str(method, "days_count")), "dd-MM-yyyy") : reformat(iso);
            List<JsonObject> seedSlots = home ? (method == null ? List.of() : objs(method, "slots")) : objs(shop.seed.getAsJsonObject("pickup_slots"), "slots");
            for (JsonObject s : seedSlots)
                if (String.valueOf(id(s)).equals(slotId)) {
                    o.time = str(s, "name");
                    shop.booked.merge(iso + "/" + slotId, 1, Integer::sum);
                }
            o.total = round2(g.getValue().stream().mapToDouble(l -> price(l) * l.qty).sum() + (method == null ? 0 : num(method, "charge"))
                    - (numbers.isEmpty() ? discount : 0));
            for (Shop.Line l : o.lines) shop.stock.merge(id(l.product), -l.qty * (l.pkg == null ? 1 : num(l.pkg, "qty")), Double::sum);
            shop.orders.add(o);
            numbers.add(o.number);
        }
        shop.carts.remove(c.id);
        ShopServer.log("orders " + numbers + " for user " + u.id);
        return Shop.form(true, "Order placed successfully", o("sale_order_no", home ? numbers : numbers.get(0)));
    }

    static String reformat(String iso) {
        try {
            return new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).format(new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(iso));
        } catch (ParseException e) {
            return iso;
        }
    }

    Shop.Order order(int uid, String id) {
        int oid = toInt(String.valueOf(id));
        return shop.orders.stream().filter(o -> o.uid == uid && (o.id == oid || o.number.equals(id))).findFirst().orElse(null);
    }

    JsonObject history(ShopServer.Req r) {
        Shop.User u = shop.user(r, "user_id");
        if (u == null) return Shop.form(false, "User not found", o("order_details", new ArrayList<>()));
        List<JsonObject> out = new ArrayList<>();
        for (int i = shop.orders.size() - 1; i >= 0; i--) {
            Shop.Order o = shop.orders.get(i);
            if (o.uid != u.id) continue;
            out.add(o("sale_order_id", o.id, "order_number", o.number, "total", o.total, "delivery_date", o.date, "delivery_time", o.time,
                    "status", o.status, "rating", o.rating, "order_line", o.lines.stream().map(l -> o("image", r.base + "img/product-" + id(l.product) + ".png",
                            "product_name", str(l.product, "name"), "price", price(l), "quantity", l.qty)).collect(Collectors.toList())));
        }
        return Shop.form(!out.isEmpty(), out.isEmpty() ? "No orders yet" : "", o("order_details", out));
    }

    /** cancelOrder: only a new order can be cancelled; its stock comes back. */
    JsonObject cancel(ShopServer.Req r) {
        Shop.Order o = order(r.i("user_id"), r.s("sale_order_id"));
        if (o == null) return Shop.form(false, "Order not found", null);
        if (!o.status.equals("new")) return Shop.form(false, "This order can no longer be cancelled", null);
        o.status = "cancel";
        for (Shop.Line l : o.lines) shop.stock.merge(id(l.product), l.qty * (l.pkg == null ? 1 : num(l.pkg, "qty")), Double::sum);
        return Shop.form(true, "Order cancelled", null);
    }

    /** reorder/popup: each line of an order with today's stock and price. */
    JsonObject reorderItems(ShopServer.Req r) {
        Shop.Order o = order(r.i("user_id"), r.s("order_id"));
        if (o == null) return rpc(o("status", false, "message", "Order not found", "data", new ArrayList<>()));
        Shop.User u = shop.users.get(o.uid);
        List<JsonObject> out = new ArrayList<>();
        for (Shop.Line l : o.lines) {
            JsonObject p = shop.productJson(r, l.product, u, r.i("branch_id"), r.i("location_id"));
            p.addProperty("qes_product_arabic", "");
            p.addProperty("qes_product_det", "");
            p.add("product_type_prices", new JsonObject());
            p.add("ordered_line_vals", o("product_id", id(l.type), "package_id", l.pkg == null ? 0 : id(l.pkg),
                    "quantity", l.qty * (l.pkg == null ? 1 : num(l.pkg, "qty")), "package_qty", l.qty,
                    "product_name", str(l.product, "name")));
            out.add(p);
        }
        return rpc(o("status", true, "message", "", "data", out));
    }

    /** reorder: puts all lines of an order into the user's cart. */
    JsonObject reorder(ShopServer.Req r) {
        Shop.Order o = order(r.i("uid"), r.s("order_id"));
        if (o == null) return result(null, false, "Order not found");
        JsonArray items = new JsonArray();
        for (Shop.Line l : o.lines)
            items.add(o("product_type_id", id(l.type), "package_id", l.pkg == null ? 0 : id(l.pkg), "quantity", l.qty));
        Shop.Cart c = cartOf(o.uid);
        if (c == null) {
            c = new Shop.Cart();
            c.id = shop.newId();
            c.uid = o.uid;
        }
        c.branch = r.i("branch_id");
        c.location = r.i("location_id");
        String problem = add(c, items);
        if (!c.lines.isEmpty()) shop.carts.put(c.id, c);
        return absolute(result(c, problem == null, problem == null ? "Products added to cart" : problem), r);
    }

    JsonObject rating(ShopServer.Req r) {
        Shop.Order o = shop.orders.stream().filter(x -> x.id == r.i("so_id")).findFirst().orElse(null);
        if (o == null || !o.status.equals("delivered")) return rpc(o("status", "Failed", "message", o == null ? "Order not found" : "Only a delivered order can be rated"));
        o.rating = String.valueOf(r.s("rating"));
        o.feedback = String.valueOf(r.s("feedback"));
        return rpc(o("status", "Ok", "message", "Thank you for your feedback"));
    }

    /** order/ratingWizard: the user's delivered orders still waiting for a rating. */
    JsonObject ratingWizard(ShopServer.Req r) {
        int uid = toInt(String.valueOf(r.s("uid") != null ? r.s("uid") : r.s("user_id")));
        List<JsonObject> waiting = shop.orders.stream().filter(o -> o.uid == uid && o.status.equals("delivered") && o.rating.isEmpty())
                .map(o -> o("so_id", o.id, "order_number", o.number)).collect(Collectors.toList());
        return rpc(o("status", true, "message", "", "data", waiting));
    }

}
