/*
 * Serializable Gson model of one delivery address, linked to a user through client_id.
 */
package com.dalvevia.guanguan.Model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 地址信息类
 */
public class AddressItem implements Serializable{

    @SerializedName("deliver_id")
    public int id;

    @SerializedName("address")
    public String address;

    @SerializedName("client_id")
    public int userId;

}
