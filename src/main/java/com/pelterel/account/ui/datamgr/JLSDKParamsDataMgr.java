/*
 * Requests the SDK parameters once through NetDataMgr and JLSDKParamsNetSrc, and caches a
 * successful result in a static field.
 */
package com.pelterel.account.ui.datamgr;

import android.content.Context;

import com.pelterel.account.net.JLSDKParamsNetSrc;
import com.pelterel.account.net.beans.SDKParamsData;

/**
 * 初始化时获取游戏的客服联系方式。
 */
public class JLSDKParamsDataMgr {

    private static SDKParamsData sdkParams;

    public static void initSDKParams(Context ctx) {
        new NetDataMgr<SDKParamsData>(new JLSDKParamsNetSrc(), new DataManagerCallBack() {
            @Override
            public void onBack(int what, int arg1, int arg2, Object obj) {
                if (what == 100 && obj instanceof SDKParamsData) {
                    // On failure, or when the object is of another type, the field keeps its
                    // previous value, which is null on the first run.
                    sdkParams = (SDKParamsData) obj;
                }
            }
        }).request();
    }
}
