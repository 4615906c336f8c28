package com.dalvevia.guanguan.Model;

import com.dalvevia.guanguan.util.GsonUtil;
import com.google.gson.a.c;
import com.google.gson.b.a;
import com.google.gson.o;
import com.google.gson.p;
import com.google.gson.q;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class CustomOptionListItem {

    @c(a = "settle_id")
    public int id;

    @c(a = "type")
    public OPTION_TYPE type;

    @c(a = "title")
    public String title;

    @c(a = "options")
    public ArrayList<CustomOptionItem> items;

    @c(a = "max_length")
    public int maxSelectCount;

    /**
     * 预定类型，0表示普通预定，1表示仅选择区域，2表示选择具体页数
     */
    public enum OPTION_TYPE {
        None,
        Area,
        Selections
    }

    /**
     * Parses with GsonUtil's one-argument fromJson, without the adapters registered on
     * OptionListItemAdapter's parser.
     */
    public static class OptionItemAdapter implements p<CustomOptionItem> {

        @Override
        public CustomOptionItem deserialize(q json, Type typeOfT, o context) {
            CustomOptionItem item = null;
            item = GsonUtil.fromJson(json.k(), new a<CustomOptionItem>() {
            });
            return item;
        }

    }

    public static class OptionTypeAdapter implements p<OPTION_TYPE> {

        @Override
        public OPTION_TYPE deserialize(q json, Type typeOfT, o context) {
            // Ordinal mapping per the javadoc: 0 None, 1 Area, 2 Selections. Codes from 3 up give
            // null, so keep the order.
            if (json.e() < OPTION_TYPE.values().length) {
                return OPTION_TYPE.values()[json.e()];
            }
            return null;
        }

    }
}
