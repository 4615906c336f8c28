/*
 * Gson model that pairs an HTML string with a list of option groups. OptionListItemAdapter parses
 * each group with its own Gson, which knows how to read the nested option items and the numeric
 * option type.
 */
package com.dalvevia.guanguan.Model;

import com.dalvevia.guanguan.util.GsonUtil;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class CustomOptionContainerItem {

    @SerializedName("html")
    public String htmlString;

    @SerializedName("items")
    public ArrayList<CustomOptionListItem> items;

    public static class OptionListItemAdapter implements JsonDeserializer<CustomOptionListItem> {

        /**
         * Built once in the constructor and reused for every list item this adapter instance
         * parses.
         */
        private Gson gson = null;

        public OptionListItemAdapter() {
            GsonBuilder builder = new GsonBuilder();
            builder.registerTypeAdapter(CustomOptionItem.class, new CustomOptionListItem.OptionItemAdapter());
            builder.registerTypeAdapter(CustomOptionListItem.OPTION_TYPE.class, new CustomOptionListItem.OptionTypeAdapter());
            gson = builder.create();
        }

        @Override
        public CustomOptionListItem deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            // The context argument is not used, so this private gson, not the outer one, decides
            // how the nested options and the type field are read.
            CustomOptionListItem item = GsonUtil.fromJson(gson, json.getAsJsonObject(), new TypeToken<CustomOptionListItem>() {
            });
            return item;
        }

    }

}
