/*
 * Builds a NetDataMgr whose GameInfoNetSrc requests "/getcontactconfig". parseResp narrows the
 * shared GameInfoResp to its ContactConfig, and the result goes to callBack.
 */
package com.tordarex.home.datamgr;

import com.pelterel.account.net.GameInfoNetSrc;
import com.pelterel.account.net.beans.req.GameInfoResp;
import com.pelterel.account.ui.datamgr.DataManagerCallBack;
import com.pelterel.account.ui.datamgr.NetDataMgr;
import com.tordarex.home.bean.ContactConfig;

/**
 * 获取合作方联系方式。
 */
public class ContactConfigMgr extends NetDataMgr<ContactConfig> {

    public ContactConfigMgr(DataManagerCallBack callBack) {
        super(new GameInfoNetSrc<ContactConfig>("/getcontactconfig") {
            @Override
            protected ContactConfig parseResp(GameInfoResp resp) {
                return resp.getContactConfig();
            }
        }, callBack);
    }
}
