/*
 * Gson model of a card coupon with its value, type, validity dates and status. The two adapters
 * convert numeric codes into CARD_STATUS and CARD_TYPE once they are registered on a Gson.
 */
package com.dalvevia.guanguan.Model;

import com.google.gson.annotations.SerializedName;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

public class CardItem {

    // 卡券ID
    @SerializedName("id")
    public int id;

    // 卡券名称
    @SerializedName("title")
    public String name;

    // 卡券价值
    @SerializedName("amount")
    public float value;

    // 卡券类型
    @SerializedName("amount_type")
    public CARD_TYPE type;

    // 卡券描述
    @SerializedName("content")
    public String description;

    // 卡券开始时间
    @SerializedName("valid_start_date")
    public String startTime;

    // 卡券结束时间
    @SerializedName("valid_end_date")
    public String endTime;

    /**
     * Stays EXPIRED when the JSON has no status key, because Gson keeps this initializer when it
     * builds the object through the default constructor.
     */
    @SerializedName("status")
    public CARD_STATUS status = CARD_STATUS.EXPIRED;

    /**
     * Declaration order matches ids 0 to 3, so the ordinal lookup in CardStatusAdapter and getId
     * give the same number for each constant.
     */
    public enum CARD_STATUS {
        NONE(0),
        UNUSED(1),
        USED(2),
        EXPIRED(3);

        private int id;

        private CARD_STATUS(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }

    }

    public enum CARD_TYPE {
        NONE,
        VALUE,
        DISCOUNT
    }

    public static class CardStatusAdapter implements JsonDeserializer<CARD_STATUS> {

        @Override
        public CARD_STATUS deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            // Ordinal lookup, so 2 gives USED, while a value of 4 or more falls back to NONE
            // instead of null.
            if (json.getAsInt() < CARD_STATUS.values().length) {
                return CARD_STATUS.values()[json.getAsInt()];
            }
            return CARD_STATUS.NONE;
        }

    }

    public static class CardTypeAdapter implements JsonDeserializer<CARD_TYPE> {

        @Override
        public CARD_TYPE deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            // 1 gives VALUE and 2 gives DISCOUNT, while 3 or more yields null.
            if (json.getAsInt() < CARD_TYPE.values().length) {
                return CARD_TYPE.values()[json.getAsInt()];
            }
            return null;
        }

    }

}
