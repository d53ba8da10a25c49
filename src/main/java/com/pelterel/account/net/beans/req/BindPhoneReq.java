/*
 * Request for binding a phone: verification code, phone number, code type and game code.
 */
package com.pelterel.account.net.beans.req;

import com.pelterel.fd.codec.bean.BaseReq;

public class BindPhoneReq extends BaseReq {

    private String authCode;
    private String bindphone;
    private Integer authCodeType;
    private String gameCode;

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public String getBindphone() {
        return bindphone;
    }

    public void setBindphone(String bindphone) {
        this.bindphone = bindphone;
    }

    /**
     * Takes an int and boxes it, so authCodeType is null only while this setter has not been
     * called.
     */
    public void setAuthCodeType(int authCodeType) {
        this.authCodeType = authCodeType;
    }

    public void setGameCode(String gameCode) {
        this.gameCode = gameCode;
    }
}
