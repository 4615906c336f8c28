/*
 * Gson model of an ad entry: a type code that picks none, image or web content, plus a content URL
 * and an action URL. AdDataTypeAdapter turns the numeric code into the enum once it is registered
 * on a Gson.
 */
package com.dalvevia.guanguan.Model;

import com.google.gson.annotations.SerializedName;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

public class AdDataItem {

    @SerializedName("type")
    public AdDataType type;
    @SerializedName("source_url")
    public String contentUrl;
    @SerializedName("detail_url")
    public String actionUrl;

    /**
     * 广告类型，0表示关闭，1表示图片，2表示HTML
     */
    public enum AdDataType {
        NONE,
        IMAGE,
        WEB
    }

    public static class AdDataTypeAdapter implements JsonDeserializer<AdDataType> {

        @Override
        public AdDataType deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            // Maps the JSON number by ordinal, so 1 gives IMAGE and 2 gives WEB, and 3 or more
            // yields null.
            if (json.getAsInt() < AdDataType.values().length) {
                return AdDataType.values()[json.getAsInt()];
            }
            return null;
        }

    }

}
