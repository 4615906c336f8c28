/*
 * Pairs a token string with a ClientItem, Serializable and filled by Gson, where ClientAdapter
 * parses the client with its own Gson instance.
 */
package com.dalvevia.guanguan.Model;

import com.dalvevia.guanguan.util.GsonUtil;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;

public class UserItem implements Serializable{

    @SerializedName("token")
    public String token;

    @SerializedName("client")
    public ClientItem client;

    public static class ClientAdapter implements JsonDeserializer<ClientItem>{

        @Override
        public ClientItem deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {

            // A new GsonBuilder is made on every call and registers only
            // ClientItem.AddressItemAdapter for AddressItem. Addresses inside the client therefore
            // go through that adapter, while adapters registered on the outer Gson do not apply
            // here.
            GsonBuilder gsonBuilder = new GsonBuilder();
            gsonBuilder.registerTypeAdapter(AddressItem.class, new ClientItem.AddressItemAdapter());
            ClientItem item = GsonUtil.fromJson(gsonBuilder.create(), json.getAsJsonObject(), new TypeToken<ClientItem>() {});
            return item;
        }
    }
}
