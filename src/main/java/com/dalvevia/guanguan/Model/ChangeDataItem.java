/*
 * Gson model of a change notice: which area changed (order, card, product, studio or scene) and a
 * tip count. ChangeDataTypeAdapter maps the type code by ordinal.
 */
package com.dalvevia.guanguan.Model;

import com.google.gson.annotations.SerializedName;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

public class ChangeDataItem {

    @SerializedName("type")
    public ChangeDataType type;
    @SerializedName("tip_num")
    public int number;

    public enum ChangeDataType {
        NONE,
        ORDER,
        CARD,
        PRODUCT,
        STUDIO,
        SCENE
    }

    public static class ChangeDataTypeAdapter implements JsonDeserializer<ChangeDataType> {

        @Override
        public ChangeDataType deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            // For example, 3 gives PRODUCT and 5 gives SCENE, while 6 or more yields null.
            if (json.getAsInt() < ChangeDataType.values().length) {
                return ChangeDataType.values()[json.getAsInt()];
            }
            return null;
        }

    }

}
