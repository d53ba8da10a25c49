/*
 * Binds a network source to a callback by installing a NetSourceListener in the constructor.
 * request then only calls the source's doRequest, so the listener is set before any request from
 * this manager.
 */
package com.pelterel.account.ui.datamgr;

import com.pelterel.account.net.AbstractNetData;
import com.pelterel.account.net.AbstractNetSource;
import com.pelterel.account.net.NetSourceListener;

/**
 * 数据管理器：通过一个网络数据源请求，结果在主线程交给回调。
 */
public class NetDataMgr<T extends AbstractNetData> {

    private final AbstractNetSource<T, ?, ?> netSrc;

    public NetDataMgr(AbstractNetSource<T, ?, ?> netSrc, DataManagerCallBack callBack) {
        this.netSrc = netSrc;
        netSrc.setListener(new NetSourceListener<T>(callBack));
    }

    public void request() {
        netSrc.doRequest();
    }
}
