/*
 * Builds a NetDataMgr whose GameInfoNetSrc requests "/getusablecoupon". parseResp reduces the
 * GameInfoResp to its CouponNumberData, and that is what callBack receives.
 */
package com.tordarex.home.datamgr;

import com.pelterel.account.net.GameInfoNetSrc;
import com.pelterel.account.net.beans.req.GameInfoResp;
import com.pelterel.account.ui.datamgr.DataManagerCallBack;
import com.pelterel.account.ui.datamgr.NetDataMgr;
import com.tordarex.home.bean.CouponNumberData;

/**
 * 获取当前用户可用的代金券张数。
 */
public class TicketUsableMgr extends NetDataMgr<CouponNumberData> {

    public TicketUsableMgr(DataManagerCallBack callBack) {
        super(new GameInfoNetSrc<CouponNumberData>("/getusablecoupon") {
            @Override
            protected CouponNumberData parseResp(GameInfoResp resp) {
                return resp.getCouponNumber();
            }
        }, callBack);
    }
}
