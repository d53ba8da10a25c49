/*
 * Builds a NetDataMgr for "/getsdkconfig" through GameInfoNetSrc. parseResp picks the SdkConfig
 * from the shared GameInfoResp, and callBack receives it.
 */
package com.tordarex.home.datamgr;

import com.pelterel.account.net.GameInfoNetSrc;
import com.pelterel.account.net.beans.req.GameInfoResp;
import com.pelterel.account.ui.datamgr.DataManagerCallBack;
import com.pelterel.account.ui.datamgr.NetDataMgr;
import com.tordarex.home.bean.SdkConfig;

/**
 * 获取SDK 配置。
 */
public class SdkConfigMgr extends NetDataMgr<SdkConfig> {

    public SdkConfigMgr(DataManagerCallBack callBack) {
        super(new GameInfoNetSrc<SdkConfig>("/getsdkconfig") {
            @Override
            protected SdkConfig parseResp(GameInfoResp resp) {
                return resp.getSdkConfig();
            }
        }, callBack);
    }
}
