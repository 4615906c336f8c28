package com.dalvevia.guanguan.Model;

import com.dalvevia.guanguan.util.GsonUtil;
import com.google.gson.a.c;
import com.google.gson.b.a;
import com.google.gson.o;
import com.google.gson.p;
import com.google.gson.q;

import java.io.Serializable;
import java.lang.reflect.Type;

/**
 * 用户信息类
 */
public class ClientItem implements Serializable{

    @c(a = "client_id")
    public int id;

    @c(a = "mobile")
    public String mobile;

    @c(a = "username")
    public String name;

    @c(a = "icon_url")
    public String headImageUrl;

    /**
     * AddressItem must stay Serializable because this class is Serializable.
     */
    @c(a = "deliver_address")
    public AddressItem latestAddress;

    public static class AddressItemAdapter implements p<AddressItem> {

        @Override
        public AddressItem deserialize(q json, Type typeOfT, o context) {
            AddressItem item = null;
            try {
                item = GsonUtil.fromJson(json.k(), new a<AddressItem>() {
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            return item;
        }

    }

}
