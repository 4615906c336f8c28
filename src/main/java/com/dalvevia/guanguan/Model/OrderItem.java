/*
 * Serializable Gson model of a user order: amounts, product, studio, status, booking dates,
 * delivery contact and payment records. OrderStatusAdapter maps the server's status codes to
 * ORDER_STATUS. OrderPaiedAdapter parses each paid_list entry with its own Gson, which can read
 * the pay type and API_BOOLEAN fields. These adapters only take effect when they are registered on
 * the Gson that parses the order.
 */
package com.dalvevia.guanguan.Model;

import com.dalvevia.guanguan.GlobalConfig.API_BOOLEAN;
import com.dalvevia.guanguan.GlobalConfig.ORDER_PAY_TYPE;
import com.dalvevia.guanguan.adapter.ApiBooleanDeserializer;
import com.dalvevia.guanguan.util.GsonUtil;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * 用户订单信息类
 */
public class OrderItem implements Serializable{

    // 订单ID
    @SerializedName("order_id")
    public int id;

    // 微信支付回调
    @SerializedName("wechat_payback")
    public String wechatPayCallback;

    // 支付宝支付回调
    @SerializedName("alipayback")
    public String alipayCallback;

    // 订单编号
    @SerializedName("client_order_id")
    public String orderNumber;

    // 订单金额
    @SerializedName("amount")
    public float amout;

    // 订单已支付部分
    @SerializedName("amount_paied")
    public float alreadyPay;

    // 订单剩余支付部分
    @SerializedName("amount_remained")
    public float remainToPay;

    // 订单商品价格
    @SerializedName("order_price")
    public float orderPrice;

    // 商品封面
    @SerializedName("product_cover_url")
    public String productCoverUrl;

    // 商品名称
    @SerializedName("product_name")
    public String productName;

    @SerializedName("product_id")
    public int productId;

    @SerializedName("product_color")
    public String productColor;

    @SerializedName("measure_value")
    public String measureValue;

    // 订单状态
    @SerializedName("order_status")
    public ORDER_STATUS status;

    // 订单状态文本
    @SerializedName("order_status_name")
    public String orderStatusName;

    // 摄影店名称
    @SerializedName("studio_name")
    public String studioName;

    // 摄影店ID
    @SerializedName("studio_id")
    public int studioId;

    // 订单创建日期
    @SerializedName("creation_date")
    public String createDate;

    // 支付记录
    @SerializedName("paid_list")
    public ArrayList<OrderPayItem> paiedList;

    // 订单类型(预订，高定)
    @SerializedName("order_type")
    public API_BOOLEAN isNormalType;

    // 预订类型，表明是否分页或者分区的预订模式
    @SerializedName("book_type")
    public API_BOOLEAN bookType;

    // 预约日期，根据类型可能是0个(普通预约),1个(单日期)，多个(分页/分区)
    @SerializedName("book_date")
    public String[] bookDate;

    /**
     * Delivery contact name, phone and address, read from the deliver_* keys.
     */
    @SerializedName("deliver_name")
    public String userName;

    @SerializedName("deliver_mobile")
    public String userPhone;

    @SerializedName("deliver_address")
    public String userAddress;

    /**
     * 订单状态
     * 格式：100，未付款；200，已付款(待确认)；300，已确认(待评论)，400，已经评论，800，已取消
     */
    public enum ORDER_STATUS {
        /**
         * Each constant stores the server code it is read from, so PAYED carries 200 and CANCELED
         * carries 800.
         */
        WAIT_PAY(100),      // 待付款
        PAYING(150),        // 支付中
        PAYED(200),         // 已付款(待确认)
        COMMENT(300),       // 已确认(待评价)
        COMPLETE(400),      // 已评价
        CANCELED(800);      // 已取消

        private int id;

        private ORDER_STATUS(int id) {
            this.id = id;
        }

        /**
         * Returns the same numeric code that OrderStatusAdapter matches in its switch, so
         * converting back gives 800 for CANCELED.
         */
        public int getId() {
            return id;
        }

    }

    /**
     * Parses the OrderPayItem elements of paid_list, whose numeric pay type and API_BOOLEAN fields
     * need converters of their own.
     */
    public static class OrderPaiedAdapter implements JsonDeserializer<OrderPayItem> {

        @Override
        public OrderPayItem deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            // A new GsonBuilder and Gson are created on every call, which means once per payment
            // record in paid_list.
            GsonBuilder builder = new GsonBuilder();
            builder.registerTypeAdapter(ORDER_PAY_TYPE.class, new OrderPayItem.OrderPayTypeAdapter());
            builder.registerTypeAdapter(API_BOOLEAN.class, new ApiBooleanDeserializer());
            Gson gson = builder.create();
            // The context is not used, so the outer Gson's adapters do not apply to the record's
            // fields.
            OrderPayItem item = GsonUtil.fromJson(gson, json.getAsJsonObject(), new TypeToken<OrderPayItem>() {
            });
            return item;
        }

    }

    public static class OrderStatusAdapter implements JsonDeserializer<ORDER_STATUS> {

        @Override
        public ORDER_STATUS deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            // Matches on the code value instead of the ordinal because the codes are not 0 to 5.
            // For example, 300 gives COMMENT, while an unlisted code such as 500 yields null.
            switch (json.getAsInt()) {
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
