/*
 * Serializable Gson model of a user profile with id, mobile, name, avatar URL and latest delivery
 * address. AddressItemAdapter parses that nested address through GsonUtil.
 */
package com.dalvevia.guanguan.Model;

import com.dalvevia.guanguan.util.GsonUtil;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.io.Serializable;
import java.lang.reflect.Type;

/**
 * 用户信息类
 */
public class ClientItem implements Serializable{

    @SerializedName("client_id")
    public int id;

    @SerializedName("mobile")
    public String mobile;

    @SerializedName("username")
    public String name;

    @SerializedName("icon_url")
    public String headImageUrl;

    @SerializedName("deliver_address")
    public AddressItem latestAddress;

    public static class AddressItemAdapter implements JsonDeserializer<AddressItem> {

        @Override
        public AddressItem deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            AddressItem item = null;
            // Any exception thrown here, including getAsJsonObject on a value that is not a JSON
            // object, is printed and swallowed. The address then becomes null instead of failing
            // the whole ClientItem.
            try {
                item = GsonUtil.fromJson(json.getAsJsonObject(), new TypeToken<AddressItem>() {
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            return item;
        }

    }

}
