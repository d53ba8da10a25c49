/*
 * pay stores the order and signature, then starts the request. getRequest packs them with the
 * session id and game code for the PAS host.
 */
package com.pelterel.account.net;

import com.pelterel.account.net.beans.PayData;
import com.pelterel.account.net.beans.req.PayReq;
import com.pelterel.account.net.beans.req.PayResp;
import com.pelterel.account.util.JoloAccoutUtil;
import com.pelterel.account.util.JoloHostUtils;
import com.pelterel.fd.codec.bean.BaseResp;

/**
 * 把游戏的订单提交到支付服务器（PAS）。
 */
public class PayNetSrc extends AbstractNetSource<PayData, PayReq, PayResp> {

    private String order;

    private String sign;

    @Override
    protected PayData parseResp(PayResp resp) {
        PayData data = new PayData();
        // Order and sign are copied from the reply as they are.
        data.order = resp.getOrder();
        data.sign = resp.getSign();
        // A missing paid value counts as not paid.
        data.paid = Boolean.TRUE.equals(resp.getPaid());
        return data;
    }

    @Override
    public String getUrl() {
        return JoloHostUtils.getPayHost() + "directpay";
    }

    @Override
    protected Class<? extends BaseResp> getRespClass() {
        return PayResp.class;
    }

    @Override
    protected PayReq getRequest() {
        PayReq req = new PayReq();
        req.setOrder(order);
        req.setSign(sign);
        req.setSessionid(JoloAccoutUtil.getSessionId());
        req.setGameCode(JoloAccoutUtil.getGameCode());
        return req;
    }

    /**
     * getRequest reads these fields, so they are set before doRequest; a second pay call
     * overwrites the first order.
     */
    public void pay(String order, String sign) {
        this.order = order;
        this.sign = sign;
        doRequest();
    }
}
