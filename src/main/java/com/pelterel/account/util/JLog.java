/*
 * Writes info-level messages to the Android log under the JLog tag.
 */
package com.pelterel.account.util;

import android.util.Log;

public class JLog {

    public static void info(String msg) {
        Log.i("JLog", msg);
    }
}
