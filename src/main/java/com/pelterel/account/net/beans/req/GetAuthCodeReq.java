/*
 * Request body asking for an auth code: a type and the phone number. The type is boxed, so it
 * stays null until setAuthCodeType is called, and it has no getter.
 */
package com.pelterel.account.net.beans.req;

import com.pelterel.fd.codec.bean.BaseReq;

public class GetAuthCodeReq extends BaseReq {

    private Integer authCodeType;
    private String bindphone;

    public void setAuthCodeType(int authCodeType) {
        this.authCodeType = authCodeType;
    }

    public String getBindphone() {
        return bindphone;
    }

    public void setBindphone(String bindphone) {
        this.bindphone = bindphone;
    }
}
