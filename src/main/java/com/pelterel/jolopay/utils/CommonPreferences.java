/*
 * Wraps private SharedPreferences files named by the caller. saveData picks the typed put from the
 * runtime class of the value and commits with apply. getData picks the typed get from the class of
 * the default.
 */
package com.pelterel.jolopay.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 读写：按默认值的类型（Boolean、Integer、Long、String）读取。
 */
public class CommonPreferences {

    private static SharedPreferences getSp(Context ctx, String fileName) {
        return ctx.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    /**
     * Null removes the key. Any other type is saved as its toString; for example, Double 1.5 is
     * stored as "1.5". apply writes to disk in the background, but the next read sees the new
     * value at once.
     */
    public static void saveData(Context ctx, String fileName, String key, Object data) {
        SharedPreferences.Editor editor = getSp(ctx, fileName).edit();
        if (data instanceof Boolean) {
            editor.putBoolean(key, (Boolean) data);
        } else if (data instanceof Integer) {
            editor.putInt(key, (Integer) data);
        } else if (data instanceof Long) {
            editor.putLong(key, (Long) data);
        } else if (data == null) {
            editor.remove(key);
        } else {
            editor.putString(key, data.toString());
        }
        editor.apply();
    }

    /**
     * A null default, or a default of any type outside the three checked, reads a String, so such
     * a default must be a String or null. The default's type must also match what was saved under
     * the key, or SharedPreferences throws ClassCastException.
     */
    public static Object getData(Context ctx, String fileName, String key, Object defValue) {
        SharedPreferences sp = getSp(ctx, fileName);
        if (defValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defValue);
        } else if (defValue instanceof Integer) {
            return sp.getInt(key, (Integer) defValue);
        } else if (defValue instanceof Long) {
            return sp.getLong(key, (Long) defValue);
        }
        return sp.getString(key, (String) defValue);
    }

    public static void clear(Context ctx, String fileName) {
        getSp(ctx, fileName).edit().clear().apply();
    }
}
