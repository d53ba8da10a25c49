/*
 * Fetches the SDK ad list for the current game code from the GIS host's /getsdkad path. There are
 * no parameters, so callers start it with doRequest directly.
 */
package com.pelterel.account.net;

import com.pelterel.account.net.beans.req.GetSdkAdReq;
import com.pelterel.account.net.beans.req.GetSdkAdResp;
import com.pelterel.account.net.beans.req.SdkAdInfoData;
import com.pelterel.account.util.JoloAccoutUtil;
import com.pelterel.account.util.JoloHostUtils;
import com.pelterel.fd.codec.bean.BaseResp;

public class GetAdInfoSrc extends AbstractNetSource<SdkAdInfoData, GetSdkAdReq, GetSdkAdResp> {

    @Override
    protected SdkAdInfoData parseResp(GetSdkAdResp resp) {
        // The response's list is assigned as is, so a success message can carry a null list.
        SdkAdInfoData adData = new SdkAdInfoData();
        adData.list = resp.getSdkAdList();
        return adData;
    }

    @Override
    public String getUrl() {
        return JoloHostUtils.getGisHost() + "/getsdkad";
    }

    @Override
    protected Class<? extends BaseResp> getRespClass() {
        return GetSdkAdResp.class;
    }

    @Override
    protected GetSdkAdReq getRequest() {
        GetSdkAdReq req = new GetSdkAdReq();
        req.setGameCode(JoloAccoutUtil.getGameCode());
        return req;
    }
}
