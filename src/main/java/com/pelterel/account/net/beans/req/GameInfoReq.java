/*
 * GameInfoNetSrc.getRequest fills it with JoloAccoutUtil.getGameCode before each GIS request.
 */
package com.pelterel.account.net.beans.req;

import com.pelterel.fd.codec.bean.BaseReq;

/**
 * 游戏信息（GIS）配置类请求：只带游戏标识码。
 */
public class GameInfoReq extends BaseReq {

    private String gameCode;

    public void setGameCode(String gameCode) {
        this.gameCode = gameCode;
    }
}
