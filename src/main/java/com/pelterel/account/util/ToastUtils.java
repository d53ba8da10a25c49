/*
 * Shows a short toast on the given context, from either a string resource id or a literal message.
 */
package com.pelterel.account.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    public static void showToast(Context ctx, int resId) {
        Toast.makeText(ctx, resId, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context ctx, String msg) {
        Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
    }
}
