/*
 * One measurement entry of a product, an id with its title and unit, filled by Gson and
 * Serializable like the ProductDetailItem list holding it.
 */
package com.dalvevia.guanguan.Model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ProductMeasureItem implements Serializable{

    @SerializedName("id")
    public int id;
    @SerializedName("title")
    public String title;
    @SerializedName("unit")
    public String unit;
}
