/*
 * Sends a request holding only the game code to the GIS host plus a fixed path, and decodes the
 * reply as GameInfoResp. Each subclass picks its path and the item it takes from the reply.
 */
package com.pelterel.account.net;

import com.pelterel.account.net.beans.req.GameInfoReq;
import com.pelterel.account.net.beans.req.GameInfoResp;
import com.pelterel.account.util.JoloAccoutUtil;
import com.pelterel.account.util.JoloHostUtils;
import com.pelterel.fd.codec.bean.BaseResp;

/**
 * 游戏信息（GIS）的配置类接口：每个接口有自己的路径，子类的 parseResp 从响应中取出自己的那一项。
 */
public abstract class GameInfoNetSrc<T extends AbstractNetData> extends AbstractNetSource<T, GameInfoReq, GameInfoResp> {

    private final String path;

    /**
     * path is appended to the host unchanged, so any separator must be part of it or of the host.
     */
    public GameInfoNetSrc(String path) {
        this.path = path;
    }

    @Override
    public String getUrl() {
        return JoloHostUtils.getGisHost() + path;
    }

    @Override
    protected Class<? extends BaseResp> getRespClass() {
        return GameInfoResp.class;
    }

    @Override
    protected GameInfoReq getRequest() {
        GameInfoReq req = new GameInfoReq();
        req.setGameCode(JoloAccoutUtil.getGameCode());
        return req;
    }
}
