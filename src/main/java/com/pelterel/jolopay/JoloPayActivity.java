/*
 * Starts the pay request as soon as the screen is created, with a waiting dialog up, and finishes
 * through payDone once the server answers. On success the paid flag maps to RESULT_OK or
 * RESULT_CANCELED and the response order and sign are forwarded. On failure the screen cancels
 * with an empty Intent.
 */
package com.pelterel.jolopay;

import android.content.Intent;
import android.os.Bundle;

import com.pelterel.account.activity.JLSDKRootActivity;
import com.pelterel.account.net.NetSourceListener;
import com.pelterel.account.net.PayNetSrc;
import com.pelterel.account.net.beans.PayData;
import com.pelterel.account.ui.datamgr.WaitingCallBack;
import com.pelterel.account.ui.dialog.CustomWaitingDialog;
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
        netSrc.setListener(new NetSourceListener<PayData>(new WaitingCallBack(this) {
            @Override
            protected void onSuccess(Object obj) {
                PayData data = (PayData) obj;
                Intent result = new Intent();
                result.putExtra(TordaRex.PAY_RESP_ORDER, data.order);
                result.putExtra(TordaRex.PAY_RESP_SIGN, data.sign);
                payDone(data.paid ? RESULT_OK : RESULT_CANCELED, result);
            }

            @Override
            protected void onFailed(String msg) {
                super.onFailed(msg);
                payDone(RESULT_CANCELED, new Intent());
            }
        }));
        // The order and sign come from the extras set by JoloPay.startDirectPay; a missing extra
        // is passed on as null.
        netSrc.pay(getIntent().getStringExtra(TordaRex.PAY_REQ_ORDER), getIntent().getStringExtra(TordaRex.PAY_REQ_SIGN));
    }

    /** 把结果交给游戏：界面结果和支付监听 */
    private void payDone(int resultCode, Intent result) {
        // setResult comes before finish so that the result reaches the activity that called
        // startActivityForResult.
        setResult(resultCode, result);
        if (JoloPay.payListener != null) {
            JoloPay.payListener.onPay(resultCode, result);
        }
        finish();
    }
}
