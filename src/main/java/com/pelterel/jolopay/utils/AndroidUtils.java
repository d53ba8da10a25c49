/*
 * Two lookups, each a direct call into ResourceUtil with the same arguments.
 */
package com.pelterel.jolopay.utils;

import android.content.Context;

import com.pelterel.account.util.ResourceUtil;

/**
 * 支付模块的资源查找，与账户模块共用 ResourceUtil。
 */
public class AndroidUtils {

    public static int getLayoutResIDByName(Context ctx, String name) {
        return ResourceUtil.getLayoutResIDByName(ctx, name);
    }

    public static int getIdResIDByName(Context ctx, String name) {
        return ResourceUtil.getIdResIDByName(ctx, name);
    }
}
