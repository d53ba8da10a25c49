/*
 * Holds the SharedPreferences file names and keys shared across the SDK, plus a static pay
 * listener and startDirectPay. startDirectPay checks for a logged-in user and then starts
 * JoloPayActivity for a result. The order and sign travel as Intent extras under TordaRex keys,
 * and JoloPayActivity reads them back.
 */
package com.pelterel.jolopay;

import android.app.Activity;
import android.content.Intent;

import com.pelterel.account.util.JoloAccoutUtil;
import com.pelterel.account.util.ResourceUtil;
import com.pelterel.account.util.ToastUtils;
import com.pelterel.sdk.TordaRex;

/**
 * 支付入口与 SDK 各模块共用的本地保存文件名和键。
 */
public class JoloPay {

    /** 请求地址（切换后的主地址） */
    public static final String SP_MAIN_HOST = "SP_MAIN_HOST";
    public static final String SP_PPS_MAIN_HOST_KEY = "SP_PPS_MAIN_HOST_KEY";
    public static final String SP_GIS_MAIN_HOST_KEY = "SP_GIS_MAIN_HOST_KEY";
    public static final String SP_PAY_MAIN_HOST_KEY = "SP_PAY_MAIN_HOST_KEY";

    /** 合作方联系方式 */
    public static final String SP_CP_CONTACT_CONFIG = "SP_CP_CONTACT_CONFIG";
    public static final String SP_CONTACT_KEY = "SP_CONTACT_KEY";

    /** SDK 配置及其获取时间 */
    public static final String SP_CP_FILE_NAME = "SP_CP_FILE_NAME";
    public static final String SP_CP_TIME_KEY = "SP_CP_TIME_KEY";

    /** 悬浮窗权限上次设置的时间 */
    public static final String SP_ISFLOAT = "SP_ISFLOAT";
    public static final String SP_ISFLOAT_LASTTIME_KEY = "SP_ISFLOAT_LASTTIME_KEY";

    /** 上次申请电话权限的时间 */
    public static final String SP_CHECK_PERMISSION_FILE_NAME = "SP_CHECK_PERMISSION_FILE_NAME";
    public static final String SP_CHECK_PERMISSION_KEY = "SP_CHECK_PERMISSION_KEY";

    public static String sdkversion;
    public static int sdkversioncode;

    /**
     * Process-wide. JoloPayActivity.payDone calls it with each pay result in addition to
     * setResult, so a game that uses both hears every result twice. Null means no callback.
     */
    public static onPayResult payListener;

    public interface onPayResult {
        /**
         * resultCode is RESULT_OK only when the server reports the order paid. data carries the
         * response order and sign, or is empty after a failed request.
         */
        void onPay(int resultCode, Intent data);
    }

    /**
     * 打开支付界面提交订单，结果以 requestCode 返回给 activity；未登录时只提示。
     */
    public static void startDirectPay(Activity activity, String order, String sign, int requestCode) {
        // Without a current user no screen opens, so the caller's onActivityResult never fires for
        // this requestCode.
        if (JoloAccoutUtil.getCurUser() == null) {
            ToastUtils.showToast(activity, ResourceUtil.getStringResIDByName(activity, "jolo_please_login_success_first"));
            return;
        }
        Intent intent = new Intent(activity, JoloPayActivity.class);
        intent.putExtra(TordaRex.PAY_REQ_ORDER, order);
        intent.putExtra(TordaRex.PAY_REQ_SIGN, sign);
        activity.startActivityForResult(intent, requestCode);
    }
}
