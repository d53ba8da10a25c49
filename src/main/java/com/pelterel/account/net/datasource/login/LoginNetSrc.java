/*
 * Performs login against the /login path on the PPS host. login stores the credentials in instance
 * fields and then calls doRequest. getRequest reads those fields together with the current game
 * code, and parseResp turns the typed LoginResp into LoginData. Calling login again on the same
 * instance overwrites the stored credentials.
 */
package com.pelterel.account.net.datasource.login;

import com.pelterel.account.beans.UserBean;
import com.pelterel.account.net.AbstractNetSource;
import com.pelterel.account.net.beans.req.LoginReq;
import com.pelterel.account.net.beans.req.LoginResp;
import com.pelterel.account.util.JoloAccoutUtil;
import com.pelterel.account.util.JoloHostUtils;
import com.pelterel.fd.codec.bean.BaseResp;

/**
 * 账号密码登录。
 */
public class LoginNetSrc extends AbstractNetSource<LoginData, LoginReq, LoginResp> {

    private String username;

    private String password;

    @Override
    protected LoginData parseResp(LoginResp resp) {
        LoginData data = new LoginData();
        // The session id is folded into the UserBean here, so LoginData has no separate session
        // field.
        data.user = UserBean.convertUser(resp.getUser(), resp.getSessionid());
        data.gameSignature = resp.getGameSignature();
        data.gameSignatureInfo = resp.getGameSignatureInfo();
        return data;
    }

    @Override
    public String getUrl() {
        return JoloHostUtils.getPPSHost() + "/login";
    }

    @Override
    protected Class<? extends BaseResp> getRespClass() {
        return LoginResp.class;
    }

    @Override
    protected LoginReq getRequest() {
        LoginReq req = new LoginReq();
        req.setUsername(username);
        req.setPassword(password);
        req.setGameCode(JoloAccoutUtil.getGameCode());
        return req;
    }

    /**
     * The fields are set before doRequest so that getRequest sees this call's credentials.
     */
    public void login(String username, String password) {
        this.username = username;
        this.password = password;
        doRequest();
    }
}
