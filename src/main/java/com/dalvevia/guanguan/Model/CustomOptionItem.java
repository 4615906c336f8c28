package com.dalvevia.guanguan.Model;

import com.google.gson.a.c;

/**
 * Parsed through CustomOptionListItem.OptionItemAdapter when read as an option element.
 */
public class CustomOptionItem {

    @c(a = "id")
    public int id;

    @c(a = "title")
    public String title;

    @c(a = "icon")
    public String imageUrl;

}
