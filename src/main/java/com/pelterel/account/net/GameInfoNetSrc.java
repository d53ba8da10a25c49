package com.pelterel.account.net;

import com.pelterel.account.net.beans.req.GameInfoReq;
import com.pelterel.account.net.beans.req.GameInfoResp;
import com.pelterel.account.util.JoloAccoutUtil;
import com.pelterel.account.util.JoloHostUtils;
import com.pelterel.fd.codec.bean.BaseResp;

import java.util.function.Function;

/**
 * 游戏信息（GIS）的配置类接口：每个接口有自己的路径，从响应中取出自己的那一项。
 */
public class GameInfoNetSrc<T extends AbstractNetData> extends AbstractNetSource<T, GameInfoReq, GameInfoResp> {

    private final String path;

    private final Function<GameInfoResp, T> reader;

    public GameInfoNetSrc(String path, Function<GameInfoResp, T> reader) {
        this.path = path;
        this.reader = reader;
    }

    @Override
    protected T parseResp(GameInfoResp resp) {
        return reader.apply(resp);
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
