/*
 * Describes a scene entry with a jump type saying whether it leads to a detail, a list or a link.
 * JumpTypeAdapter converts that type to and from its ordinal number in both directions.
 */
package com.dalvevia.guanguan.Model;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.annotations.SerializedName;

import java.lang.reflect.Type;

public class SceneItem {

    /**
     * Constant order is the wire format, so 0 is NONE, 1 DETAIL, 2 LIST and 3 LINK. Reordering or
     * inserting constants changes what every number means.
     */
    public enum SCENE_JUMP_TYPE {
        NONE,
        DETAIL,
        LIST,
        LINK,
    }

    @SerializedName("title")
    public String title;

    @SerializedName("subtitle")
    public String subTitle;

    @SerializedName("tag")
    public String tagName;

    @SerializedName("url")
    public String url;

    @SerializedName("detail_id")
    public int detailId;

    /**
     * DETAIL stays when ju_type is absent, since Gson keeps field initializers when it builds the
     * object through the implicit no-arg constructor.
     */
    @SerializedName("ju_type")
    public SCENE_JUMP_TYPE jumpType = SCENE_JUMP_TYPE.DETAIL;

    @SerializedName("cover")
    public String coverUrl;

    public static class JumpTypeAdapter implements JsonDeserializer<SCENE_JUMP_TYPE>, JsonSerializer<SCENE_JUMP_TYPE>
    {
        @Override
        public SCENE_JUMP_TYPE deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            // A number at or past the constant count falls back to DETAIL: for example, 2 gives
            // LIST and 7 gives DETAIL.
            return json.getAsInt() < SCENE_JUMP_TYPE.values().length ? SCENE_JUMP_TYPE.values()[json.getAsInt()] : SCENE_JUMP_TYPE.DETAIL;
        }

        @Override
        public JsonElement serialize(SCENE_JUMP_TYPE src, Type typeOfSrc, JsonSerializationContext context) {
            return new JsonPrimitive(src.ordinal());
        }
    }
}
