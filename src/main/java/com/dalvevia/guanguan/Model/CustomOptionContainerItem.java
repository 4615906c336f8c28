package com.dalvevia.guanguan.Model;

import com.dalvevia.guanguan.util.GsonUtil;
import com.google.gson.a.c;
import com.google.gson.b.a;
import com.google.gson.e;
import com.google.gson.l;
import com.google.gson.o;
import com.google.gson.p;
import com.google.gson.q;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class CustomOptionContainerItem {

    @c(a = "html")
    public String htmlString;

    /**
     * Each element is decoded through OptionListItemAdapter.
     */
    @c(a = "items")
    public ArrayList<CustomOptionListItem> items;

    public static class OptionListItemAdapter implements p<CustomOptionListItem> {

        private e gson = null;

        /**
         * Builds the parser once per adapter and reuses it for every element. It registers the
         * option-item and option-type adapters so nested options and type decode by those rules.
         */
        public OptionListItemAdapter() {
            l builder = new l();
            builder.a(CustomOptionItem.class, new CustomOptionListItem.OptionItemAdapter());
            builder.a(CustomOptionListItem.OPTION_TYPE.class, new CustomOptionListItem.OptionTypeAdapter());
            gson = builder.a();
        }

        @Override
        public CustomOptionListItem deserialize(q json, Type typeOfT, o context) {
            CustomOptionListItem item = null;
            item = GsonUtil.fromJson(gson, json.k(), new a<CustomOptionListItem>() {
            });
            return item;
        }

    }

}
