package com.dalvevia.guanguan.Model;

import com.google.gson.a.c;

import java.io.Serializable;

/**
 * 商品相关的颜色信息
 */
public class ProductColorItem implements Serializable{

    /**
     * Serializable class, so any added field must also be serializable.
     */
    @c(a = "color")
    public String color;

    @c(a = "id")
    public int id;

}
