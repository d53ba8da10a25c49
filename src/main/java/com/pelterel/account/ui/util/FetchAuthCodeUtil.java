/*
 * Runs a 60-second countdown on a fetch-code button while an authentication code request is sent
 * for an 11-character phone number. The constructor binds the button and activity into static
 * fields. fetchAuthCode starts the request through FetchAuthCodeDataMgr and schedules ticks on a
 * shared static Handler. Each tick decrements secondsCount and redraws the button via refreshBtn,
 * and a failed response zeroes the counter so the next tick restores the button.
 */
package com.pelterel.account.ui.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import com.pelterel.account.net.AbstractNetData;
import com.pelterel.account.ui.datamgr.DataManagerCallBack;
import com.pelterel.account.ui.datamgr.FetchAuthCodeDataMgr;
import com.pelterel.account.util.ResourceUtil;
import com.pelterel.account.util.ToastUtils;

public class FetchAuthCodeUtil {
    /**
     * Static, so every instance shares one button, and the most recently constructed instance
     * decides which button the ticks redraw.
     */
    private static Button fetchBtn;
    private static String btnStr;
    private static String fetchingStr;
    private static Activity activity;
    private static EditText authCodeET;

    private static int validColor = Color.WHITE;
    private static int invalidColor = 0xff636363;

    private final static int REFRESH_BTN = 1;
    private final static int READ_AUTHCODE_SMS_LOOP = 2;
    private final static int READ_AUTHCODE_SMS_ONCE = 3;

    /**
     * Seconds left in the countdown; zero means the button is active and a new request may be
     * sent.
     */
    private static int secondsCount = 0;

    private FetchAuthCodeDataMgr fetchAuthCodeDataMgr;
    private Context ctx;

    public FetchAuthCodeUtil(Activity inActivity, Button btn, EditText inAuthcodeET) {
        fetchBtn = btn;
        activity = inActivity;
        ctx = inActivity.getApplicationContext();
        authCodeET = inAuthcodeET;
        // Both labels are loaded once while null; free clears btnStr so the next constructor
        // reloads it.
        if (null == btnStr) {
            btnStr = inActivity.getText(ResourceUtil.getStringResIDByName(inActivity, "jolo_fetchcode")).toString();
        }
        if (null == fetchingStr) {
            fetchingStr = inActivity.getText(ResourceUtil.getStringResIDByName(inActivity, "jolo_fetching")).toString();
        }
        refreshBtn();
    }

    /**
     * Created without a Looper argument, so it posts to the Looper of the thread that initialises
     * this class.
     */
    private static Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (REFRESH_BTN == msg.what) {
                if (secondsCount > 0) {
                    // Reschedules only while the counter is positive. From 60, the first tick
                    // shows (59), and the tick that takes it from 1 to 0 shows the plain label.
                    // The following tick finds zero, redraws once more and ends the chain.
                    handler.sendEmptyMessageDelayed(REFRESH_BTN, 1010);
                    secondsCount--;
                }
                refreshBtn();
            } else if (READ_AUTHCODE_SMS_LOOP == msg.what) {

            } else if (READ_AUTHCODE_SMS_ONCE == msg.what) {

            }
        }

    };

    protected static void refreshBtn() {
        // Does nothing when no button is bound or it is not shown on screen.
        if(null!=fetchBtn && fetchBtn.isShown()){
        if (0 == secondsCount) {
            fetchBtn.setText(btnStr);
            fetchBtn.setTextColor(validColor);
            fetchBtn.setBackgroundResource(ResourceUtil.getDrawableResIDByName(activity, "jolo_green_bg"));
        } else {
            fetchBtn.setText(fetchingStr + "(" + secondsCount + ")");
            fetchBtn.setTextColor(invalidColor);
            fetchBtn.setBackgroundResource(ResourceUtil.getDrawableResIDByName(activity, "jolo_grey_bg"));
        }
    }
    }


    public void fetchAuthCode(int authType, String phoneStr) {
        if (0 != secondsCount) {
            ToastUtils.showToast(ctx, ResourceUtil.getStringResIDByName(ctx, "jolo_pls_wait"));
            return;
        }
        // Only the length is checked here: exactly 11 characters.
        if (TextUtils.isEmpty(phoneStr) || phoneStr.length() != 11) {
            ToastUtils.showToast(ctx, ResourceUtil.getStringResIDByName(ctx, "jolo_input_phone"));
            return;
        }
        // Clears any pending tick so only one chain runs; the first tick comes after 1100 ms and
        // later ones every 1010 ms.
        handler.removeMessages(REFRESH_BTN);
        handler.sendEmptyMessageDelayed(REFRESH_BTN, 1100);
        secondsCount = 60;
        if (null == fetchAuthCodeDataMgr) {
            fetchAuthCodeDataMgr = new FetchAuthCodeDataMgr(dataCallback);
        }

        fetchAuthCodeDataMgr.FetchAuthCode(authType, phoneStr);
        ToastUtils.showToast(ctx, ResourceUtil.getStringResIDByName(ctx, "jolo_waiting_sms"));
    }

    private DataManagerCallBack dataCallback = new DataManagerCallBack() {

        @Override
        public void onBack(int what, int arg1, int arg2, Object obj) {
            // 100 means a response came back, and a null object then leaves the countdown running
            // with no toast. Any other value is a failure and stops the countdown.
            if (what == 100) {

                if (null != obj) {
                    AbstractNetData data = (AbstractNetData) obj;
                    // A non-200 code shows the server's message and zeroes the counter, so the
                    // next tick restores the button.
                    if (data.reponseCode != 200) {
                        ToastUtils.showToast(ctx, data.responseMsg);
                        secondsCount = 0;
                    } else {
                        ToastUtils.showToast(ctx, ResourceUtil.getStringResIDByName(ctx, "jolo_get_auth_code_suc"));
                    }
                }
            } else {
                ToastUtils.showToast(ctx, ResourceUtil.getStringResIDByName(ctx, "jolo_get_auth_code_failed"));
                secondsCount = 0;
            }
        }
    };

    public void free() {
        activity = null;
        authCodeET = null;
        btnStr = null;
    }
}
