/*
 * Full studio profile filled by Gson: name, booking price, images, region, designer, collection
 * state, HTML detail and distance. TagAdapter, once registered, parses the flag object into a
 * TagItem.
 */
package com.dalvevia.guanguan.Model;

import com.dalvevia.guanguan.GlobalConfig.API_BOOLEAN;
import com.dalvevia.guanguan.util.GsonUtil;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class StudioDetailItem {

    @SerializedName("studio_id")
    public int id;

    @SerializedName("studio_name")
    public String name;

    @SerializedName("book_price")
    public float bookPrice;

    @SerializedName("logo_url")
    public String logoUrl;

    @SerializedName("region_name")
    public String regionName;

    @SerializedName("desginer_name")
    public String desinerName;

    @SerializedName("share_url")
    public String shareUrl;

    @SerializedName("is_collected")
    public API_BOOLEAN isCollected;

    @SerializedName("cover_url")
    public String coverUrl;

    @SerializedName("flag")
    public TagItem tag;

    public static class TagAdapter implements JsonDeserializer<TagItem>
    {
        @Override
        public TagItem deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            // Any failure, for instance a flag sent as a string so getAsJsonObject throws, is
            // printed and yields null. That leaves tag null instead of failing the whole studio
            // parse.
            TagItem item = null;
            try {
                item = GsonUtil.fromJson(json.getAsJsonObject(), new TypeToken<TagItem>(){});
            }catch (Exception e){
                e.printStackTrace();
            }
            return item;
        }
    }

    @SerializedName("detail")
    public String htmlDetail;

    @SerializedName("introduction")
    public String introduction;

    @SerializedName("summary")
    public String summary;

    @SerializedName("desginer_logo")
    public String desinerImageUrl;

    @SerializedName("distance")
    public float distance;
}
