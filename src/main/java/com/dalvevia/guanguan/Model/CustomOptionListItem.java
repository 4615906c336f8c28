/*
 * Gson model of one option group: its settle id, selection mode, title, options and the most
 * options that may be chosen. Its two adapters read each option through GsonUtil and the mode code
 * by ordinal. CustomOptionContainerItem.OptionListItemAdapter registers both adapters on its
 * private Gson.
 */
package com.dalvevia.guanguan.Model;

import com.dalvevia.guanguan.util.GsonUtil;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class CustomOptionListItem {

    @SerializedName("settle_id")
    public int id;

    @SerializedName("type")
    public OPTION_TYPE type;

    @SerializedName("title")
    public String title;

    @SerializedName("options")
    public ArrayList<CustomOptionItem> items;

    @SerializedName("max_length")
    public int maxSelectCount;

    /**
     * 预定类型，0表示普通预定，1表示仅选择区域，2表示选择具体页数
     */
    public enum OPTION_TYPE {
        None,
        Area,
        Selections
    }

    public static class OptionItemAdapter implements JsonDeserializer<CustomOptionItem> {

        @Override
        public CustomOptionItem deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            // Delegates to GsonUtil's parsing and ignores the context argument.
            CustomOptionItem item = GsonUtil.fromJson(json.getAsJsonObject(), new TypeToken<CustomOptionItem>() {
            });
            return item;
        }

    }

    public static class OptionTypeAdapter implements JsonDeserializer<OPTION_TYPE> {

        @Override
        public OPTION_TYPE deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            // 0 gives None, 1 gives Area and 2 gives Selections, matching the enum's doc, while 3
            // or more yields null.
            if (json.getAsInt() < OPTION_TYPE.values().length) {
                return OPTION_TYPE.values()[json.getAsInt()];
            }
            return null;
        }

    }
}
