/*
 * Looks up resource ids by name for four resource types, each one delegating to getResIDByName.
 */
package com.pelterel.account.util;

import android.content.Context;

/**
 * 按名称查找宿主应用包内的资源 id，找不到时为 0。
 */
public class ResourceUtil {

    /**
     * Searches the package of ctx, so the resource must be packaged in the host app. The name
     * carries no type prefix, for example "jolo_update_dialog" with type "layout".
     */
    private static int getResIDByName(Context ctx, String name, String type) {
        return ctx.getResources().getIdentifier(name, type, ctx.getPackageName());
    }

    public static int getDrawableResIDByName(Context ctx, String name) {
        return getResIDByName(ctx, name, "drawable");
    }

    public static int getStringResIDByName(Context ctx, String name) {
        return getResIDByName(ctx, name, "string");
    }

    public static int getLayoutResIDByName(Context ctx, String name) {
        return getResIDByName(ctx, name, "layout");
    }

    public static int getIdResIDByName(Context ctx, String name) {
        return getResIDByName(ctx, name, "id");
    }
}
