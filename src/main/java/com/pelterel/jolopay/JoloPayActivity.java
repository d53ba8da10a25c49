package com.pelterel.jolopay;

import android.content.Intent;
import android.os.Bundle;

import com.pelterel.account.activity.JLSDKRootActivity;
import com.pelterel.account.net.AbstractNetData;
import com.pelterel.account.net.NetSourceListener;
import com.pelterel.account.net.PayNetSrc;
import com.pelterel.account.net.beans.PayData;
import com.pelterel.account.ui.datamgr.DataManagerCallBack;
import com.pelterel.account.ui.dialog.CustomWaitingDialog;
import com.pelterel.account.util.ToastUtils;
import com.pelterel.sdk.TordaRex;

/**
 * 支付界面：提交订单，把支付服务器的应答（结果订单串和签名）返回给游戏；已支付为 RESULT_OK。
 */
public class JoloPayActivity extends JLSDKRootActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CustomWaitingDialog.showWaitDlg(this);
        PayNetSrc netSrc = new PayNetSrc();
        netSrc.setListener(new NetSourceListener<PayData>(new DataManagerCallBack() {
            @Override
            public void onBack(int what, int arg1, int arg2, Object obj) {
                CustomWaitingDialog.dismissWaitDlg();
                Intent result = new Intent();
                int resultCode = RESULT_CANCELED;
                if (AbstractNetData.isSuccess(what, obj)) {
                    PayData data = (PayData) obj;
                    result.putExtra(TordaRex.PAY_RESP_ORDER, data.order);
                    result.putExtra(TordaRex.PAY_RESP_SIGN, data.sign);
                    if (data.paid) {
                        resultCode = RESULT_OK;
                    }
                } else {
                    ToastUtils.showToast(JoloPayActivity.this, AbstractNetData.getErrorMsg(JoloPayActivity.this, obj));
                }
                setResult(resultCode, result);
                if (JoloPay.payListener != null) {
                    JoloPay.payListener.onPay(resultCode, result);
                }
                finish();
            }
        }));
        netSrc.pay(getIntent().getStringExtra(TordaRex.PAY_REQ_ORDER), getIntent().getStringExtra(TordaRex.PAY_REQ_SIGN));
    }
}
