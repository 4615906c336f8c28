package com.dalvevia.guanguan.Model;

import com.google.gson.a.c;
import com.google.gson.o;
import com.google.gson.p;
import com.google.gson.q;

import java.lang.reflect.Type;

public class AdDataItem {

    @c(a = "type")
    public AdDataType type;
    @c(a = "source_url")
    public String contentUrl;
    @c(a = "detail_url")
    public String actionUrl;

    /**
     * 广告类型，0表示关闭，1表示图片，2表示HTML
     */
    public enum AdDataType {
        NONE,
        IMAGE,
        WEB
    }

    public static class AdDataTypeAdapter implements p<AdDataType> {

        @Override
        public AdDataType deserialize(q json, Type typeOfT, o context) {
            // Maps by ordinal, matching the javadoc codes: 0 NONE, 1 IMAGE, 2 WEB. Reordering the
            // constants breaks this, and codes from 3 up give null.
            if (json.e() < AdDataType.values().length) {
                return AdDataType.values()[json.e()];
            }
            return null;
        }

    }

}
