/*
 * Parses the JSON text returned by an object's toString into the type that a TypeToken describes.
 * A null object or token yields null, and a plain Gson is created when none is passed.
 */
package com.dalvevia.guanguan.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class GsonUtil {

    public static <T> T fromJson(Gson gson, Object jsonObj, TypeToken<T> typeToken) {

        //判断参数的合法性
        if (jsonObj == null || typeToken == null) {
            return null;
        }

        //创建Gson对象
        if (gson == null) {
            gson = new Gson();
        }

        //解析JSON
        return gson.fromJson(jsonObj.toString(), typeToken.getType());
    }

    public static <T> T fromJson(Object jsonObj, TypeToken<T> typeToken) {
        return fromJson(null, jsonObj, typeToken);
    }



}
