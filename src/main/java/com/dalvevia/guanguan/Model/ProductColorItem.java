/*
 * Serializable Gson model of a product color: its color value and id.
 */
package com.dalvevia.guanguan.Model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 商品相关的颜色信息
 */
public class ProductColorItem implements Serializable{

    @SerializedName("color")
    public String color;

    @SerializedName("id")
    public int id;

}
