/*
 * Serializable Gson model of one payment record on an order: id, external pay number, amount, pay
 * type, fee flag and payer. OrderPayTypeAdapter maps the pay type code to ORDER_PAY_TYPE by
 * ordinal.
 */
package com.dalvevia.guanguan.Model;

import com.dalvevia.guanguan.GlobalConfig.API_BOOLEAN;
import com.dalvevia.guanguan.GlobalConfig.ORDER_PAY_TYPE;
import com.google.gson.annotations.SerializedName;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.io.Serializable;
import java.lang.reflect.Type;

public class OrderPayItem implements Serializable{

    // 支付记录ID
    @SerializedName("id")
    public long id;

    // 微信/支付宝支付号
    @SerializedName("client_pay_order_id")
    public String paiedNumber;

    // 支付金额
    @SerializedName("amount")
    public float amount;

    // 支付类型
    @SerializedName("pay_type")
    public ORDER_PAY_TYPE payType;

    // 是否非摄影商加价
    @SerializedName("amount_type")
    public API_BOOLEAN isNotStudioCustomFee;

    // 付款人
    @SerializedName("client_payer")
    public String paiedUser;

    public static class OrderPayTypeAdapter implements JsonDeserializer<ORDER_PAY_TYPE> {

        @Override
        public ORDER_PAY_TYPE deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            // Index n selects the n-th declared ORDER_PAY_TYPE constant, and an index at or past
            // the number of constants yields null.
            if (json.getAsInt() < ORDER_PAY_TYPE.values().length) {
                return ORDER_PAY_TYPE.values()[json.getAsInt()];
            }
            return null;
        }

    }

}
