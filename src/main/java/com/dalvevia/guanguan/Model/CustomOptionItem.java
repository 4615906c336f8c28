/*
 * Gson model of one selectable option: id, title and icon URL.
 */
package com.dalvevia.guanguan.Model;

import com.google.gson.annotations.SerializedName;

public class CustomOptionItem {

    @SerializedName("id")
    public int id;

    @SerializedName("title")
    public String title;

    @SerializedName("icon")
    public String imageUrl;

}
