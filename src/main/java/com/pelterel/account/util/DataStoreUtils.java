/*
 * Reads and writes string values in one preferences file, named by SP_LOCAL_INFO, through
 * CommonPreferences.
 */
package com.pelterel.account.util;

import android.content.Context;

import com.pelterel.jolopay.utils.CommonPreferences;

/**
 * 账户模块的本地键值保存。
 */
public class DataStoreUtils {

    private static final String SP_LOCAL_INFO = "jolo_local_info";

    public static void saveLocalInfo(Context ctx, String key, String value) {
        CommonPreferences.saveData(ctx, SP_LOCAL_INFO, key, value);
    }

    public static String readLocalInfo(Context ctx, String key) {
        // A missing key comes back as an empty string, not null; the cast expects the stored value
        // to be a String.
        return (String) CommonPreferences.getData(ctx, SP_LOCAL_INFO, key, "");
    }
}
