// Stand-in for the app's backend server (www.shopfront.example), which cannot be had; written from the app's callers
// (api/ApiClient.java, Model/*, ViewModel/*) and notes/server-api.md. This file: the app/* catalogue endpoints
// (version, splash ad, scenes, studios and their free hours, products with sort/filter options, flash sales, the
// "custom" selections, terms), computed from catalogue.json and the caller's favourites and position.
package com.dalvevia.guanguan.stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static com.dalvevia.guanguan.stubserver.Req.err;
import static com.dalvevia.guanguan.stubserver.Store.o;
import static com.dalvevia.guanguan.stubserver.Store.page;

final class CatalogueApi {

    private final Store s;

    CatalogueApi(Store store) { this.s = store; }

    void register(Map<String, StubServer.Endpoint> m) {
        m.put("app/bases/getAppVersion", this::appVersion);
        m.put("app/bases/pulseOn", this::splashAd);
        m.put("app/index/header", r -> scenes(r, "header"));
        m.put("app/index/fresh", r -> scenes(r, "feed"));
        m.put("app/platform/getDetail", this::contentDetail);
        m.put("app/platform/getDetailList", this::subScenes);
        m.put("app/platform/getRecommend", this::sceneProducts);
        m.put("app/studio/header", this::recommendedStudios);
        m.put("app/studio/fresh", this::studios);
        m.put("app/studio/getStudioInfo", this::studioInfo);
        m.put("app/studio/getWorkIime", this::workTime);
        m.put("app/products", this::studioProducts);
        m.put("app/recommend/getList", this::productList);
        m.put("app/style/settleIndex", r -> settleOptions());
        m.put("app/recommend/getProductInfo", this::productInfo);
        m.put("app/style/getStyleInfo", this::productInfo);
        m.put("app/style/index", this::flashSales);
        m.put("app/style/getStudios", r -> custom(r, true));
        m.put("app/style/getSettle", r -> custom(r, false));
        m.put("app/recommend/getTerms", r -> o("items", s.cat.settings.terms));
    }

    // ---------------------------------------------------------------- bases

    /** Compares dotted versions numerically: negative when a < b. */
    static int compareVersions(String a, String b) {
        String[] x = a.split("[^0-9]+"), y = b.split("[^0-9]+");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            Integer p = i < x.length ? Req.parseIntOrNull(x[i]) : null, q = i < y.length ? Req.parseIntOrNull(y[i]) : null;
            int c = Integer.compare(p == null ? 0 : p, q == null ? 0 : q);
            if (c != 0) return c;
        }
        return 0;
    }

    /** items only when the request's appVersion is older than the data file's latest_version (else omitted). */
    private JsonObject appVersion(Req r) {
        JsonObject latest = s.cat.settings.latest_version;
        String mine = r.str("appVersion");
        if (latest == null || mine.isEmpty() || compareVersions(mine, latest.get("appversion").getAsString()) >= 0) return o();
        return o("items", Store.copy(latest));
    }

    private JsonObject splashAd(Req r) {
        JsonObject ad = s.cat.settings.splash_ad;
        if (ad == null) return o("stay_time", 0, "items", List.of());
        List<Object> items = new ArrayList<>();
        for (com.google.gson.JsonElement e : ad.getAsJsonArray("items")) {
            JsonObject it = Store.copy(e.getAsJsonObject());
            String src = it.get("source_url").getAsString();
            int type = it.get("type").getAsInt();
            if (!src.startsWith("http")) it.addProperty("source_url", type == 1 ? s.img(src) : s.base + "/h5/" + src);
            items.add(it);
        }
        return o("stay_time", ad.has("stay_time") ? ad.get("stay_time").getAsInt() : 3, "items", items);
    }

    // ---------------------------------------------------------------- scenes

    private JsonObject scenes(Req r, String slot) {
        List<Object> all = new ArrayList<>();
        for (Store.Scene sc : s.cat.scenes) if (slot.equals(sc.slot) && sc.parent == 0) all.add(s.sceneItemJson(sc));
        List<Object> items = slot.equals("header") ? all : page(all, r.start(), r.count());
        return o("items", items, "total", all.size());
    }

    /** Scene detail by content id; product ids (disjoint from scene ids) get the product union payload. */
    private JsonObject contentDetail(Req r) throws Req.ApiError {
        int id = r.has("content_id") ? r.i("content_id", 0) : r.i("product_id", 0);
        Store.Scene sc = s.scene(id);
        if (sc != null) return o("items", s.sceneDetailJson(sc, r.user));
        Store.Product p = s.product(id);
        if (p != null) return s.productDetailData(p, r.user);
        throw err("内容不存在");
    }

    private Store.Scene sceneParam(Req r) throws Req.ApiError {
        Store.Scene sc = s.scene(r.i("content_id", 0));
        if (sc == null) throw err("内容不存在");
        return sc;
    }

    private JsonObject subScenes(Req r) throws Req.ApiError {
        Store.Scene parent = sceneParam(r);
        List<Object> all = new ArrayList<>();
        for (Store.Scene sc : s.cat.scenes) if (sc.parent == parent.id) all.add(s.sceneItemJson(sc));
        JsonObject items = s.sceneDetailJson(parent, r.user);
        Store.put(items, "list", page(all, r.start(), r.count()));
        Store.put(items, "total", all.size());
        return o("items", items);
    }

    private JsonObject sceneProducts(Req r) throws Req.ApiError {
        Store.Scene sc = sceneParam(r);
        List<Object> all = new ArrayList<>();
        for (int id : sc.related_products) if (s.product(id) != null) all.add(s.productListJson(s.product(id)));
        return o("items", page(all, r.start(), r.count()), "total", all.size());
    }

    // ---------------------------------------------------------------- studios

    private JsonObject recommendedStudios(Req r) {
        List<Object> items = new ArrayList<>();
        for (Store.Studio st : s.cat.studios) if (st.recommended) items.add(s.studioListJson(st, r.lat(), r.lon()));
        return o("items", items);
    }

    /** rec_type 1: catalogue order; 2: nearest first (when the request has a position). */
    private JsonObject studios(Req r) {
        List<Store.Studio> list = new ArrayList<>(s.cat.studios);
        Double lat = r.lat(), lon = r.lon();
        if (r.i("rec_type", 1) == 2) list.sort(Comparator.comparingDouble(st -> Store.distance(st, lat, lon)));
        List<Object> all = new ArrayList<>();
        for (Store.Studio st : list) all.add(s.studioListJson(st, lat, lon));
        return o("items", page(all, r.start(), r.count()), "total", all.size());
    }

    private Store.Studio studioParam(Req r) throws Req.ApiError {
        Store.Studio st = s.studio(r.i("studio_id", 0));
        if (st == null) throw err("工作室不存在");
        return st;
    }

    private JsonObject studioInfo(Req r) throws Req.ApiError {
        return o("items", s.studioDetailJson(studioParam(r), r.user, r.lat(), r.lon()));
    }

    /** Four days, latest first (the client reverses them): working hours minus booked hours. */
    private JsonObject workTime(Req r) throws Req.ApiError {
        Store.Studio st = studioParam(r);
        List<Object> items = new ArrayList<>();
        List<String> days = Store.bookDays();
        for (int i = days.size() - 1; i >= 0; i--) {
            Set<Integer> booked = s.bookedHours(st.id, days.get(i));
            List<Object> free = new ArrayList<>();
            for (int h = Math.max(7, st.open_hour); h < Math.min(23, st.close_hour); h++) if (!booked.contains(h)) free.add(h);
            int status = free.isEmpty() ? 3 : booked.isEmpty() ? 1 : 2;
            items.add(o("date_index", days.get(i), "uptime_hours", free, "status", status, "booked_hours", new ArrayList<>(booked)));
        }
        return o("items", items);
    }

    // ---------------------------------------------------------------- products

    private JsonObject studioProducts(Req r) {
        int studioId = r.i("studio_id", 0);
        List<Object> all = new ArrayList<>();
        for (Store.Product p : s.cat.products) if (studioId == 0 || p.studio_id == studioId) all.add(s.productListJson(p));
        return o("items", page(all, r.start(), r.count()), "total", all.size());
    }

    private Store.SettleOption option(Store.SettleGroup g, int id) {
        if (g != null) for (Store.SettleOption op : g.options) if (op.id == id) return op;
        for (Store.SettleGroup x : s.cat.settles.items) for (Store.SettleOption op : x.options) if (op.id == id) return op;
        return null;
    }

    private Store.SettleGroup group(int settleId) {
        for (Store.SettleGroup g : s.cat.settles.items) if (g.settle_id == settleId) return g;
        return null;
    }

    /**
     * Products matching the selection (settle_id -> option ids): an option with "sort" orders the list, one with
     * price_min/price_max bounds price_sale, any other keeps products tagged with it (options of one group are OR-ed,
     * so a picked budget range [200以内 .. 不限] admits any price within one of its bounds; an option of a range group
     * (type 1) without bounds, as 不限, admits any price).
     */
    private List<Store.Product> select(Map<Integer, List<Integer>> selection) {
        List<Store.Product> out = new ArrayList<>();
        String sort = "default";
        List<List<Store.SettleOption>> tagGroups = new ArrayList<>();
        List<List<Store.SettleOption>> boundGroups = new ArrayList<>();
        for (Map.Entry<Integer, List<Integer>> e : selection.entrySet()) {
            List<Store.SettleOption> tags = new ArrayList<>(), bounds = new ArrayList<>();
            Store.SettleGroup g = group(e.getKey());
            for (int id : e.getValue()) {
                Store.SettleOption op = option(g, id);
                if (op == null) continue;
                if (op.sort != null) sort = op.sort;
                else if (op.price_min != null || op.price_max != null || (g != null && g.type == 1)) bounds.add(op);
                else tags.add(op);
            }
            if (!tags.isEmpty()) tagGroups.add(tags);
            if (!bounds.isEmpty()) boundGroups.add(bounds);
        }
        outer:
        for (Store.Product p : s.cat.products) {
            for (List<Store.SettleOption> bounds : boundGroups) {
                boolean any = false;
                for (Store.SettleOption b : bounds) {
                    any |= (b.price_min == null || p.price_sale >= b.price_min) && (b.price_max == null || p.price_sale <= b.price_max);
                }
                if (!any) continue outer;
            }
            for (List<Store.SettleOption> tags : tagGroups) {
                boolean any = false;
                for (Store.SettleOption t : tags) any |= p.option_ids.contains(t.id);
                if (!any) continue outer;
            }
            out.add(p);
        }
        if (sort.equals("price_asc")) out.sort(Comparator.comparingDouble(p -> p.price_sale));
        else if (sort.equals("price_desc")) out.sort(Comparator.comparingDouble((Store.Product p) -> p.price_sale).reversed());
        else if (sort.equals("newest")) out.sort(Comparator.comparingInt((Store.Product p) -> p.id).reversed());
        return out;
    }

    /** app/recommend/getList: data[settles][<settle_id>][i] = option id. */
    @SuppressWarnings("unchecked")
    private JsonObject productList(Req r) {
        Map<Integer, List<Integer>> selection = new LinkedHashMap<>();
        Object settles = r.node("data", "settles");
        if (settles instanceof Map) {
            for (Map.Entry<String, Object> e : ((Map<String, Object>) settles).entrySet()) {
                Integer sid = Req.parseIntOrNull(e.getKey());
                if (sid == null) continue;
                List<Integer> ids = new ArrayList<>();
                for (String v : Req.list(e.getValue())) if (Req.parseIntOrNull(v) != null) ids.add(Req.parseIntOrNull(v));
                selection.put(sid, ids);
            }
        }
        List<Object> all = new ArrayList<>();
        for (Store.Product p : select(selection)) all.add(s.productListJson(p));
        return o("items", page(all, r.start(), r.count()), "total", all.size());
    }

    private JsonObject settleOptions() {
        List<Object> groups = new ArrayList<>();
        for (Store.SettleGroup g : s.cat.settles.items) {
            List<Object> ops = new ArrayList<>();
            for (Store.SettleOption op : g.options) ops.add(o("id", op.id, "title", op.title, "icon", s.img(op.icon)));
            groups.add(o("settle_id", g.settle_id, "type", g.type, "title", g.title, "max_length", g.max_length, "options", ops));
        }
        return o("html", s.cat.settles.html, "items", groups);
    }

    private JsonObject productInfo(Req r) throws Req.ApiError {
        int id = r.has("product_id") ? r.i("product_id", 0) : r.i("content_id", 0);
        Store.Product p = s.product(id);
        if (p == null) throw err("商品不存在");
        return s.productDetailData(p, r.user);
    }

    /** The flash-sale list: products marked "sale", while the sale (relative to server start) lasts. */
    private JsonObject flashSales(Req r) {
        int left = s.saleSecondsLeft();
        List<Object> all = new ArrayList<>();
        if (left > 0) for (Store.Product p : s.cat.products) if (p.sale) all.add(s.productListJson(p));
        return o("valid_date", left, "total", all.size(), "title", s.cat.settings.flash_sale_title,
                "items", page(all, r.start(), r.count()));
    }

    /**
     * The "custom" selections (caller missing; keys unknown): data[settles][i][j] is read as the positions picked in
     * the i-th option group (CustomFragment.commit builds them so); an element with a settle_id key is read as that
     * group with option ids. getStudios answers the studios offering a matching product, getSettle the products.
     */
    @SuppressWarnings("unchecked")
    private JsonObject custom(Req r, boolean studios) {
        Map<Integer, List<Integer>> selection = new LinkedHashMap<>();
        List<Store.SettleGroup> groups = s.cat.settles.items;
        Object settles = r.node("data", "settles");
        if (settles instanceof Map) {
            for (Map.Entry<String, Object> e : ((Map<String, Object>) settles).entrySet()) {
                List<String> values = new ArrayList<>();
                flatten(e.getValue(), values);
                Store.SettleGroup g = null;
                boolean byId = e.getValue() instanceof Map && ((Map<String, Object>) e.getValue()).containsKey("settle_id");
                if (byId) {
                    Integer sid = Req.parseIntOrNull(String.valueOf(((Map<String, Object>) e.getValue()).get("settle_id")));
                    g = sid == null ? null : group(sid);
                    values.remove(String.valueOf(((Map<String, Object>) e.getValue()).get("settle_id")));
                } else {
                    Integer idx = Req.parseIntOrNull(e.getKey());
                    if (idx != null && idx >= 0 && idx < groups.size()) g = groups.get(idx);
                }
                if (g == null) continue;
                List<Integer> ids = new ArrayList<>();
                for (String v : values) {
                    Integer n = Req.parseIntOrNull(v);
                    if (n == null) continue;
                    ids.add(!byId && n >= 0 && n < g.options.size() ? g.options.get(n).id : n);
                }
                selection.put(g.settle_id, ids);
            }
        }
        List<Store.Product> products = select(selection);
        List<Object> items = new ArrayList<>();
        if (studios) {
            for (Store.Studio st : s.cat.studios) {
                for (Store.Product p : products) {
                    if (p.studio_id == st.id) {
                        items.add(s.studioListJson(st, r.lat(), r.lon()));
                        break;
                    }
                }
            }
        } else {
            for (Store.Product p : products) items.add(s.productListJson(p));
        }
        return o("items", items, "total", items.size(), "html", s.cat.settles.html);
    }

    @SuppressWarnings("unchecked")
    private static void flatten(Object v, List<String> out) {
        if (v instanceof String) out.add((String) v);
        else if (v instanceof Map) for (Object x : ((Map<String, Object>) v).values()) flatten(x, out);
    }
}
