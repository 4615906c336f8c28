// Stand-in for the app's backend server (www.shopfront.example), which cannot be had; written from the app's callers
// (api/ApiClient.java, Model/*, ViewModel/*) and notes/server-api.md. This file: the catalogue loaded from the data
// file, the in-memory state (users, sessions, addresses, cards, orders, favourites, measurements, uploads) and the
// JSON shapes the callers read.
package com.dalvevia.guanguan.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

final class Store {

    // ---------------------------------------------------------------- catalogue (shapes of catalogue.json)

    static final class Catalogue {
        Settings settings = new Settings();
        List<DemoUser> users = new ArrayList<>();
        List<MeasureDef> measure_defs = new ArrayList<>();
        List<Studio> studios = new ArrayList<>();
        List<Product> products = new ArrayList<>();
        List<Scene> scenes = new ArrayList<>();
        Settles settles = new Settles();
        List<CardDef> cards = new ArrayList<>();
        List<CardDef> new_user_cards = new ArrayList<>();
    }

    static final class Settings {
        String base_url = "http://www.shopfront.example";
        double starting_balance = 0;
        int sms_code_length = 6;
        int sms_code_valid_seconds = 600;
        long flash_sale_ends_after_seconds = 172800;
        String flash_sale_title = "限时抢购";
        JsonObject latest_version;
        JsonObject splash_ad;
        String terms = "";
    }

    static final class DemoUser { String mobile, password, username; }

    static final class MeasureDef { int measure_id; String title, unit, image, comment = ""; int if_top = 2; }

    static final class Flag { int id; String title, discr; }

    static final class Studio {
        int id; String name, region, cover, logo, summary, introduction, detail, designer, designer_logo;
        double lat, lon, book_price; Flag flag; boolean recommended; int open_hour = 9, close_hour = 21;
    }

    static final class Measure { int id; String title, unit; }

    static final class Color { int id; String color; }

    static final class HtmlTab { String icon, title, content; }

    static final class Product {
        int id, studio_id, stock; String name, category, cover, sheet, introduction, detail_header = "", detail_footer = "";
        double price, price_sale, custom_price; boolean sale;
        List<Integer> option_ids = new ArrayList<>();
        List<Measure> measures = new ArrayList<>();
        List<Color> colors = new ArrayList<>();
        List<String> popularizations = new ArrayList<>();
        List<HtmlTab> detail_list = new ArrayList<>();
    }

    static final class Scene {
        int id, parent, ju_type = 1; String slot = "", title, subtitle = "", tag = "", cover, url = "", content = "";
        List<Integer> related_products = new ArrayList<>();
    }

    static final class Settles { String html = ""; List<SettleGroup> items = new ArrayList<>(); }

    static final class SettleGroup { int settle_id, type, max_length = 1; String title; List<SettleOption> options = new ArrayList<>(); }

    static final class SettleOption { int id; String title, icon, sort; Double price_min, price_max; }

    static final class CardDef {
        String card_no, passwd, title, content; double amount; int amount_type = 1;
        int start_days, valid_days = 30, product_id, studio_id, status = 1;
    }

    // ---------------------------------------------------------------- state

    static final class User {
        int id; String mobile, username, passwdMd5, iconUrl = ""; long balance; // cents
        final List<String> collects = new ArrayList<>();                      // "product:3", newest last
        final Map<Integer, String[]> measures = new HashMap<>();              // measure_id -> {client_measure_id, value}
    }

    static final class Address {
        int id, clientId; String address, name, postcode, mobile, phone; boolean deleted;
    }

    static final class Card {
        int id, clientId, productId, studioId, orderId; String cardNo, title, content, start, end; double amount;
        int amountType, status; long endMillis;
    }

    static final class PayRec {
        long id; String outTradeNo; long amount; int payType; boolean paid; String payer;
    }

    static final class Order {
        int id, clientId, type, studioId, productId, measureId; String number, color = "", measureValue = "", created;
        String deliverName = "", deliverMobile = "", deliverAddress = ""; String[] bookDate = new String[0];
        long price, amount, paid; int status = 100; boolean deleted, stockTaken; final List<Integer> couponIds = new ArrayList<>();
        final List<PayRec> pays = new ArrayList<>(); final List<PayRec> failed = new ArrayList<>();
        long remained() { return Math.max(0, amount - paid); }
    }

    static final class VerifyRec { String mobile, purpose, code, checkToken, commitToken; long expires; }

    static final class Upload { final byte[] bytes; final String type; Upload(byte[] b, String t) { bytes = b; type = t; } }

    static final class CustomRequest { int id, clientId; List<String> images; String content, created; }

    final Catalogue cat;
    final String base;
    final long startedAt = System.currentTimeMillis();
    final Map<Integer, User> users = new LinkedHashMap<>();
    final Map<String, Integer> sessions = new HashMap<>();
    final Map<String, VerifyRec> verify = new HashMap<>();          // purpose + ":" + mobile
    final Map<String, String> deviceUuids = new HashMap<>();
    final Map<Integer, Address> addresses = new LinkedHashMap<>();
    final Map<Integer, Card> cards = new LinkedHashMap<>();
    final Map<Integer, Order> orders = new LinkedHashMap<>();
    final Map<String, Upload> uploads = new HashMap<>();
    final List<CustomRequest> customRequests = new ArrayList<>();
    final Map<Integer, Integer> stock = new HashMap<>();
    private int seq = 1000;
    private final SecureRandom random = new SecureRandom();

    Store(Path dataFile) throws IOException {
        try (Reader r = new InputStreamReader(Files.newInputStream(dataFile), StandardCharsets.UTF_8)) {
            cat = new Gson().fromJson(r, Catalogue.class);
        }
        String b = cat.settings.base_url;
        base = b.endsWith("/") ? b.substring(0, b.length() - 1) : b;
        for (Product p : cat.products) stock.put(p.id, p.stock);
        for (DemoUser d : cat.users) createUser(d.mobile, d.username, md5(d.password));
    }

    int nextId() { return ++seq; }

    String newToken() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    String newCode() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < Math.max(4, cat.settings.sms_code_length); i++) sb.append(random.nextInt(10));
        return sb.toString();
    }

    User createUser(String mobile, String name, String passwdMd5) {
        User u = new User();
        u.id = nextId();
        u.mobile = mobile;
        u.username = name;
        u.passwdMd5 = passwdMd5.toLowerCase(Locale.ROOT);
        u.balance = cents(cat.settings.starting_balance);
        users.put(u.id, u);
        for (CardDef d : cat.new_user_cards) issueCard(u, d, null);
        return u;
    }

    Card issueCard(User u, CardDef d, String cardNo) {
        Card c = new Card();
        c.id = nextId();
        c.clientId = u.id;
        c.cardNo = cardNo != null ? cardNo : "N" + c.id;
        c.title = d.title;
        c.content = d.content == null ? "" : d.content;
        c.amount = d.amount;
        c.amountType = d.amount_type;
        c.productId = d.product_id;
        c.studioId = d.studio_id;
        c.status = d.status == 2 ? 2 : 1;
        long day = 86400_000L, from = System.currentTimeMillis() + d.start_days * day;
        c.endMillis = from + d.valid_days * day;
        c.start = date(from);
        c.end = date(c.endMillis);
        cards.put(c.id, c);
        return c;
    }

    User userByMobile(String mobile) {
        for (User u : users.values()) if (u.mobile.equals(mobile)) return u;
        return null;
    }

    Studio studio(int id) {
        for (Studio s : cat.studios) if (s.id == id) return s;
        return null;
    }

    Product product(int id) {
        for (Product p : cat.products) if (p.id == id) return p;
        return null;
    }

    Scene scene(int id) {
        for (Scene s : cat.scenes) if (s.id == id) return s;
        return null;
    }

    Address latestAddress(User u) {
        Address last = null;
        for (Address a : addresses.values()) if (a.clientId == u.id && !a.deleted) last = a;
        return last;
    }

    boolean collected(User u, String kind, int id) { return u != null && u.collects.contains(kind + ":" + id); }

    /** Seconds left in the flash sale (0 once over). */
    int saleSecondsLeft() {
        long end = startedAt + cat.settings.flash_sale_ends_after_seconds * 1000L;
        return (int) Math.max(0, (end - System.currentTimeMillis()) / 1000L);
    }

    /** The bookable days as date_index values: today, today+1, today+2, today+3. */
    static List<String> bookDays() {
        List<String> days = new ArrayList<>();
        java.time.LocalDate today = java.time.LocalDate.now();
        for (int i = 0; i < 4; i++) days.add(today.plusDays(i).toString());
        return days;
    }

    /** Hours of that studio and day held by bookings (not canceled; deleted unpaid ones released). */
    java.util.Set<Integer> bookedHours(int studioId, String day) {
        java.util.Set<Integer> hours = new java.util.TreeSet<>();
        for (Order ord : orders.values()) {
            if (ord.type != 2 || ord.studioId != studioId || ord.status == 800 || (ord.deleted && ord.paid == 0)) continue;
            if (ord.bookDate.length == 2 && ord.bookDate[0].equals(day)) {
                Integer h = Req.parseIntOrNull(ord.bookDate[1]);
                if (h != null) hours.add(h);
            }
        }
        return hours;
    }

    int cardStatus(Card c) { return c.status == 1 && c.endMillis < System.currentTimeMillis() ? 3 : c.status; }

    String img(String name) {
        if (name == null || name.isEmpty()) return "";
        return name.startsWith("http") ? name : base + "/img/" + name + ".png";
    }

    // ---------------------------------------------------------------- JSON shapes

    JsonObject clientJson(User u) {
        Address a = latestAddress(u);
        return o("client_id", u.id, "mobile", u.mobile, "username", u.username, "icon_url", u.iconUrl,
                "deliver_address", a == null ? null : addressJson(a));
    }

    JsonObject userItem(User u, String token) { return o("token", token, "client", clientJson(u)); }

    JsonObject addressJson(Address a) {
        return o("deliver_id", a.id, "address", a.address, "client_id", a.clientId, "deliver_name", a.name,
                "postcode", a.postcode, "deliver_mobile", a.mobile, "deliver_phone", a.phone);
    }

    JsonObject cardJson(Card c) {
        return o("id", c.id, "card_no", c.cardNo, "title", c.title, "amount", c.amount, "amount_type", c.amountType,
                "content", c.content, "valid_start_date", c.start, "valid_end_date", c.end, "status", cardStatus(c),
                "product_id", c.productId, "studio_id", c.studioId);
    }

    JsonObject flagJson(Studio s) {
        return s.flag == null ? null : o("id", s.flag.id, "title", s.flag.title, "discr", s.flag.discr);
    }

    JsonObject studioListJson(Studio s, Double lat, Double lon) {
        return o("studio_id", s.id, "studio_name", s.name, "region_name", s.region, "cover_url", img(s.cover),
                "logo_url", img(s.logo), "summary", s.summary, "distance", distance(s, lat, lon), "flag", flagJson(s));
    }

    JsonObject studioDetailJson(Studio s, User u, Double lat, Double lon) {
        JsonObject j = studioListJson(s, lat, lon);
        put(j, "book_price", s.book_price);
        put(j, "desginer_name", s.designer);
        put(j, "desginer_logo", img(s.designer_logo));
        put(j, "share_url", base + "/h5/studio/" + s.id);
        put(j, "is_collected", collected(u, "studio", s.id) ? 1 : 2);
        put(j, "detail", s.detail);
        put(j, "introduction", s.introduction);
        return j;
    }

    JsonObject studioIntroJson(Studio s) {
        if (s == null) return o();
        return o("studio_id", s.id, "studio_name", s.name, "logo_url", img(s.logo), "region_name", s.region,
                "introduction", s.introduction);
    }

    /** Metres from the request's position, 0 when it has none. */
    static double distance(Studio s, Double lat, Double lon) {
        if (lat == null || lon == null || (lat == 0 && lon == 0)) return 0;
        double r = 6371000, p1 = Math.toRadians(lat), p2 = Math.toRadians(s.lat);
        double dp = p2 - p1, dl = Math.toRadians(s.lon - lon);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return Math.max(1, Math.round(2 * r * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a))));
    }

    int productValidDate(Product p) { return p.sale ? saleSecondsLeft() : 0; }

    JsonObject productListJson(Product p) {
        return o("product_id", p.id, "product_name", p.name, "price", p.price, "price_sale", p.price_sale,
                "cover_url", img(p.cover), "valid_date", productValidDate(p), "product_num", stock.get(p.id),
                "studio_id", p.studio_id);
    }

    JsonObject productDetailJson(Product p, User u) {
        JsonObject j = productListJson(p);
        List<Object> ms = new ArrayList<>(), cs = new ArrayList<>(), tabs = new ArrayList<>(), pops = new ArrayList<>();
        for (Measure m : p.measures) ms.add(o("id", m.id, "title", m.title, "unit", m.unit));
        for (Color c : p.colors) cs.add(o("id", c.id, "color", c.color));
        for (HtmlTab t : p.detail_list) tabs.add(o("icon_url", img(t.icon), "title", t.title, "content", t.content));
        for (String s : p.popularizations) pops.add(img(s));
        put(j, "cunstom_price", p.custom_price);
        put(j, "category", p.category);
        put(j, "share_url", base + "/h5/product/" + p.id);
        put(j, "introduction", p.introduction);
        put(j, "is_collected", collected(u, "product", p.id) ? 1 : 2);
        put(j, "sheet_url", img(p.sheet));
        put(j, "measures", ms);
        put(j, "colors", cs);
        put(j, "popularizations", pops);
        put(j, "detail_header", p.detail_header);
        put(j, "detail_list", tabs);
        put(j, "detail_footer", p.detail_footer);
        return j;
    }

    /** The union payload every product-detail reader accepts (notes/server-api.md §2.3 #33). */
    JsonObject productDetailData(Product p, User u) {
        JsonObject studio = studioIntroJson(studio(p.studio_id));
        JsonObject items = productDetailJson(p, u);
        put(items, "product_info", productDetailJson(p, u));
        put(items, "studio_info", studio);
        return o("items", items, "studio", studio);
    }

    JsonObject sceneItemJson(Scene s) {
        return o("detail_id", s.id, "title", s.title, "subtitle", s.subtitle, "tag", s.tag, "url", s.url,
                "ju_type", s.ju_type, "cover", img(s.cover));
    }

    JsonObject sceneDetailJson(Scene s, User u) {
        return o("detail_id", s.id, "title", s.title, "subtitle", s.subtitle, "content", s.content,
                "cover_url", img(s.cover), "share_url", base + "/h5/scene/" + s.id,
                "own_related", s.related_products.isEmpty() ? 2 : 1, "is_collected", collected(u, "platform", s.id) ? 1 : 2);
    }

    static String statusName(Order ord) {
        switch (ord.status) {
            case 150: return "支付中";
            case 200: return "已支付";
            case 300: case 400: return "已完成";
            case 800: return "已取消";
            default: return ord.type == 2 && ord.amount == 0 && ord.paid > 0 ? "已预约" : "待支付";
        }
    }

    JsonObject orderJson(Order ord) {
        Studio s = studio(ord.studioId);
        Product p = product(ord.productId);
        User u = users.get(ord.clientId);
        List<Object> pays = new ArrayList<>();
        for (PayRec r : ord.pays) {
            pays.add(o("id", r.id, "client_pay_order_id", r.outTradeNo, "amount", yuan(r.amount), "pay_type", r.payType,
                    "amount_type", 2, "client_payer", r.payer));
        }
        return o("order_id", ord.id, "client_order_id", ord.number, "wechat_payback", base + "/pay/notify/wechat",
                "alipayback", base + "/pay/notify/alipay", "amount", yuan(ord.amount), "amount_paied", yuan(ord.paid),
                "amount_remained", yuan(ord.remained()), "order_price", yuan(ord.price),
                "product_cover_url", p != null ? img(p.cover) : s != null ? img(s.cover) : "",
                "product_name", p != null ? p.name : s != null ? s.name : "", "product_id", ord.productId,
                "product_color", ord.color, "measure_value", ord.measureValue, "order_status", ord.status,
                "order_status_name", statusName(ord), "studio_name", s != null ? s.name : "", "studio_id", ord.studioId,
                "creation_date", ord.created, "paid_list", pays, "order_type", ord.type, "book_type", 0,
                "book_date", java.util.Arrays.asList((Object[]) ord.bookDate), "deliver_name", ord.deliverName,
                "deliver_mobile", ord.deliverMobile, "deliver_address", ord.deliverAddress,
                "client_payer", u != null ? u.username : "");
    }

    // ---------------------------------------------------------------- helpers

    static long cents(double yuan) { return Math.round(yuan * 100.0); }

    static double yuan(long cents) { return cents / 100.0; }

    static String date(long millis) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT);
        f.setTimeZone(TimeZone.getDefault());
        return f.format(new Date(millis));
    }

    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static <T> List<T> page(List<T> all, int start, int count) {
        int from = Math.max(0, Math.min(start, all.size()));
        int to = count <= 0 ? all.size() : (int) Math.min((long) from + count, all.size());
        return new ArrayList<>(all.subList(from, to));
    }

    static JsonObject o(Object... kv) {
        JsonObject j = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) put(j, (String) kv[i], kv[i + 1]);
        return j;
    }

    static void put(JsonObject j, String k, Object v) { j.add(k, el(v)); }

    /** A deep copy (JsonObject.deepCopy is not public in Gson 2.3.1). */
    static JsonObject copy(JsonObject j) { return new com.google.gson.JsonParser().parse(j.toString()).getAsJsonObject(); }

    static JsonElement el(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive(((Boolean) v) ? 1 : 2);
        if (v instanceof Collection) {
            JsonArray a = new JsonArray();
            for (Object x : (Collection<?>) v) a.add(el(x));
            return a;
        }
        return new JsonPrimitive(String.valueOf(v));
    }
}
