/*
 * Reads and writes String values in one private SharedPreferences file. The file is opened once,
 * when the class loads, from the GuanguanApplication instance, which must therefore exist before
 * first use.
 */
package com.dalvevia.guanguan.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.dalvevia.guanguan.GuanguanApplication;

/**
 * 用于进行SharedPreferences的工具类
 */
public class PrefsUtil {

    private static SharedPreferences prefs = null;
    private static String prefName = "guanguan_spf_path";

    static {
        prefs = GuanguanApplication.getInstance().getSharedPreferences(prefName, Context.MODE_PRIVATE);
    }

    /**
     * 从SharedPreferences 获取String 类型的数据
     *
     * @param key 数据对应的key
     * @return 存储的数据
     */

    public static String getString(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        } else {
            // An empty key or a missing entry yields null.
            return prefs.getString(key, null);
        }
    }
    
    /**
     * 向SharedPreferences存储数据
     *
     * @param value 要保存的数据
     * @param key 数据对应的key
     */
    public static void putString(String value, String key) {
        // Empty values or keys are dropped, so an empty string can never be stored; the value
        // comes before the key.
        if (prefs == null || TextUtils.isEmpty(value) || TextUtils.isEmpty(key)) {
            return;
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        // commit writes synchronously, and its boolean result is ignored.
        editor.commit();
    }
}
