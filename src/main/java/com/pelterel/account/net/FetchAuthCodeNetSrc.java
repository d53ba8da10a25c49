/*
 * Requests an SMS auth code from the PPS host's /getauthcode path for a phone number and a
 * caller-chosen code type. fetchAuthCode stores both, then calls doRequest, which builds the
 * request from them. The response body is not mapped, so success yields only the base-filled code
 * and message.
 */
package com.pelterel.account.net;

import com.pelterel.account.net.beans.req.GetAuthCodeReq;
import com.pelterel.account.net.beans.req.GetAuthCodeResp;
import com.pelterel.account.util.JoloHostUtils;
import com.pelterel.fd.codec.bean.BaseResp;

/**
 * 短信验证码获取接口
 */
public class FetchAuthCodeNetSrc extends AbstractNetSource<AbstractNetData, GetAuthCodeReq, GetAuthCodeResp> {

    private int authCodeType;

    private String bindphone;

    @Override
    protected GetAuthCodeReq getRequest() {
        GetAuthCodeReq req = new GetAuthCodeReq();
        req.setAuthCodeType(authCodeType);
        req.setBindphone(bindphone);
        return req;
    }

    @Override
    protected Class<? extends BaseResp> getRespClass() {
        return GetAuthCodeResp.class;
    }

    @Override
    protected AbstractNetData parseResp(GetAuthCodeResp resp) {
        
        AbstractNetData data = new AbstractNetData();
        
        return data;
    }

    @Override
    public String getUrl() {
        return JoloHostUtils.getPPSHost() + "/getauthcode";
    }

    public void fetchAuthCode(int authCodeType, String bindphone) {
        this.authCodeType = authCodeType;
        this.bindphone = bindphone;
        doRequest();
    }
}
