/*
 * Starts a one-shot ad request through NetDataMgr with GetAdInfoSrc, and stores the first suitable
 * ad in JLSDKAdvInfoDataMgr.
 */
package com.pelterel.account.ui.datamgr;

import android.content.Context;

import com.pelterel.account.net.GetAdInfoSrc;
import com.pelterel.account.net.beans.SdkAdvInfo;
import com.pelterel.account.net.beans.req.SdkAdInfoData;

/**
 * 初始化时获取游戏广告，交给 JLSDKAdvInfoDataMgr。
 */
public class GetAdInfoMgr {

    public static void initAdSdkInfo(Context ctx) {
        new NetDataMgr<SdkAdInfoData>(new GetAdInfoSrc(), new DataManagerCallBack() {
            @Override
            public void onBack(int what, int arg1, int arg2, Object obj) {
                // A failed call, an object of another type or a null list each leave the stored ad
                // unchanged.
                if (what == 100 && obj instanceof SdkAdInfoData && ((SdkAdInfoData) obj).list != null) {
                    for (SdkAdvInfo adv : ((SdkAdInfoData) obj).list) {
                        if (adv.getWebGameAd() != null) {
                            JLSDKAdvInfoDataMgr.setGameAdv(adv);
                            // Stops at the first entry whose web game ad is non-null, so any later
                            // matching entries are ignored.
                            return;
                        }
                    }
                }
            }
        }).request();
    }
}
