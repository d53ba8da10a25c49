/*
 * Builds a NetDataMgr around a GameInfoNetSrc for "/getgameupdate". parseResp takes the
 * SdkForceUpdateConfig out of the shared GameInfoResp, and the result is handed to callBack.
 */
package com.tordarex.home.datamgr;

import com.pelterel.account.net.GameInfoNetSrc;
import com.pelterel.account.net.beans.req.GameInfoResp;
import com.pelterel.account.ui.datamgr.DataManagerCallBack;
import com.pelterel.account.ui.datamgr.NetDataMgr;
import com.tordarex.home.bean.SdkForceUpdateConfig;

/**
 * 获取游戏的最新版本。
 */
public class GameUpdateMgr extends NetDataMgr<SdkForceUpdateConfig> {

    public GameUpdateMgr(DataManagerCallBack callBack) {
        super(new GameInfoNetSrc<SdkForceUpdateConfig>("/getgameupdate") {
            @Override
            protected SdkForceUpdateConfig parseResp(GameInfoResp resp) {
                return resp.getForceUpdateConfig();
            }
        }, callBack);
    }
}
