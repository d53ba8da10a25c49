/*
 * Posts results from any thread onto the main looper before calling the callback.
 */
package com.pelterel.account.net;

import android.os.Handler;
import android.os.Looper;

import com.pelterel.account.ui.datamgr.DataManagerCallBack;

/**
 * 把网络线程的结果转到主线程，交给数据管理器的回调。
 */
public class NetSourceListener<T extends AbstractNetData> {

    /**
     * Bound to the main looper, so callbacks run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final DataManagerCallBack callBack;

    public NetSourceListener(DataManagerCallBack callBack) {
        this.callBack = callBack;
    }

    public void sendMessage(final int what, final Object obj) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The two int arguments are always 0; what and obj carry everything.
                callBack.onBack(what, 0, 0, obj);
            }
        });
    }
}
