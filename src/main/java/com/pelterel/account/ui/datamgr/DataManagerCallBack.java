package com.pelterel.account.ui.datamgr;

/**
 * 数据管理器的结果回调，在主线程调用：what 为 100 成功，110 失败。
 */
public interface DataManagerCallBack {
    void onBack(int what, int arg1, int arg2, Object obj);
}
