/*
 * Request body for real-name verification: real name, ID card number and game code. Only the ID
 * number has a getter; the other two fields are write-only here.
 */
package com.pelterel.account.net.beans.req;

import com.pelterel.fd.codec.bean.BaseReq;

public class RealNameAuthReq extends BaseReq {

    private String realName;
    private String idCardNo;
    private String gameCode;

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getIdCardNo() {
        return idCardNo;
    }

    public void setIdCardNo(String idCardNo) {
        this.idCardNo = idCardNo;
    }

    public void setGameCode(String gameCode) {
        this.gameCode = gameCode;
    }
}
