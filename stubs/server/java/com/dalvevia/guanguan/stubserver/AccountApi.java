// Stand-in for the app's backend server (www.shopfront.example), which cannot be had; written from the app's callers
// (api/ApiClient.java, Model/*, ViewModel/*) and notes/server-api.md. This file: the member/* endpoints (login,
// register, passwords, name and avatar, measurements, balance, tips, addresses, cards, favourites) and the uploads
// (api/image/uploadImg, app/settle/index).
package com.dalvevia.guanguan.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static com.dalvevia.guanguan.stubserver.Req.err;
import static com.dalvevia.guanguan.stubserver.Store.o;
import static com.dalvevia.guanguan.stubserver.Store.page;

final class AccountApi {

    private final Store s;

    AccountApi(Store store) { this.s = store; }

    void register(Map<String, StubServer.Endpoint> m) {
        m.put("member/login", this::login);
        m.put("member/login/doLogout", this::logout);
        m.put("member/register/checkVC", r -> sendCode(r, "register"));
        m.put("member/register/checkedVC", r -> checkCode(r, "register"));
        m.put("member/register/addUserInfo", this::addUserInfo);
        m.put("member/changePasswd/checkVC", r -> sendCode(r, "reset"));
        m.put("member/changePasswd/checkedVC", r -> checkCode(r, "reset"));
        m.put("member/changePasswd/doChangePasswd", this::resetPassword);
        m.put("member/changePasswd/changeValidPwd", this::changePassword);
        m.put("member/alterInfo/alterName", this::alterName);
        m.put("member/alterInfo/alterIcon", this::alterIcon);
        m.put("api/image/uploadImg", this::uploadImg);
        m.put("app/settle/index", this::settleIndex);
        m.put("member/clientInfo/getMeasures", this::getMeasures);
        m.put("member/alterInfo/setMeasures", this::setMeasures);
        m.put("member/clientInfo/getBalance", this::getBalance);
        m.put("member/clientInfo/getTips", this::getTips);
        m.put("member/deliverAddress/addDeliverAddress", this::addAddress);
        m.put("member/deliverAddress/getDeliverAddress", this::getAddresses);
        m.put("member/deliverAddress/delDeliverAddress", this::deleteAddress);
        m.put("member/coupons/getCoupons", this::getCoupons);
        m.put("member/coupons/getCoupon", this::activateCard);
        m.put("member/collects/collectProducts", r -> collect(r, "product", "product_id"));
        m.put("member/collects/collectStudios", r -> collect(r, "studio", "studio_id"));
        m.put("member/collects/collectPlatform", r -> collect(r, "platform", "content_id"));
        m.put("member/collects/getCollectedProducts", r -> collected(r, "product"));
        m.put("member/collects/getCollectedStudios", r -> collected(r, "studio"));
        m.put("member/collects/getCollectedPlatforms", r -> collected(r, "platform"));
    }

    // ---------------------------------------------------------------- login, register, passwords

    private JsonObject loginAs(Store.User u) {
        String token = s.newToken();
        s.sessions.put(token, u.id);
        return s.userItem(u, token);
    }

    private JsonObject login(Req r) throws Req.ApiError {
        String mobile = r.str("mobile"), pw = r.str("passwd");
        if (mobile.isEmpty() || pw.isEmpty()) throw err("请输入手机号和密码");
        Store.User u = s.userByMobile(mobile);
        if (u == null || !u.passwdMd5.equalsIgnoreCase(pw)) throw err("账号或密码错误");
        return loginAs(u);
    }

    private JsonObject logout(Req r) {
        Object token = r.node("token");
        if (token != null) s.sessions.remove(token);
        return o();
    }

    /** checkVC: issues a code (printed, see StubServer.lastSmsCode) and a flow token. */
    private JsonObject sendCode(Req r, String purpose) throws Req.ApiError {
        String mobile = r.str("mobile");
        if (!mobile.matches("1\\d{10}")) throw err("手机号无效");
        boolean exists = s.userByMobile(mobile) != null;
        if (purpose.equals("register") && exists) throw err("该手机号已注册");
        if (purpose.equals("reset") && !exists) throw err("用户不存在");
        Store.VerifyRec v = new Store.VerifyRec();
        v.mobile = mobile;
        v.purpose = purpose;
        v.code = s.newCode();
        v.checkToken = s.newToken();
        v.expires = System.currentTimeMillis() + s.cat.settings.sms_code_valid_seconds * 1000L;
        s.verify.put(purpose + ":" + mobile, v);
        StubServer.smsSent(mobile, v.code);
        return o("token", v.checkToken);
    }

    /**
     * Checks mobile + vcode against the flow token. A login token in {@code token} (the client overwrites the flow
     * token with it when logged in) is accepted in its place; an absent token is accepted when the code matches.
     */
    private Store.VerifyRec flow(Req r, String purpose, boolean commitStage) throws Req.ApiError {
        String mobile = r.str("mobile"), code = r.str("vcode"), token = r.str("token");
        Store.VerifyRec v = s.verify.get(purpose + ":" + mobile);
        if (v == null) throw err("请先获取验证码");
        if (System.currentTimeMillis() > v.expires) throw err("验证码已过期，请重新获取");
        String expected = commitStage ? v.commitToken : v.checkToken;
        if (expected == null) throw err("无效的验证信息");
        if (!token.isEmpty() && !token.equals(expected) && r.user == null) throw err("无效的验证信息");
        if (code.isEmpty() || !code.equals(v.code)) throw err("验证码错误");
        return v;
    }

    private JsonObject checkCode(Req r, String purpose) throws Req.ApiError {
        Store.VerifyRec v = flow(r, purpose, false);
        v.commitToken = s.newToken();
        return o("token", v.commitToken);
    }

    private JsonObject addUserInfo(Req r) throws Req.ApiError {
        Store.VerifyRec v = flow(r, "register", true);
        String name = r.str("username"), pw = r.str("passwd");
        if (name.isEmpty()) throw err("请输入昵称");
        if (pw.isEmpty()) throw err("请输入密码");
        if (s.userByMobile(v.mobile) != null) throw err("用户已存在");
        s.verify.remove("register:" + v.mobile);
        return loginAs(s.createUser(v.mobile, name, pw));
    }

    private JsonObject resetPassword(Req r) throws Req.ApiError {
        Store.VerifyRec v = flow(r, "reset", true);
        String pw = r.str("passwd");
        if (pw.isEmpty()) throw err("请输入新密码");
        Store.User u = s.userByMobile(v.mobile);
        if (u == null) throw err("用户不存在");
        u.passwdMd5 = pw.toLowerCase(Locale.ROOT);
        s.verify.remove("reset:" + v.mobile);
        return o();
    }

    private JsonObject changePassword(Req r) throws Req.ApiError {
        Store.User u = r.user();
        String old = r.str("passwd"), pw = r.str("new_passwd");
        if (!u.passwdMd5.equalsIgnoreCase(old)) throw err("原密码错误");
        if (pw.isEmpty()) throw err("请输入新密码");
        u.passwdMd5 = pw.toLowerCase(Locale.ROOT);
        return o();
    }

    // ---------------------------------------------------------------- profile, uploads

    private JsonObject alterName(Req r) throws Req.ApiError {
        Store.User u = r.user();
        String name = r.has("newUserName") ? r.str("newUserName") : r.str("newRealName");
        if (name.isEmpty()) throw err("昵称不能为空");
        if (name.length() > 20) throw err("昵称不能超过20个字");
        u.username = name;
        return o("items", s.clientJson(u));
    }

    private String saveUpload(Req r) throws Req.ApiError {
        byte[] bytes = r.files.get("user_header");
        if (bytes == null && !r.files.isEmpty()) bytes = r.files.values().iterator().next();
        if (bytes == null || bytes.length == 0) throw err("请选择图片");
        boolean png = bytes.length > 4 && bytes[0] == (byte) 0x89 && bytes[1] == 'P';
        String key = s.nextId() + (png ? ".png" : ".jpg");
        s.uploads.put(key, new Store.Upload(bytes, png ? "image/png" : "image/jpeg"));
        return s.base + "/uploads/" + key;
    }

    private JsonObject alterIcon(Req r) throws Req.ApiError {
        Store.User u = r.user();
        u.iconUrl = saveUpload(r);
        return o("items", o("icon", u.iconUrl));
    }

    private JsonObject uploadImg(Req r) throws Req.ApiError {
        String url = saveUpload(r);
        return o("items", o("icon", url, "url", url));
    }

    /** The "custom with pictures" request: uploaded image URLs plus a comment. Login is optional. */
    private JsonObject settleIndex(Req r) throws Req.ApiError {
        List<String> images = r.listParam("images");
        String content = r.str("content");
        if (images.isEmpty() && content.isEmpty()) throw err("请上传图片或填写描述");
        Store.CustomRequest c = new Store.CustomRequest();
        c.id = s.nextId();
        c.clientId = r.user == null ? 0 : r.user.id;
        c.images = images;
        c.content = content;
        c.created = Store.date(System.currentTimeMillis());
        s.customRequests.add(c);
        return o("items", o("id", c.id, "images", images, "content", content, "creation_date", c.created));
    }

    // ---------------------------------------------------------------- measurements, balance, tips

    private JsonObject getMeasures(Req r) throws Req.ApiError {
        Store.User u = r.user();
        List<Object> items = new ArrayList<>();
        for (Store.MeasureDef d : s.cat.measure_defs) {
            String[] saved = u.measures.get(d.measure_id);
            items.add(o("measure_id", d.measure_id, "title", d.title, "unit", d.unit, "image_url", s.img(d.image),
                    "if_top", d.if_top, "comment", d.comment, "client_measure_id", saved == null ? 0 : Integer.parseInt(saved[0]),
                    "measure_value", saved == null ? "" : saved[1]));
        }
        return o("items", items);
    }

    private JsonObject setMeasures(Req r) throws Req.ApiError {
        Store.User u = r.user();
        List<JsonObject> parsed = new ArrayList<>();
        for (String item : Req.list(r.node("data"))) {
            JsonElement e;
            try {
                e = new JsonParser().parse(item);
            } catch (Exception ex) {
                throw err("数据格式错误");
            }
            if (!e.isJsonObject()) throw err("数据格式错误");
            JsonObject j = e.getAsJsonObject();
            Integer id = j.has("measure_id") ? Req.parseIntOrNull(j.get("measure_id").getAsString()) : null;
            boolean known = false;
            for (Store.MeasureDef d : s.cat.measure_defs) known |= id != null && d.measure_id == id;
            if (!known) throw err("未知的测量项: " + (j.has("measure_id") ? j.get("measure_id").getAsString() : ""));
            parsed.add(j);
        }
        for (JsonObject j : parsed) {
            int id = Req.parseIntOrNull(j.get("measure_id").getAsString());
            String value = j.has("measure_value") && !j.get("measure_value").isJsonNull() ? j.get("measure_value").getAsString().trim() : "";
            if (value.equals("null")) value = "";
            String[] old = u.measures.get(id);
            u.measures.put(id, new String[]{old != null ? old[0] : String.valueOf(s.nextId()), value});
        }
        return o("total", parsed.size());
    }

    private JsonObject getBalance(Req r) throws Req.ApiError {
        Store.User u = r.user();
        return o("items", o("amount", String.format(Locale.ROOT, "%.2f", Store.yuan(u.balance))));
    }

    private JsonObject getTips(Req r) throws Req.ApiError {
        Store.User u = r.user();
        int unpaid = 0, unused = 0;
        for (Store.Order ord : s.orders.values()) {
            if (ord.clientId == u.id && !ord.deleted && (ord.status == 100 || ord.status == 150)) unpaid++;
        }
        for (Store.Card c : s.cards.values()) if (c.clientId == u.id && s.cardStatus(c) == 1) unused++;
        int[] kinds = new int[3];
        String[] names = {"product", "studio", "platform"};
        for (String c : u.collects) for (int k = 0; k < 3; k++) if (c.startsWith(names[k] + ":")) kinds[k]++;
        return o("items", List.of(o("type", 1, "tip_num", unpaid), o("type", 2, "tip_num", unused),
                o("type", 3, "tip_num", kinds[0]), o("type", 4, "tip_num", kinds[1]), o("type", 5, "tip_num", kinds[2])));
    }

    // ---------------------------------------------------------------- addresses

    private JsonObject addAddress(Req r) throws Req.ApiError {
        Store.User u = r.user();
        String text = r.str("address");
        if (text.isEmpty()) throw err("请填写收货地址");
        Store.Address a = new Store.Address();
        a.id = s.nextId();
        a.clientId = u.id;
        a.address = text;
        a.name = r.has("deliver_name") ? r.str("deliver_name") : u.username;
        a.postcode = r.str("postcode");
        a.mobile = r.has("deliver_mobile") ? r.str("deliver_mobile") : u.mobile;
        a.phone = r.has("deliver_phone") ? r.str("deliver_phone") : a.mobile;
        s.addresses.put(a.id, a);
        return o("deliver_id", a.id, "items", s.addressJson(a));
    }

    private JsonObject getAddresses(Req r) throws Req.ApiError {
        Store.User u = r.user();
        List<Object> all = new ArrayList<>();
        for (Store.Address a : s.addresses.values()) if (a.clientId == u.id && !a.deleted) all.add(s.addressJson(a));
        Collections.reverse(all);
        return o("items", page(all, r.start(), r.count()), "total", all.size());
    }

    private JsonObject deleteAddress(Req r) throws Req.ApiError {
        Store.User u = r.user();
        Store.Address a = s.addresses.get(r.i("deliver_id", 0));
        if (a == null || a.clientId != u.id || a.deleted) throw err("地址不存在");
        a.deleted = true;
        return o();
    }

    // ---------------------------------------------------------------- cards

    static boolean applicable(Store.Card c, int productId, int studioId) {
        if (productId == 0 && studioId == 0) return true;
        return (c.productId == 0 || c.productId == productId) && (c.studioId == 0 || c.studioId == studioId);
    }

    private JsonObject getCoupons(Req r) throws Req.ApiError {
        Store.User u = r.user();
        int type = r.i("type", 0), productId = r.i("product_id", 0), studioId = r.i("studio_id", 0);
        List<Object> all = new ArrayList<>();
        List<Store.Card> mine = new ArrayList<>(s.cards.values());
        Collections.reverse(mine);
        for (Store.Card c : mine) {
            if (c.clientId != u.id || (type != 0 && s.cardStatus(c) != type) || !applicable(c, productId, studioId)) continue;
            all.add(s.cardJson(c));
        }
        return o("items", page(all, r.start(), r.count()), "total", all.size());
    }

    private JsonObject activateCard(Req r) throws Req.ApiError {
        Store.User u = r.user();
        String no = r.str("card_no");
        if (no.isEmpty()) throw err("请输入卡号");
        Store.CardDef def = null;
        for (Store.CardDef d : s.cat.cards) if (d.card_no.equalsIgnoreCase(no)) def = d;
        if (def == null) throw err("卡号无效");
        for (Store.Card c : s.cards.values()) if (def.card_no.equals(c.cardNo)) throw err("该卡已被激活");
        if (def.passwd != null && !def.passwd.isEmpty()) {
            String given = r.str("card_passwd");
            if (given.isEmpty()) throw new Req.ApiError(300, "请输入密码");
            if (!Store.md5(def.passwd).equalsIgnoreCase(given)) throw err("卡密码错误");
        }
        return o("items", s.cardJson(s.issueCard(u, def, def.card_no)));
    }

    // ---------------------------------------------------------------- favourites

    private boolean exists(String kind, int id) {
        return kind.equals("product") ? s.product(id) != null : kind.equals("studio") ? s.studio(id) != null : s.scene(id) != null;
    }

    private JsonObject collect(Req r, String kind, String idKey) throws Req.ApiError {
        Store.User u = r.user();
        int id = r.i(idKey, 0), flag = r.i("is_collect", 1);
        if (!exists(kind, id)) throw err("内容不存在");
        if (flag != 1 && flag != 2) throw err("参数错误");
        String key = kind + ":" + id;
        u.collects.remove(key);
        if (flag == 1) u.collects.add(key);
        return o("is_collected", flag);
    }

    private JsonObject collected(Req r, String kind) throws Req.ApiError {
        Store.User u = r.user();
        List<Object> all = new ArrayList<>();
        for (int i = u.collects.size() - 1; i >= 0; i--) {
            String[] k = u.collects.get(i).split(":");
            if (!k[0].equals(kind)) continue;
            int id = Integer.parseInt(k[1]);
            if (kind.equals("product")) all.add(s.productListJson(s.product(id)));
            else if (kind.equals("studio")) all.add(s.studioListJson(s.studio(id), r.lat(), r.lon()));
            else all.add(s.sceneItemJson(s.scene(id)));
        }
        return o("items", page(all, r.start(), r.count()), "total", all.size());
    }
}
