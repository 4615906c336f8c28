/*
 * Groups a list of sale items with a remaining-time value and a total, as Gson reads them from
 * valid_date, total and items.
 */
package com.dalvevia.guanguan.Model;

import com.dalvevia.guanguan.util.GsonUtil;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class SalesContainerItem {

    @SerializedName("valid_date")
    public int leftTimeInSeconds;

    @SerializedName("total")
    public int total;

    @SerializedName("items")
    public ArrayList<SalesListItem> salesListItems;

    public static class SalesContainerItemJsonAdapter implements JsonDeserializer<SalesListItem>{

        @Override
        public SalesListItem deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            // Element adapter for the items list: each entry is parsed through GsonUtil into a
            // SalesListItem, and it applies only if registered for SalesListItem.
            SalesListItem item = GsonUtil.fromJson(json, new TypeToken<SalesListItem>(){});
            return item;
        }
    }
}
