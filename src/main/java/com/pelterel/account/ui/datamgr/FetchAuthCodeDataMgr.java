/*
 * Thin wrapper that connects the caller's DataManagerCallBack to one FetchAuthCodeNetSrc through a
 * NetSourceListener at construction. Each FetchAuthCode call is then forwarded to that same
 * source.
 */
package com.pelterel.account.ui.datamgr;

import com.pelterel.account.net.AbstractNetData;
import com.pelterel.account.net.FetchAuthCodeNetSrc;
import com.pelterel.account.net.NetSourceListener;

/**
 * 获取短信验证码。
 */
public class FetchAuthCodeDataMgr {

    private final FetchAuthCodeNetSrc netSrc = new FetchAuthCodeNetSrc();

    public FetchAuthCodeDataMgr(DataManagerCallBack callBack) {
        netSrc.setListener(new NetSourceListener<AbstractNetData>(callBack));
    }

    public void FetchAuthCode(int authCodeType, String phone) {
        netSrc.fetchAuthCode(authCodeType, phone);
    }
}
