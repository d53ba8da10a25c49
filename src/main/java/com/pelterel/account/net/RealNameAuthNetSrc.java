/*
 * submit stores the name and ID number, then sends them with the game code to the PPS host and
 * maps the reply into RealNameAuthData.
 */
package com.pelterel.account.net;

import com.pelterel.account.net.beans.RealNameAuthData;
import com.pelterel.account.net.beans.req.RealNameAuthReq;
import com.pelterel.account.net.beans.req.RealNameAuthResp;
import com.pelterel.account.util.JoloAccoutUtil;
import com.pelterel.account.util.JoloHostUtils;
import com.pelterel.fd.codec.bean.BaseResp;

/**
 * 提交真实姓名和身份证号进行实名认证。
 */
public class RealNameAuthNetSrc extends AbstractNetSource<RealNameAuthData, RealNameAuthReq, RealNameAuthResp> {

    private String realName;

    private String idCardNo;

    @Override
    protected RealNameAuthData parseResp(RealNameAuthResp resp) {
        RealNameAuthData data = new RealNameAuthData();
        // A missing type becomes -1, the value VerifiedActivity.getVerrifiedData turns into
        // RESULT_CANCELED; a missing oversea becomes 0.
        data.realnameType = resp.getRealnameType() == null ? -1 : resp.getRealnameType();
        // birthday is passed through and may be null.
        data.birthday = resp.getBirthday();
        data.oversea = resp.getOversea() == null ? 0 : resp.getOversea();
        return data;
    }

    @Override
    public String getUrl() {
        return JoloHostUtils.getPPSHost() + "/realnameauth";
    }

    @Override
    protected Class<? extends BaseResp> getRespClass() {
        return RealNameAuthResp.class;
    }

    @Override
    protected RealNameAuthReq getRequest() {
        RealNameAuthReq req = new RealNameAuthReq();
        req.setRealName(realName);
        req.setIdCardNo(idCardNo);
        req.setGameCode(JoloAccoutUtil.getGameCode());
        return req;
    }

    /**
     * Fields are set before doRequest because getRequest reads them; a later submit replaces both
     * values.
     */
    public void submit(String realName, String idCardNo) {
        this.realName = realName;
        this.idCardNo = idCardNo;
        doRequest();
    }
}
