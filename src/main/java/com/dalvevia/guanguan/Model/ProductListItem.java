/*
 * Flat product summary for lists, filled by Gson from the SerializedName keys. It shares key names
 * with ProductDetailItem but has no adapters and is not Serializable.
 */
package com.dalvevia.guanguan.Model;

import com.google.gson.annotations.SerializedName;

public class ProductListItem {
    @SerializedName("product_id")
    public int id;

    @SerializedName("product_name")
    public String name;

    @SerializedName("price")
    public float price;

    @SerializedName("price_sale")
    public float salesPrice;

    @SerializedName("cover_url")
    public String coverUrl;

    @SerializedName("valid_date")
    public int leftTimeInSeconds;

    @SerializedName("product_num")
    public int leftNumber;

    @SerializedName("studio_id")
    public int studioId;
}
