/*
 * Reads the host app's label and shows toasts that replace one another through a single static
 * Toast.
 */
package com.tordarex.home.utils;

import android.content.Context;
import android.widget.Toast;

public class CommonUtils {

    private static Toast singleToast;

    public static String getApplicationName(Context ctx) {
        return ctx.getApplicationInfo().loadLabel(ctx.getPackageManager()).toString();
    }

    public static void showSingleToast(Context ctx, int resId) {
        showSingleToast(ctx, ctx.getString(resId));
    }

    /** 同一时间只显示一个提示，新的提示替换旧的 */
    public static void showSingleToast(Context ctx, String msg) {
        // The previous toast is cancelled, so rapid calls show only the newest message instead of
        // queueing.
        if (singleToast != null) {
            singleToast.cancel();
        }
        // Uses the application context, so the stored toast never keeps an activity alive.
        singleToast = Toast.makeText(ctx.getApplicationContext(), msg, Toast.LENGTH_SHORT);
        singleToast.show();
    }
}
