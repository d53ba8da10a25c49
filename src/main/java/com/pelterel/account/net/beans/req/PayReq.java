/*
 * Request body for a direct payment: the order string and its sign, with the session id and game
 * code. The four fields are plain strings with no validation. The sign belongs to the order string
 * sent with it, so change them as a pair.
 */
package com.pelterel.account.net.beans.req;

import com.pelterel.fd.codec.bean.BaseReq;

/**
 * 直接支付：游戏的订单串和它的签名，连同用户的会话。
 */
public class PayReq extends BaseReq {

    private String order;
    private String sign;
    private String sessionid;
    private String gameCode;

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getSessionid() {
        return sessionid;
    }

    public void setSessionid(String sessionid) {
        this.sessionid = sessionid;
    }

    public String getGameCode() {
        return gameCode;
    }

    public void setGameCode(String gameCode) {
        this.gameCode = gameCode;
    }
}
