/*
 * Small tag with id, title and description read by Gson, Serializable so it can travel inside the
 * Serializable StudioListItem.
 */
package com.dalvevia.guanguan.Model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TagItem implements Serializable {

    @SerializedName("title")
    public String title;

    @SerializedName("discr")
    public String description;

    @SerializedName("id")
    public int id;
}
