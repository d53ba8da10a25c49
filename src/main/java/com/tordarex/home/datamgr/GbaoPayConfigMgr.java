/*
 * Builds a NetDataMgr whose GameInfoNetSrc calls "/getgbaopayconfig". parseResp keeps only the
 * GbaoPayConfig part of the GameInfoResp, which is then delivered to callBack.
 */
package com.tordarex.home.datamgr;

import com.pelterel.account.net.GameInfoNetSrc;
import com.pelterel.account.net.beans.req.GameInfoResp;
import com.pelterel.account.ui.datamgr.DataManagerCallBack;
import com.pelterel.account.ui.datamgr.NetDataMgr;
import com.tordarex.home.bean.GbaoPayConfig;

/**
 * 获取G 宝支付配置。
 */
public class GbaoPayConfigMgr extends NetDataMgr<GbaoPayConfig> {

    public GbaoPayConfigMgr(DataManagerCallBack callBack) {
        super(new GameInfoNetSrc<GbaoPayConfig>("/getgbaopayconfig") {
            @Override
            protected GbaoPayConfig parseResp(GameInfoResp resp) {
                return resp.getGbaoPayConfig();
            }
        }, callBack);
    }
}
