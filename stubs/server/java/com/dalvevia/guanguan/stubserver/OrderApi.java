// Stand-in for the app's backend server (www.shopfront.example), which cannot be had; written from the app's callers
// (api/ApiClient.java, Model/*, ViewModel/*) and notes/server-api.md §2.3 #49-55 and §4. This file: the trade/orders/*
// endpoints: purchase and booking orders, cards applied to them, pay records (the last one is the one the client pays
// against), balance and third-party payments as the client reports them, the order list, cancel and delete.
package com.dalvevia.guanguan.stubserver;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static com.dalvevia.guanguan.stubserver.Req.err;
import static com.dalvevia.guanguan.stubserver.Store.o;
import static com.dalvevia.guanguan.stubserver.Store.page;

final class OrderApi {

    private final Store s;

    OrderApi(Store store) { this.s = store; }

    void register(Map<String, StubServer.Endpoint> m) {
        m.put("trade/orders/confirmOrder", this::confirmOrder);
        m.put("trade/orders/confirmBookOrder", this::confirmBookOrder);
        m.put("trade/orders/verifyOrder", this::verifyOrder);
        m.put("trade/orders/confirmPaied", this::confirmPaied);
        m.put("trade/orders/getOrders", this::getOrders);
        m.put("trade/orders/cancelOrder", this::cancelOrder);
        m.put("trade/orders/deleteOrder", this::deleteOrder);
    }

    // ---------------------------------------------------------------- helpers

    private Store.Order newOrder(Store.User u, int type, int studioId, int productId) {
        Store.Order ord = new Store.Order();
        ord.id = s.nextId();
        ord.clientId = u.id;
        ord.type = type;
        ord.studioId = studioId;
        ord.productId = productId;
        ord.number = "GG" + new SimpleDateFormat("yyyyMMdd", Locale.ROOT).format(new Date()) + ord.id;
        ord.created = Store.date(System.currentTimeMillis());
        return ord;
    }

    private String outTradeNo(long id) {
        return "GGP" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT).format(new Date()) + id + s.nextId();
    }

    /** Appends a pending (pay_type 0) record. */
    private Store.PayRec pending(Store.Order ord, long amount) {
        Store.PayRec p = new Store.PayRec();
        p.id = s.nextId();
        p.outTradeNo = outTradeNo(p.id);
        p.amount = amount;
        Store.User u = s.users.get(ord.clientId);
        p.payer = u == null ? "" : u.username;
        ord.pays.add(p);
        return p;
    }

    private Store.PayRec lastPending(Store.Order ord) {
        Store.PayRec last = ord.pays.isEmpty() ? null : ord.pays.get(ord.pays.size() - 1);
        return last != null && !last.paid ? last : null;
    }

    private static boolean owing(Store.Order ord) { return ord.remained() > 0 || (ord.type == 2 && ord.amount == 0); }

    private static void updateStatus(Store.Order ord) {
        if (ord.status == 800) return;
        if (ord.amount > 0 && ord.remained() == 0) ord.status = 200;
        else if (ord.amount > 0 && ord.paid > 0) ord.status = 150;
        else ord.status = 100;
    }

    /** The card named in data[coupon_ids][0], checked for owner, state and scope; null when none is sent. */
    private Store.Card coupon(Req r, Store.User u, int productId, int studioId) throws Req.ApiError {
        List<String> ids = r.listParam("coupon_ids");
        if (ids.isEmpty() || ids.get(0).isEmpty() || "0".equals(ids.get(0))) return null;
        if (ids.size() > 1) throw err("每笔订单只能使用一张优惠券");
        Integer id = Req.parseIntOrNull(ids.get(0));
        Store.Card c = id == null ? null : s.cards.get(id);
        if (c == null || c.clientId != u.id || s.cardStatus(c) != 1) throw err("优惠券不可用");
        if (!AccountApi.applicable(c, productId, studioId) || (productId == 0 && c.productId != 0)) throw err("优惠券不适用于该订单");
        return c;
    }

    /** VALUE cards take their amount off, DISCOUNT cards multiply; never below one cent. */
    private static long applyCard(long base, Store.Card c) {
        if (c == null) return base;
        long v = c.amountType == 2 ? Math.round(base * c.amount) : base - Store.cents(c.amount);
        return Math.max(1, v);
    }

    private void useCard(Store.Card c, Store.Order ord) {
        if (c == null) return;
        c.status = 2;
        c.orderId = ord.id;
        ord.couponIds.add(c.id);
    }

    private Store.Order order(Req r, Store.User u) throws Req.ApiError {
        Store.Order ord = s.orders.get(r.i("order_id", 0));
        if (ord == null || ord.clientId != u.id || ord.deleted) throw err("订单不存在");
        return ord;
    }

    private JsonObject reply(Store.Order ord) { return o("items", s.orderJson(ord)); }

    // ---------------------------------------------------------------- create

    private JsonObject confirmOrder(Req r) throws Req.ApiError {
        Store.User u = r.user();
        Store.Product p = s.product(r.i("product_id", 0));
        if (p == null) throw err("商品不存在");
        if ("0001".equals(p.category)) throw err("该商品仅支持定制预约");
        if (s.stock.get(p.id) <= 0) throw err("库存不足");
        if (p.sale && s.saleSecondsLeft() == 0) throw err("活动已结束");
        Store.Measure measure = null;
        for (Store.Measure m : p.measures) if (m.id == r.i("measure_id", -1)) measure = m;
        if (measure == null) throw err("请选择尺码");
        String color = r.str("product_color");
        boolean colorOk = false;
        for (Store.Color c : p.colors) colorOk |= c.color.equals(color) || String.valueOf(c.id).equals(color);
        if (!colorOk) throw err("请选择颜色");
        Store.Address a = s.addresses.get(r.i("deliver_id", 0));
        if (a == null || a.clientId != u.id) throw err("请选择收货地址");
        Store.Card card = coupon(r, u, p.id, p.studio_id);

        Store.Order ord = newOrder(u, 1, p.studio_id, p.id);
        ord.price = Store.cents(p.price_sale);
        ord.amount = applyCard(ord.price, card);
        ord.measureId = measure.id;
        ord.measureValue = measure.title;
        ord.color = color;
        ord.deliverName = r.has("deliver_name") ? r.str("deliver_name") : a.name;
        ord.deliverMobile = r.has("deliver_mobile") ? r.str("deliver_mobile") : a.mobile;
        ord.deliverAddress = a.address;
        pending(ord, ord.amount);
        useCard(card, ord);
        s.stock.put(p.id, s.stock.get(p.id) - 1);
        ord.stockTaken = true;
        s.orders.put(ord.id, ord);
        return reply(ord);
    }

    /** Studio booking (product_id 0: price set later, booking fee first) or custom product booking. */
    private JsonObject confirmBookOrder(Req r) throws Req.ApiError {
        Store.User u = r.user();
        int pid = r.i("product_id", 0);
        Store.Product p = pid == 0 ? null : s.product(pid);
        if (pid != 0 && p == null) throw err("商品不存在");
        if (p != null && "0010".equals(p.category)) throw err("该商品不支持定制预约");
        Store.Studio st = s.studio(p != null ? p.studio_id : r.i("studio_id", 0));
        if (st == null) throw err("工作室不存在");
        List<String> bd = r.listParam("book_date");
        String day = bd.isEmpty() ? "" : bd.get(0), hour = bd.size() > 1 ? bd.get(1) : "";
        if (day.isEmpty() || (p == null && hour.isEmpty())) throw err("请选择预约时间");
        if (!Store.bookDays().contains(day)) throw err("预约日期无效");
        if (!hour.isEmpty()) {
            Integer h = Req.parseIntOrNull(hour);
            if (h == null || h < st.open_hour || h >= st.close_hour) throw err("该时段不可预约");
            if (s.bookedHours(st.id, day).contains(h)) throw err("该时段已被预约");
            hour = String.valueOf(h);
        }
        Store.Card card = p == null ? null : coupon(r, u, p.id, st.id);

        Store.Order ord = newOrder(u, 2, st.id, pid);
        ord.bookDate = new String[]{day, hour};
        if (p == null) {
            pending(ord, Store.cents(st.book_price));
        } else {
            ord.price = Store.cents(p.price_sale + p.custom_price);
            ord.amount = applyCard(ord.price, card);
            pending(ord, ord.amount);
            useCard(card, ord);
        }
        s.orders.put(ord.id, ord);
        return reply(ord);
    }

    // ---------------------------------------------------------------- pay

    /** Prepares the amount to pay now: the last record becomes (or a new one is) pending with order_amount. */
    private JsonObject verifyOrder(Req r) throws Req.ApiError {
        Store.User u = r.user();
        Store.Order ord = order(r, u);
        if (ord.status == 800) throw err("订单已取消");
        if (ord.amount > 0 && ord.remained() == 0) throw err("订单已支付");
        Long price = r.cents("order_price"), amt = r.cents("order_amount");
        if (price != null && price > 0 && ord.amount == 0) {
            if (price < ord.paid) throw err("金额错误");
            ord.price = price;
            ord.amount = price;
        }
        if (amt == null || amt <= 0) throw err("金额错误");
        if (ord.amount > 0) {
            if (amt > ord.remained() + 1) throw err("金额错误");
            amt = Math.min(amt, ord.remained());
        }
        Store.PayRec last = lastPending(ord);
        if (last == null) pending(ord, amt);
        else last.amount = amt;
        updateStatus(ord);
        return reply(ord);
    }

    /**
     * Records a payment the client reports (notes/server-api.md §4): balance payments take min(balance, record amount)
     * from the balance; Alipay/WeChat successes pay the record; failures keep the record pending under a new
     * out_trade_no. While something is owed a pending record stays last.
     */
    private JsonObject confirmPaied(Req r) throws Req.ApiError {
        Store.User u = r.user();
        Store.Order ord = order(r, u);
        if (ord.status == 800) throw err("订单已取消");
        int payType = r.i("pay_type", 0), ok = r.i("paid_status", 1);
        if (payType < 1 || payType > 3) throw err("支付方式错误");
        long payId = r.l("pay_order_id", 0);
        Store.PayRec rec = null;
        for (Store.PayRec p : ord.pays) if (p.id == payId && !p.paid) rec = p;
        if (rec == null) rec = lastPending(ord);
        if (rec == null) {
            if (!owing(ord)) throw err("订单已支付");
            rec = pending(ord, ord.remained());
        }
        if (ok == 2) {
            Store.PayRec failed = new Store.PayRec();
            failed.id = rec.id;
            failed.outTradeNo = rec.outTradeNo;
            failed.amount = rec.amount;
            failed.payType = payType;
            ord.failed.add(failed);
            rec.outTradeNo = outTradeNo(rec.id);
            return reply(ord);
        }
        if (rec.amount <= 0) throw err("金额错误");
        long paid = rec.amount;
        if (payType == 3) {
            if (u.balance <= 0) throw err("余额不足");
            paid = Math.min(u.balance, rec.amount);
            u.balance -= paid;
        }
        rec.payType = payType;
        rec.amount = paid;
        rec.paid = true;
        ord.paid += paid;
        if (owing(ord)) pending(ord, ord.remained());
        updateStatus(ord);
        return reply(ord);
    }

    // ---------------------------------------------------------------- list, cancel, delete

    /** order_status 0: all; 100: going (100/150); 200: complete (200/300/400); other: that status. */
    private JsonObject getOrders(Req r) throws Req.ApiError {
        Store.User u = r.user();
        int filter = r.i("order_status", 0);
        List<Object> all = new ArrayList<>();
        List<Store.Order> list = new ArrayList<>(s.orders.values());
        Collections.reverse(list);
        for (Store.Order ord : list) {
            if (ord.clientId != u.id || ord.deleted) continue;
            int st = ord.status;
            boolean match = filter == 0 || (filter == 100 ? st == 100 || st == 150
                    : filter == 200 ? st == 200 || st == 300 || st == 400 : st == filter);
            if (match) all.add(s.orderJson(ord));
        }
        return o("items", page(all, r.start(), r.count()), "total", all.size());
    }

    private void cancel(Store.Order ord) {
        ord.status = 800;
        for (int id : ord.couponIds) {
            Store.Card c = s.cards.get(id);
            if (c != null && c.orderId == ord.id) {
                c.status = 1;
                c.orderId = 0;
            }
        }
        if (ord.stockTaken) {
            s.stock.put(ord.productId, s.stock.get(ord.productId) + 1);
            ord.stockTaken = false;
        }
    }

    private JsonObject cancelOrder(Req r) throws Req.ApiError {
        Store.User u = r.user();
        Store.Order ord = order(r, u);
        if (ord.status == 800) throw err("订单已取消");
        if (ord.paid > 0) throw err("订单已支付，无法取消");
        cancel(ord);
        return reply(ord);
    }

    /** Soft delete; an unpaid open order is canceled first (its card, stock and hour are released). */
    private JsonObject deleteOrder(Req r) throws Req.ApiError {
        Store.User u = r.user();
        Store.Order ord = order(r, u);
        if (ord.status != 800 && ord.paid == 0) cancel(ord);
        ord.deleted = true;
        return o();
    }
}
