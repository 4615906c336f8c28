package com.dalvevia.guanguan.Model;

import com.dalvevia.guanguan.GlobalConfig.API_BOOLEAN;
import com.dalvevia.guanguan.GlobalConfig.ORDER_PAY_TYPE;
import com.dalvevia.guanguan.adapter.ApiBooleanDeserializer;
import com.dalvevia.guanguan.util.GsonUtil;
import com.google.gson.a.c;
import com.google.gson.b.a;
import com.google.gson.e;
import com.google.gson.l;
import com.google.gson.o;
import com.google.gson.p;
import com.google.gson.q;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * 用户订单信息类
 */
public class OrderItem implements Serializable{

    // 订单ID
    @c(a = "order_id")
    public int id;

    // 微信支付回调
    @c(a = "wechat_payback")
    public String wechatPayCallback;

    // 支付宝支付回调
    @c(a = "alipayback")
    public String alipayCallback;

    // 订单编号
    @c(a = "client_order_id")
    public String orderNumber;

    // 订单金额
    @c(a = "amount")
    public float amout;

    // 订单已支付部分
    @c(a = "amount_paied")
    public float alreadyPay;

    // 订单剩余支付部分
    @c(a = "amount_remained")
    public float remainToPay;

    // 订单商品价格
    @c(a = "order_price")
    public float orderPrice;

    // 商品封面
    @c(a = "product_cover_url")
    public String productCoverUrl;

    // 商品名称
    @c(a = "product_name")
    public String productName;

    @c(a = "product_id")
    public int productId;

    @c(a = "product_color")
    public String productColor;

    @c(a = "measure_value")
    public String measureValue;

    // 订单状态
    @c(a = "order_status")
    public ORDER_STATUS status;

    // 订单状态文本
    @c(a = "order_status_name")
    public String orderStatusName;

    // 摄影店名称
    @c(a = "studio_name")
    public String studioName;

    // 摄影店ID
    @c(a = "studio_id")
    public int studioId;

    // 订单创建日期
    @c(a = "creation_date")
    public String createDate;

    // 支付记录
    @c(a = "paid_list")
    public ArrayList<OrderPayItem> paiedList;

    // 订单类型(预订，高定)
    @c(a = "order_type")
    public API_BOOLEAN isNormalType;

    // 预订类型，表明是否分页或者分区的预订模式
    @c(a = "book_type")
    public API_BOOLEAN bookType;

    // 预约日期，根据类型可能是0个(普通预约),1个(单日期)，多个(分页/分区)
    @c(a = "book_date")
    public String[] bookDate;

    @c(a = "deliver_name")
    public String userName;

    @c(a = "deliver_mobile")
    public String userPhone;

    @c(a = "deliver_address")
    public String userAddress;

    /**
     * 订单状态
     * 格式：100，未付款；200，已付款(待确认)；300，已确认(待评论)，400，已经评论，800，已取消
     */
    public enum ORDER_STATUS {
        /**
         * Ids are server codes, not ordinals, so OrderStatusAdapter maps them with a switch. Add
         * each new status to both places.
         */
        WAIT_PAY(100),      // 待付款
        PAYING(150),        // 支付中
        PAYED(200),         // 已付款(待确认)
        COMMENT(300),       // 已确认(待评价)
        COMPLETE(400),      // 已评价
        CANCELED(800);      // 已取消

        private int id;

        private ORDER_STATUS(int _id) {
            this.id = _id;
        }

        /**
         * Returns the server code, not the ordinal: 300 for COMMENT, whose ordinal is 3.
         */
        public int getId() {
            return id;
        }

    }

    /**
     * Element adapter for paiedList. It registers the pay-type and boolean adapters so payType and
     * isNotStudioCustomFee decode through their own adapters.
     */
    public static class OrderPaiedAdapter implements p<OrderPayItem> {

        @Override
        public OrderPayItem deserialize(q json, Type typeOfT, o context) {
            // A fresh parser is built on each call; nothing is shared between records.
            l builder = new l();
            builder.a(ORDER_PAY_TYPE.class, new OrderPayItem.OrderPayTypeAdapter());
            builder.a(API_BOOLEAN.class, new ApiBooleanDeserializer());
            e gson = builder.a();
            OrderPayItem item = GsonUtil.fromJson(gson, json.k(), new a<OrderPayItem>() {
            });
            return item;
        }

    }

    /**
     * Keep the cases in step with the enum ids. A code missing here decodes to null even if the
     * enum has it.
     */
    public static class OrderStatusAdapter implements p<ORDER_STATUS> {

        @Override
        public ORDER_STATUS deserialize(q json, Type typeOfT, o context) {
            // Exact match only: 200 gives PAYED, while 250 or any unlisted code gives null, which
            // callers must handle.
            switch (json.e()) {
                case 100:
                    return ORDER_STATUS.WAIT_PAY;
                case 150:
                    return ORDER_STATUS.PAYING;
                case 200:
                    return ORDER_STATUS.PAYED;
                case 300:
                    return ORDER_STATUS.COMMENT;
                case 400:
                    return ORDER_STATUS.COMPLETE;
                case 800:
                    return ORDER_STATUS.CANCELED;
                default:
                    return null;
            }
        }

    }

}
