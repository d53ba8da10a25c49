/*
 * Base callback for requests started from the UI. Subclasses supply onSuccess and may override
 * onFailed to replace the default toast.
 */
package com.pelterel.account.ui.datamgr;

import android.content.Context;

import com.pelterel.account.net.AbstractNetData;
import com.pelterel.account.ui.dialog.CustomWaitingDialog;
import com.pelterel.account.util.ResourceUtil;
import com.pelterel.account.util.ToastUtils;

/**
 * 界面发起请求时的回调：应答到达时关闭等待框，服务器的成功应答（200）交给 onSuccess，
 * 其余交给 onFailed，默认提示服务器的消息，没有消息时提示网络错误。
 */
public abstract class WaitingCallBack implements DataManagerCallBack {

    private final Context ctx;

    public WaitingCallBack(Context ctx) {
        this.ctx = ctx;
    }

    @Override
    public void onBack(int what, int arg1, int arg2, Object obj) {
        // Runs before either branch, so the wait dialog also closes on failure.
        CustomWaitingDialog.dismissWaitDlg();
        // A what of 100 whose reponseCode is not 200 still goes to onFailed, carrying the server's
        // message.
        if (what == 100 && obj instanceof AbstractNetData && ((AbstractNetData) obj).reponseCode == 200) {
            onSuccess(obj);
        } else {
            // An AbstractNetData supplies its responseMsg; any other obj is taken as the message
            // string itself. A null msg falls back to the jolo_net_error resource.
            String msg = obj instanceof AbstractNetData ? ((AbstractNetData) obj).responseMsg : (String) obj;
            onFailed(msg != null ? msg : ctx.getString(ResourceUtil.getStringResIDByName(ctx, "jolo_net_error")));
        }
    }

    protected abstract void onSuccess(Object data);

    protected void onFailed(String msg) {
        ToastUtils.showToast(ctx, msg);
    }
}
