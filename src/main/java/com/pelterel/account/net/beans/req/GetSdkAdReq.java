/*
 * Request for the SDK ad list, carrying only the game code, which is write-only.
 */
package com.pelterel.account.net.beans.req;

import com.pelterel.fd.codec.bean.BaseReq;

public class GetSdkAdReq extends BaseReq {

    private String gameCode;

    public void setGameCode(String gameCode) {
        this.gameCode = gameCode;
    }
}
