package com.dalvevia.guanguan.Model;

import com.google.gson.a.c;

import java.io.Serializable;

/**
 * 页面上的html内容片段
 */
public class HtmlListItem implements Serializable{

    /**
     * Serializable class, so any added field must also be serializable.
     */
    @c(a = "icon_url")
    public String iconUrl;

    @c(a = "title")
    public String title;

    @c(a = "content")
    public String htmlContent;

}
