/*
 * Runs after a login or registration. login() sends the credentials through LoginNetSrc, and on
 * success loginDone keeps the LoginData and leads the user through a chain of dialogs: phone
 * binding, real-name verification, an anti-addiction notice for time-limited minors, then an
 * optional advert, before the login result is set and the activity finishes. Each dialog fragment
 * calls back into a listener method (getBindPhoneData, getVerrifiedData, getAdvertData,
 * getFloatViewData), which resumes the chain from curLoginData. Whether the advert step appears
 * depends on advInfo, which the handler fills 200 ms after onCreate. Results of the activities it
 * starts (user auth, register, ticket center, web link) come back through onActivityResult.
 */
package com.pelterel.account.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.pelterel.account.JoloAccount;
import com.pelterel.account.actionBar.ActionBarActivity;
import com.pelterel.account.beans.UserBean;
import com.pelterel.account.constants.Constants;
import com.pelterel.account.net.AbstractNetData;
import com.pelterel.account.net.NetSourceListener;
import com.pelterel.account.net.beans.SdkAdvInfo;
import com.pelterel.account.net.beans.WebGameAd;
import com.pelterel.account.net.datasource.login.LoginData;
import com.pelterel.account.net.datasource.login.LoginNetSrc;
import com.pelterel.account.ui.datamgr.DataManagerCallBack;
import com.pelterel.account.ui.datamgr.JLSDKAdvInfoDataMgr;
import com.pelterel.account.ui.datamgr.WaitingCallBack;
import com.pelterel.account.ui.dialog.AdvertDialogFragment;
import com.pelterel.account.ui.dialog.AntiAddictionDialog;
import com.pelterel.account.ui.dialog.BindPhoneDialogFragment;
import com.pelterel.account.ui.dialog.ConfirmDlg;
import com.pelterel.account.ui.dialog.CustomWaitingDialog;
import com.pelterel.account.ui.dialog.FloatViewDialogFragment;
import com.pelterel.account.ui.dialog.JoloAdvDlg;
import com.pelterel.account.ui.dialog.VerifiedDialogFragment;
import com.pelterel.account.util.DataStoreUtils;
import com.pelterel.account.util.DateUtils;
import com.pelterel.account.util.JoloAccoutUtil;
import com.pelterel.account.util.ResourceUtil;
import com.pelterel.account.util.ToastUtils;
import com.pelterel.jolopay.JoloPay;
import com.pelterel.jolopay.utils.CommonPreferences;
import com.tordarex.home.activity.TicketCenterActivity;
import com.tordarex.home.activity.WapLinkActivity;
import com.tordarex.home.bean.CouponNumberData;
import com.tordarex.home.datamgr.TicketUsableMgr;
import com.tordarex.home.utils.CommonUtils;
import com.tordarex.home.utils.JoloDateUtils;
import com.tordarex.home.utils.SaveDataBeanMgr;

import java.util.Date;

/**
 * 登录/注册时触发的界面
 */
public class LoginEvtActivity extends ActionBarActivity implements BindPhoneDialogFragment.BindPhone_Listener, VerifiedDialogFragment.Verified_Listener, AdvertDialogFragment.Advert_Listener, FloatViewDialogFragment.FloatView_Listener {
    /**
     * Key under which bindPhone saves "false" through DataStoreUtils; loginDone reads the same
     * key.
     */
    protected static final String BIND_PHONE_NOT_TIP_AGAIN = "not_bind_again";

    /**
     * Message code that onCreate posts; the handler reacts to no other value.
     */
    protected static final int SHOW_ADV = 1;
    public static final String FROM_FLAG_OPTION = "from";
    // 广告对话框
    private JoloAdvDlg advDlg;

    // 绑定手机对话框
    private ConfirmDlg bindPhoneDlg;

    // 是否实名制对话框
    private ConfirmDlg realNameDlg;
    // 未成年警告的对话框
    private AntiAddictionDialog antiAddictionDialog;

    /**
     * Set by loginDone; the dialog callbacks resume the chain from it and return early while it is
     * still null.
     */
    private LoginData curLoginData;
    /**
     * Becomes true once the float-view dialog has reported back through getFloatViewData.
     */
    private boolean floatViewFinish = false;
    private BindPhoneDialogFragment bindPhoneDialogFragment;
    private VerifiedDialogFragment verifiedDialogFragment;
    private AdvertDialogFragment advertDialogFragment;
    private FloatViewDialogFragment floatViewDialogFragment;

    /**
     * Preference file and key holding the time the bind-phone prompt was last allowed; loginDone
     * reads it with default 0, so with nothing stored the prompt is due, since now minus 0 exceeds
     * a day.
     */
    public static String SP_BIND_PHONE_FILE_NAME = "SP_BIND_PHONE_FILE_NAME";
    public static String SP_BIND_PHONE_TIME_KEY = "SP_BIND_PHONE_TIME_KEY";

    /**
     * One day in milliseconds: 24*60*60*1000 = 86,400,000, which fits in int before being widened
     * to long.
     */
    private static final long bind_phone_time = 24 * 60 * 60 * 1000;

    /**
     * Ends the flow when no further dialog follows; the toast uses a string resource looked up by
     * name.
     */
    private void loginSucessFinish() {
        ToastUtils.showToast(this, ResourceUtil.getStringResIDByName(this, "jolo_login_toast_success"));
        finish();
    }

    @SuppressLint("NewApi")
    private boolean hasFloatPermission() {
        // Last time the float-view choice was saved (see getFloatViewData), default 0; a save
        // within the past day counts as a remembered choice.
        Long lastSetting = (Long) CommonPreferences.getData(this, JoloPay.SP_ISFLOAT, JoloPay.SP_ISFLOAT_LASTTIME_KEY, 0L);
        boolean isSetting = false;
        if (System.currentTimeMillis() - lastSetting >= 24 * 60 * 60 * 1000) {
            isSetting = false;
        } else {
            isSetting = true;
        }

        // Example: saved 10 hours ago, so isSetting is true and the method returns true whatever
        // the overlay permission. False comes only on API 23+ when no choice was saved within a
        // day and overlay drawing is not granted; below API 23 the result is always true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!isSetting && !Settings.canDrawOverlays(this)) {// 先判断悬浮窗设置是否被记住设置过，以及是否已经设置过权限
                return false;
            }
        }
        return true;
    }

    /**
     * Advert shown after login; stays null unless getADV found one, and null makes
     * isBindPhoneAndAdult and initAdvert skip the advert and finish.
     */
    private WebGameAd advInfo;

    @SuppressLint("HandlerLeak")
    protected Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (SHOW_ADV == msg.what) {
                getADV();
            }
        }
    };

    // 获取广告信息
    private void getADV() {
        // Takes the advert held by JLSDKAdvInfoDataMgr; if there is none, or it has no web game
        // ad, advInfo keeps its current value.
        SdkAdvInfo adv = JLSDKAdvInfoDataMgr.getGameAdv();
        if (null == adv || null == adv.getWebGameAd()) {
            return;
        }
        advInfo = adv.getWebGameAd();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The advert is read 200 ms later; a login completing before then sees advInfo still null
        // and skips the advert.
        handler.sendEmptyMessageDelayed(SHOW_ADV, 200);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The ticket center and the web link are started from the advert.
        if (resultCode == Activity.RESULT_OK) {
            if (Constants.REQUEST_CODE_USER_AUTH == requestCode) {// 实名认证返回
                if (data != null) {
                    // Type 1 only shows a toast asking to log in again and keeps this screen open;
                    // any other value, including the default 3 when the extra is missing, hands
                    // the login data to the caller and finishes.
                    if (data.getIntExtra(UserAuthActivity.USER_AUTH_TYPE, 3) == 1) {
                        ToastUtils.showToast(this, "实名认证成功，请重新登录！");
                    } else {
                        JoloAccoutUtil.setActivityResult(this, curLoginData.user, curLoginData.gameSignature, curLoginData.gameSignatureInfo);
                        finish();
                    }
                    Log.e("USER_AUTH_TYPE", data.getIntExtra(
                            UserAuthActivity.USER_AUTH_TYPE, 3) + "");
                }
            } else if (Constants.REQUEST_CODE_REGISTER == requestCode) {
                // Passes the registration result through to this activity's caller unchanged.
                setResult(Activity.RESULT_OK, data);
                Log.e("request_code_register", "LoginEvtActivity");
                finish();// 注册成功后，则自动关闭登录页面
            } else {
                // Every other request code with RESULT_OK, including the ticket center and web
                // link, finishes without a toast.
                finish();
            }
        } else {
            if (Constants.REQUEST_CODE_USER_AUTH == requestCode) {// 实名认证返回,只点击了返回键，或者是并非用户登录后自动/手动实名认证触发
                // Leaving verification with a non-OK result still completes the login with the
                // data saved by loginDone.
                JoloAccoutUtil.setActivityResult(this, curLoginData.user, curLoginData.gameSignature, curLoginData.gameSignatureInfo);
                finish();
            } else if (Constants.REQUEST_CODE_TICKET_CENTER == requestCode) {
                // For these two, RESULT_OK goes to the plain finish() above without a toast.
                // Other results show the success toast before finishing.
                loginSucessFinish();
            } else if (Constants.REQUEST_CODE_WEBVIEW == requestCode) {
                loginSucessFinish();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        CustomWaitingDialog.dismissWaitDlg();
        if (null != advDlg) {
            advDlg.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CustomWaitingDialog.dismissWaitDlg();
        if (null != advDlg) {
            advDlg.dismiss();
        }

        if (null != bindPhoneDlg) {
            bindPhoneDlg.dismissConfirmDlg();
        }
        if (null != realNameDlg) {
            realNameDlg.dismissConfirmDlg();
        }
        if (null != antiAddictionDialog) {
            antiAddictionDialog.dismissConfirmDlg();
        }

    }


    /**
     * Starts a ticket-count request in the background, keeps the data, then picks the first step:
     * bind prompt, real-name verification, or the age check in isBindPhoneAndAdult.
     */
    protected void loginDone(final LoginData data) {
                DataManagerCallBack ticketCallback = new DataManagerCallBack() {
                    @Override
                    public void onBack(int what, int arg1, int arg2, Object obj) {

                        // Only what == 100 stores anything; the object is then cast to
                        // CouponNumberData and its total goes to the shared SaveDataBeanMgr
                        // instance.
                        if (what == 100) {
                            if (obj instanceof AbstractNetData) {
                                CouponNumberData ticketData = (CouponNumberData) obj;
                                SaveDataBeanMgr.getInstance().mAbleTicketTotal = ticketData.totalNumber;
                            }
                        }
                    }
                };

                // Created once per activity and reused if loginDone runs again.
                if(ticketUsableMgr == null){
                    ticketUsableMgr = new TicketUsableMgr(ticketCallback);
                }
                ticketUsableMgr.request();


        UserBean user = data.user;
        curLoginData = data;
        boolean isShow = true;
        long showBindPhonetime = (Long) CommonPreferences.getData(this, SP_BIND_PHONE_FILE_NAME, SP_BIND_PHONE_TIME_KEY, 0l);
        // Example: stored time 20 hours ago gives 72,000,000 ms, not above 86,400,000, so isShow
        // is false and the bind prompt is skipped.
        if (System.currentTimeMillis() - showBindPhonetime > bind_phone_time) {
            isShow = true;
        } else {
            isShow = false;
        }

        DataStoreUtils.readLocalInfo(this, BIND_PHONE_NOT_TIP_AGAIN);

        // The prompt needs both an empty bound phone and more than a day since the stored time;
        // getBindPhoneData continues the chain afterwards.
        if ((TextUtils.isEmpty(user.bindphone)) && isShow) {
            //判断用户是否绑定了手机号，没有绑定就提示进行手机绑定
            if (bindPhoneDialogFragment == null) {
                bindPhoneDialogFragment = new BindPhoneDialogFragment();
            }
            initBindPhone();
        } else {

            // Verification is required when realnameType is 3 or 2 and authenRequired is 1;
            // getVerrifiedData continues once the fragment reports.
            if (((3 == user.realnameType) || (2 == user.realnameType)) && (1 == user.authenRequired)) {
                verifiedDialogFragment = new VerifiedDialogFragment();
                if (verifiedDialogFragment.isAdded()) {
                    getFragmentManager().beginTransaction().remove(verifiedDialogFragment).commit();

                }
                if (2 == user.realnameType) {// 实名认证审核后，返回的结果中的有已经审核(2)未通过的情况，需要重新实名认证
                    // For a rejected review, a notice comes first; pressing its button closes it
                    // and opens the verification fragment.
                    antiAddictionDialog = new AntiAddictionDialog(this);
                    String sureStr = "我知道了";
                    View.OnClickListener listener = new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            String tag = (String) v.getTag();
                            if (null != sureStr && sureStr.equals(tag)) {
                                antiAddictionDialog.dismissConfirmDlg();
                                verifiedDialogFragment.show(getFragmentManager(), "VerifiedDialogFragment");
                            } else {

                                antiAddictionDialog.dismissConfirmDlg();
                                verifiedDialogFragment.show(getFragmentManager(), "VerifiedDialogFragment");
                            }
                        }
                    };

                    antiAddictionDialog.showConfirmDlg("您的实名信息审核不通过，请重新正确填写实名信息！如有疑问请联系客服。", sureStr, null, listener);
                } else {
                    verifiedDialogFragment.show(getFragmentManager(), "VerifiedDialogFragment");
                }

            } else {
                // No bind prompt and no verification needed, so the age check decides what
                // follows.
                isBindPhoneAndAdult(data);
            }
        }

    }

    private TicketUsableMgr ticketUsableMgr;

    /**
     * 用账号密码登录：成功后保存账号（updateCurUserInfo）并进入 loginDone，失败时交给 onLoginFailed。
     */
    protected void login(final String account, String password) {
        // The waiting dialog covers the request; onPause and onDestroy also dismiss it.
        CustomWaitingDialog.showWaitDlg(this);
        LoginNetSrc loginNetSrc = new LoginNetSrc();
        loginNetSrc.setListener(new NetSourceListener<LoginData>(new WaitingCallBack(this) {
            @Override
            protected void onSuccess(Object obj) {
                LoginData data = (LoginData) obj;
                // The current user info is updated with the entered account before the chain
                // starts.
                JoloAccoutUtil.updateCurUserInfo(data.user, 2, account);
                loginDone(data);
            }

            @Override
            protected void onFailed(String msg) {
                onLoginFailed(msg);
            }
        }));
        loginNetSrc.login(account, password);
    }

    /**
     * Subclasses may override this; by default the failure message is shown as a toast.
     */
    protected void onLoginFailed(String msg) {
        ToastUtils.showToast(this, msg);
    }

    private void isBindPhoneAndAdult(LoginData data) {
        // Age is worked out from the user's birthday string. Example: age 16 with timeLimit 1
        // shows the notice, sets no result and leaves the screen open; age 16 with timeLimit 0
        // sets the result like an adult.
        Date birthDate = JoloDateUtils.getDate(data.user.birthday);
        Log.e("birthday", "birthDate==" + birthDate);
        int age = DateUtils.getAgeByBirth(birthDate);
        Log.e("birthday", "birthday==" + data.user.birthday + "--age==" + age + "--time==" + curLoginData.user.timeLimit);
        // 未成年且受时间限制时提示防沉迷
        if ((age < 18) && curLoginData.user.timeLimit.shortValue() == 1) {
            String antiTip = "根据国家政策要求，未成年人需要进行防沉迷保护。您的帐号已触发防沉迷保护！如有疑问请联系客服。";
            antiAddictionDialog = new AntiAddictionDialog(this);
            String sureStr = "我知道了";
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String tag = (String) v.getTag();
                    // The confirm button only closes the notice; any other tag also opens the
                    // verification fragment.
                    if (null != sureStr && sureStr.equals(tag)) {
                        antiAddictionDialog.dismissConfirmDlg();
                    } else {
                        antiAddictionDialog.dismissConfirmDlg();
                        verifiedDialogFragment.show(getFragmentManager(), "VerifiedDialogFragment");
                    }
                }
            };

            // For oversea == 2 the same dialog shows an ID-document message instead.
            if (data.user.oversea == 2) {
                antiTip = "根据国家政策要求，该游戏需要使用中国居民身份证件信息实名认证。您的帐号实名认证信息不符合，请联系客服！";
            }
            antiAddictionDialog.showConfirmDlg(antiTip, sureStr, null, listener);
        } else {
            if (null != advInfo) {
                // The result is set before the advert so the caller gets the login data whichever
                // way the advert is left.
                JoloAccoutUtil.setActivityResult(this, data.user, data.gameSignature, data.gameSignatureInfo);
                // 广告页面
                initAdvert();
            } else {
                JoloAccoutUtil.setActivityResult(this, data.user, data.gameSignature, data.gameSignatureInfo);
                loginSucessFinish();
            }
        }
    }

    /**
     * 初始化广告分享页面
     */
    public void initAdvert() {
        // Callers such as getVerrifiedData reach here without checking for an advert, so a null
        // advert finishes at once.
        if (advInfo == null) {
            loginSucessFinish();
            return;
        }
        advertDialogFragment = new AdvertDialogFragment();
        Bundle bundle = new Bundle();
        // These keys carry the advert fields to AdvertDialogFragment, whose choice returns through
        // getAdvertData.
        bundle.putInt("advert_type", advInfo.getAdType());
        bundle.putString("bakground_img", advInfo.getAdImgUrl());
        bundle.putString("advert_title", advInfo.getAdTitle());
        bundle.putString("advert_content", advInfo.getAdContent());
        bundle.putInt("advert_wap_type", advInfo.getAdLinkType());
        bundle.putString("advert_wap_link", advInfo.getAdLinkUrl());
        advertDialogFragment.setArguments(bundle);
        advertDialogFragment.show(getFragmentManager(), "AdvertDialogFragment");
    }

    /**
     * 初始化绑定手机页面
     */
    public void initBindPhone() {
        // Needs a last-logged-in account; without one only a toast appears.
        JoloAccount jAccount = JoloAccoutUtil.getLastLoginAccount();
        if (jAccount == null) {
            CommonUtils.showSingleToast(this, ResourceUtil.getStringResIDByName(this, "jolo_please_login_success_first"));
            return;
        }
        UserBean userBean = JoloAccoutUtil.getCurUser();
        // A user who already has a bound phone gets a toast and no dialog.
        if (userBean.bindphone != null && !TextUtils.isEmpty(userBean.bindphone)) {
            CommonUtils.showSingleToast(this, getText(ResourceUtil.getStringResIDByName(this, "cur_phone_has_bind")) + "");
        } else {
            // A fragment that is still attached is removed before show, so it is not added twice.
            if (bindPhoneDialogFragment.isAdded()) {
                getFragmentManager().beginTransaction().remove(bindPhoneDialogFragment).commit();

            }
            bindPhoneDialogFragment.show(getFragmentManager(), "BindPhoneDialogFragment");
        }
    }

    public void bindPhone(View v) {
        // Click handler: stores "false" under the bind-phone key and shows an alert toast.
        DataStoreUtils.saveLocalInfo(this, BIND_PHONE_NOT_TIP_AGAIN, "false");
        ToastUtils.showToast(this, ResourceUtil.getStringResIDByName(this, "jolo_alert_content_6"));
    }

    @Override
    public void getBindPhoneData(int bindState, String bindPhone) {
        if (curLoginData == null) {
            return;
        }
        // States 0 and 1 repeat loginDone's real-name check; any other state goes straight to the
        // age check.
        if ((bindState == 0) || (bindState == 1)) {
            if (curLoginData == null) {
                return;
            }
            if (((3 == curLoginData.user.realnameType) || (2 == curLoginData.user.realnameType)) && (1 == curLoginData.user.authenRequired)) {//根据实名制状态判断是否需要实名认证
                verifiedDialogFragment = new VerifiedDialogFragment();

                // As in loginDone, a rejected review (type 2) shows the notice before opening
                // verification.
                if (2 == curLoginData.user.realnameType) {
                    antiAddictionDialog = new AntiAddictionDialog(this);
                    String sureStr = "我知道了";
                    View.OnClickListener listener = new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            String tag = (String) v.getTag();
                            if (null != sureStr && sureStr.equals(tag)) {
                                antiAddictionDialog.dismissConfirmDlg();
                                verifiedDialogFragment.show(getFragmentManager(), "VerifiedDialogFragment");
                            } else {

                                antiAddictionDialog.dismissConfirmDlg();
                                verifiedDialogFragment.show(getFragmentManager(), "VerifiedDialogFragment");
                            }
                        }
                    };
                    antiAddictionDialog.showConfirmDlg("您的实名信息审核不通过，请重新正确填写实名信息！如有疑问请联系客服。", sureStr, null, listener);
                } else {
                    verifiedDialogFragment.show(getFragmentManager(), "VerifiedDialogFragment");
                }
            } else {

                isBindPhoneAndAdult(curLoginData);
            }
        } else {
            if (curLoginData == null) {
                return;
            }
            isBindPhoneAndAdult(curLoginData);
        }
    }

    @Override
    public void getVerrifiedData(int realnameType, String birthday, int oversea) {

        // Type 1 copies the verified birthday and oversea values into the saved user, then repeats
        // the minor time-limit check.
        if (realnameType == 1) {//实名制通过
            if (curLoginData != null) {
                curLoginData.user.setRealnameType(realnameType);
                curLoginData.user.setBirthday(birthday);
                curLoginData.user.setOversea(oversea);
                // With a birthday, a time-limited minor gets the notice and no result; everyone
                // else has the result set and goes to initAdvert.
                if (birthday != null) {
                    Date birthDate = JoloDateUtils.getDate(birthday);
                    int age = DateUtils.getAgeByBirth(birthDate);

                    Log.e("getVerrifiedData", "age==" + age + "--time==" + curLoginData.user.timeLimit);
                    if ((age < 18) && curLoginData.user.timeLimit.shortValue() == 1) {
                        antiAddictionDialog = new AntiAddictionDialog(this);
                        String sureStr = "我知道了";
                        View.OnClickListener listener = new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String tag = (String) v.getTag();
                                if (null != sureStr && sureStr.equals(tag)) {
                                    antiAddictionDialog.dismissConfirmDlg();
                                } else {
                                    antiAddictionDialog.dismissConfirmDlg();
                                    verifiedDialogFragment.show(getFragmentManager(), "VerifiedDialogFragment");
                                }
                            }
                        };

                        antiAddictionDialog.showConfirmDlg("根据国家政策要求，未成年人需要进行防沉迷保护。您的帐号已触发防沉迷保护！如有疑问请联系客服。", sureStr, null, listener);
                    } else {
                        if (curLoginData != null) {
                            JoloAccoutUtil.setActivityResult(this, curLoginData.user, curLoginData.gameSignature, curLoginData.gameSignatureInfo);
                        }
                        initAdvert();
                    }

                } else {

                    // Without a birthday the age check is skipped.
                    if (curLoginData != null) {
                        JoloAccoutUtil.setActivityResult(this, curLoginData.user, curLoginData.gameSignature, curLoginData.gameSignatureInfo);
                    }
                    initAdvert();
                }
            }

        } else if (-1 == realnameType) {
            // 不做处理
        } else {

            // Any other type still completes the login and moves to the advert step.
            if (curLoginData != null) {
                JoloAccoutUtil.setActivityResult(this, curLoginData.user, curLoginData.gameSignature, curLoginData.gameSignatureInfo);
            }
            initAdvert();
        }
    }

    @Override
    public void getAdvertData(int advertState, String wapUrl) {
        // State 0 closes the advert and finishes. State 1 opens the ticket center and state 2
        // opens the link, and their results return through REQUEST_CODE_TICKET_CENTER and
        // REQUEST_CODE_WEBVIEW. Other states are ignored.
        if (advertState == 0) {//关闭广告
            if (advertDialogFragment != null) {
                // The fragment is closed before finishing in case it is still showing.
                advertDialogFragment.dismiss();
            }
            loginSucessFinish();
        } else if (advertState == 1) {
            Intent intent = new Intent(this, TicketCenterActivity.class);
            intent.putExtra("jump_from_page", "jump_from_advert");
            startActivityForResult(intent, Constants.REQUEST_CODE_TICKET_CENTER);
        } else if (advertState == 2) {
            Intent intent = new Intent(this, WapLinkActivity.class);
            intent.putExtra("wapUrl", wapUrl);
            startActivityForResult(intent, Constants.REQUEST_CODE_WEBVIEW);
        }
    }

    @Override
    public void getFloatViewData(int floatState) {
        // floatState is not read; only the current time is saved, so hasFloatPermission treats the
        // choice as made for the next 24 hours.
        floatViewFinish = true;
        CommonPreferences.saveData(this, JoloPay.SP_ISFLOAT, JoloPay.SP_ISFLOAT_LASTTIME_KEY, System.currentTimeMillis());
    }

}
