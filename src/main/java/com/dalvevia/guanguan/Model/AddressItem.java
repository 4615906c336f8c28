package com.dalvevia.guanguan.Model;

import com.google.gson.a.c;

import java.io.Serializable;

/**
 * 地址信息类
 */
public class AddressItem implements Serializable{

    /**
     * Must stay Serializable: ClientItem, also Serializable, holds one in latestAddress.
     */
    @c(a = "deliver_id")
    public int id;

    @c(a = "address")
    public String address;

    @c(a = "client_id")
    public int userId;

}
