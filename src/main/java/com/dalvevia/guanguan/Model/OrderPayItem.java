package com.dalvevia.guanguan.Model;

import com.dalvevia.guanguan.GlobalConfig.API_BOOLEAN;
import com.dalvevia.guanguan.GlobalConfig.ORDER_PAY_TYPE;
import com.google.gson.a.c;
import com.google.gson.o;
import com.google.gson.p;
import com.google.gson.q;

import java.io.Serializable;
import java.lang.reflect.Type;

/**
 * Serializable because OrderItem, itself Serializable, keeps these in paiedList.
 */
public class OrderPayItem implements Serializable{

    // 支付记录ID
    @c(a = "id")
    public long id;

    // 微信/支付宝支付号
    @c(a = "client_pay_order_id")
    public String paiedNumber;

    // 支付金额
    @c(a = "amount")
    public float amount;

    // 支付类型
    @c(a = "pay_type")
    public ORDER_PAY_TYPE payType;

    // 是否非摄影商加价
    @c(a = "amount_type")
    public API_BOOLEAN isNotStudioCustomFee;

    // 付款人
    @c(a = "client_payer")
    public String paiedUser;

    public static class OrderPayTypeAdapter implements p<ORDER_PAY_TYPE> {

        @Override
        public ORDER_PAY_TYPE deserialize(q json, Type typeOfT, o context) {
            // Ordinal mapping: the code indexes ORDER_PAY_TYPE.values() in declaration order.
            // Codes at or past its length give null.
            if (json.e() < ORDER_PAY_TYPE.values().length) {
                return ORDER_PAY_TYPE.values()[json.e()];
            }
            return null;
        }

    }

}
