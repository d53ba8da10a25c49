/*
 * Static holder for one ad. GetAdInfoMgr's listener sets it through the package-private setter,
 * and getGameAdv returns null until an ad has arrived.
 */
package com.pelterel.account.ui.datamgr;

import android.content.Context;

import com.pelterel.account.net.beans.SdkAdvInfo;

/**
 * 本次初始化取得的游戏广告，登录后展示；由 GetAdInfoMgr 获取。
 */
public class JLSDKAdvInfoDataMgr {

    private static SdkAdvInfo gameAdv;

    /** 新的初始化开始时清掉上次的广告 */
    public static void initJLSDKAdv(Context ctx) {
        gameAdv = null;
    }

    public static SdkAdvInfo getGameAdv() {
        return gameAdv;
    }

    static void setGameAdv(SdkAdvInfo adv) {
        gameAdv = adv;
    }
}
