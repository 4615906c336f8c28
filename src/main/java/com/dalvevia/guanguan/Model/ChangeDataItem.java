package com.dalvevia.guanguan.Model;

import com.google.gson.a.c;
import com.google.gson.o;
import com.google.gson.p;
import com.google.gson.q;

import java.lang.reflect.Type;

public class ChangeDataItem {

    @c(a = "type")
    public ChangeDataType type;
    @c(a = "tip_num")
    public int number;

    public enum ChangeDataType {
        NONE,
        ORDER,
        CARD,
        PRODUCT,
        STUDIO,
        SCENE
    }

    /**
     * Ordinal mapping: 1 decodes to ORDER and 5 to SCENE. Codes from 6 up give null, so keep the
     * constant order.
     */
    public static class ChangeDataTypeAdapter implements p<ChangeDataType> {

        @Override
        public ChangeDataType deserialize(q json, Type typeOfT, o context) {
            if (json.e() < ChangeDataType.values().length) {
                return ChangeDataType.values()[json.e()];
            }
            return null;
        }

    }

}
