/*
 * Serializable Gson model of an HTML fragment shown on a page, with an icon URL and a title.
 */
package com.dalvevia.guanguan.Model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 页面上的html内容片段
 */
public class HtmlListItem implements Serializable{

    @SerializedName("icon_url")
    public String iconUrl;

    @SerializedName("title")
    public String title;

    @SerializedName("content")
    public String htmlContent;

}
