/*
 * Studio entry for lists, filled by Gson, with FlagAdapter turning the flag object into a TagItem.
 * It is Serializable, and TagItem is too, so an item with its flag can go through Java
 * serialization.
 */
package com.dalvevia.guanguan.Model;

import com.dalvevia.guanguan.util.GsonUtil;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;

public class StudioListItem implements Serializable {

    @SerializedName("studio_id")
    public int id;

    @SerializedName("studio_name")
    public String name;

    @SerializedName("region_name")
    public String city;

    @SerializedName("cover_url")
    public String coverUrl;

    @SerializedName("summary")
    public String descriptionTitle;

    @SerializedName("distance")
    public float distance;

    @SerializedName("flag")
    public TagItem flagItem;

    public static class FlagAdapter implements JsonDeserializer<TagItem>
    {
        @Override
        public TagItem deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            // Returns null after printing the stack trace on any parse failure, so a malformed
            // flag leaves flagItem null while the rest of the item still loads.
            TagItem item = null;
            try {
                item = GsonUtil.fromJson(json.getAsJsonObject(), new TypeToken<TagItem>(){});
            }catch (Exception e){
                e.printStackTrace();
            }
            return item;
        }
    }

}
