/*
 * Login response fields as they arrive. LoginNetSrc.parseResp copies the two signature strings
 * unchanged into LoginData and combines the user and the session id into a single UserBean.
 */
package com.pelterel.account.net.beans.req;

import com.pelterel.account.net.beans.User;
import com.pelterel.fd.codec.bean.BaseResp;

/**
 * 登录结果：用户、会话，以及游戏用来校验用户的签名和被签名的字符串。
 */
public class LoginResp extends BaseResp {

    private User user;
    /**
     * Passed together with the user to UserBean.convertUser, so the session travels inside the
     * converted UserBean rather than as a separate field of LoginData.
     */
    private String sessionid;
    private String gameSignature;
    private String gameSignatureInfo;

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public String getSessionid() {
        return sessionid;
    }

    public void setSessionid(String sessionid) {
        this.sessionid = sessionid;
    }

    public String getGameSignature() {
        return gameSignature;
    }

    public void setGameSignature(String gameSignature) {
        this.gameSignature = gameSignature;
    }

    public String getGameSignatureInfo() {
        return gameSignatureInfo;
    }

    public void setGameSignatureInfo(String gameSignatureInfo) {
        this.gameSignatureInfo = gameSignatureInfo;
    }
}
