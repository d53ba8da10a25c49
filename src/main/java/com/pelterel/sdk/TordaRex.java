/*
 * Static entry point through which a game starts SDK init, opens the login, logout, real-name and
 * pay screens, and releases resources. initTordaRex launches InitTordaRexActivity for a result and
 * keeps the application context in mCtx, which release, config caching, the overlay prompt and the
 * download service binding reuse. The login and logout paths check InitTordaRexActivity.isInit
 * first, and start activities for results under the request codes defined here. An update check
 * binds DownloadService, fetches update data and shows a JoloGameUpdateDialog; the service
 * connection's listener then drives that dialog's progress through the shared updateDialog field.
 * Contact and SDK configs are cached in preferences with a timestamp and fetched again once that
 * timestamp is more than a day old.
 */
package com.pelterel.sdk;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.Toast;

import com.pelterel.account.Jolo;
import com.pelterel.account.activity.LoginActivity;
import com.pelterel.account.activity.LogoutActivity;
import com.pelterel.account.activity.VerifiedActivity;
import com.pelterel.account.beans.ClientInfo;
import com.pelterel.account.beans.UserBean;
import com.pelterel.account.net.AbstractNetData;
import com.pelterel.account.ui.datamgr.DataManagerCallBack;
import com.pelterel.account.util.JLog;
import com.pelterel.account.util.JoloAccoutUtil;
import com.pelterel.account.util.ResourceUtil;
import com.pelterel.account.util.ToastUtils;
import com.pelterel.jolopay.JoloPay;
import com.pelterel.jolopay.utils.CommonPreferences;
import com.tordarex.home.activity.BeforeLoginActivity;
import com.tordarex.home.activity.InitTordaRexActivity;
import com.tordarex.home.bean.ContactConfig;
import com.tordarex.home.bean.SdkConfig;
import com.tordarex.home.bean.SdkForceUpdateConfig;
import com.tordarex.home.datamgr.ContactConfigMgr;
import com.tordarex.home.datamgr.GameUpdateMgr;
import com.tordarex.home.datamgr.SdkConfigMgr;
import com.tordarex.home.ui.widget.dialog.JoloGameUpdateDialog;
import com.tordarex.home.ui.widget.floatball.FloatBallService;
import com.tordarex.home.update.DownloadService;
import com.tordarex.home.utils.PermissionUtil;

import java.lang.reflect.Field;

/**
 * All members are static, so mCtx, the update dialog and the service binding are shared by every
 * caller in the process.
 */
public class TordaRex {


    /**
     * initTordaRex passes this request code to startActivityForResult, so the game's
     * onActivityResult can tell the init result apart from the account (102), pay (103), logout
     * (109) and verification (110) results.
     */
    public static final int SDKINIT_REQUESTCODE = 1000;
    public static final String INIT_STATE = "init_state";
    // 账户接口
    public static final int ACCOUNT_REQUESTCODE = 102;
    public static final int LOGOUT_REQUESTCODE = 109; // 账户注销activity结果码
    public static final int VERIFIED_REQUESTCODE = 110; // 用户实名认证
    public static final int ACCOUNT_CHANGE = 111; // 用户切换账号  供外部使用
    public static final String USER_NAME = "user_name"; // 用户名
    public static final String USER_ID = "user_id"; // 用户ID
    public static final String USER_SESSION = "user_session"; // session
    public static final String ACCOUNT_SIGN = "game_signature"; // 用户信息 签名
    public static final String ACCOUNT = "signature_string"; // 用户信息 签名
    public static final String USER_INFORMATION_BIRTH = "user_information_birth";
    public static final String CERTIFICATE_TYPE = "certificate_type";
    public static final String USER_REALNAME_TYPE = "realname_type"; // 实名认证 状态
    /**
     * 1000 × 60 × 60 × 24 = 86,400,000 ms, one day. The config caches and the overlay prompt
     * compare the time elapsed since their stored timestamp against it.
     */
    private static final long interval_time = 1000*60*60*24;//更新的间隔
    /**
     * doGameUpdate sets this to true only when the server version is newer. The update callback
     * sets it to false when its result is not usable.
     */
    public static boolean isUpdateState=false;//游戏是否检测到更新
    public static int VERIFIED_TYPE=0;//是否实名认证
    public static String[] PERMISSIONS_CONTACTS = {Manifest.permission.READ_PHONE_STATE};
    /**
     * doGameUpdate checks these storage permissions before an in-app download; without them the
     * update link opens in a browser instead.
     */
    private static String[] EXTERNAL_PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    //支付接口
    public static final int PAY_REQUESTCODE = 103; // 账户支付activity结果码


    // For支付请求参数
    public static final String PAY_REQ_ORDER = "pay_req_order";     // 请求订单数据
    public static final String PAY_REQ_SIGN = "pay_req_sign";       // 请求订单数据签名

    // For支付回调参数
    public static final String PAY_RESP_ORDER = "pay_resp_order";   // 回调订单数据
    public static final String PAY_RESP_SIGN = "pay_resp_sign";     // 回调订单数据签名
    private static final int REQUEST_ALL = 0;
    /**
     * checkPermission requests all three together, using request code REQUEST_ALL (0).
     */
    private static   String[] PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE};


    private static   DataManagerCallBack updateCallBack;
    /**
     * doGameUpdate creates this dialog, the download progress listener updates it, and
     * releaseTordaRex dismisses it; it stays null until doGameUpdate first runs.
     */
    private static   JoloGameUpdateDialog updateDialog;
    /**
     * initTordaRex sets this application context; it is used for service binding, preferences and
     * starting the overlay settings screen.
     */
    private static Context mCtx;
    /**
     * Set when the download service connects and cleared only when the connection is lost.
     */
    private static boolean mBind;
    /**
     * Records that unbindService was already called for the current binding, because unbinding the
     * same connection twice makes Android throw IllegalArgumentException.
     */
    private static boolean mDidCallUnbind;
    /**
     * Set in onServiceConnected and cleared on disconnect; doGameUpdate calls it to start an
     * in-app download.
     */
    private static DownloadService.DownloadBinder downloadBinder;

    /**
     * This class never writes this field; the login and logout gates below read
     * InitTordaRexActivity.isInit instead.
     */
    public static boolean isInit=false;
    /**
     * The shorter overloads fill in null for deviceID and false for showPrivacy, then delegate to
     * the four-argument form.
     */
    public static void initTordaRex(final Context activity, final String gameCode) {
        initTordaRex(activity, gameCode,null,false);
    }

    public static void initTordaRex(Context activity, String gameCode, String deviceID) {
        initTordaRex(activity, gameCode,deviceID,false);
    }

    public static void initTordaRex(Context activity, String gameCode, boolean showPrivacy) {
        initTordaRex(activity, gameCode,null,showPrivacy);
    }

    /**
     * The context must be an Activity, because the cast below throws otherwise. Its application
     * context is kept in mCtx so that static code can still use it after this activity ends.
     * releaseTordaRex and the preference callbacks read mCtx, so this method must run first.
     */
    @SuppressLint("NewApi")
    public static void initTordaRex(Context activity, String gameCode, String deviceID, boolean showPrivacy) {
        mCtx = activity.getApplicationContext();
        // The three values travel as Intent extras under the keys gameCode, deviceID and
        // openPrivacy; a null deviceID is still put, so that extra exists with a null value.
        Intent intent=new Intent(activity, InitTordaRexActivity.class);
        intent.putExtra("gameCode",gameCode);
        intent.putExtra("deviceID",deviceID);
        intent.putExtra("openPrivacy",showPrivacy);
        ((Activity) activity).startActivityForResult(intent, SDKINIT_REQUESTCODE);
    }

    /**
     * Shows a long toast when the app declares no provider whose authority equals
     * ClientInfo.packageName plus ".update.fileProvider". The check runs only when
     * ClientInfo.apkVerCode is above 6300000.
     */
    private static void checkSDKProvider(Context activity) {
        //检测provider
        if (ClientInfo.apkVerCode > 6300000) {
            try {
                String packageName = activity.getPackageName();
                PackageInfo providerPackageInfo = activity.getPackageManager()
                        .getPackageInfo(packageName,
                                PackageManager.GET_PROVIDERS);
                // A package with no providers yields null here, so an empty array is used instead;
                // the loop then finds nothing, which leads to the toast.
                ProviderInfo[] providers = providerPackageInfo.providers != null ? providerPackageInfo.providers : new ProviderInfo[0];
                boolean isOK=false;
                // Once any authority matches, isOK stays true; later providers that do not match
                // do not reset it.
                for (ProviderInfo provider : providers) {
                    Log.d("providers","authority is "+provider.authority);
                    if((ClientInfo.packageName+".update.fileProvider").equals(provider.authority)){
                        isOK=true;
                        Log.d("providers","jolo authority is ok"+provider.authority);
                    }
                }
                if(!isOK){
                    Toast.makeText(activity, "jolo provider authority 配置错误，请检查AndroidManifest.xml文件", Toast.LENGTH_LONG).show();
                }
            } catch (PackageManager.NameNotFoundException e) {
                Log.d("providers","package not found");
                e.printStackTrace();
            }
        }
    }

    /**
     * Binds DownloadService through the application context, then asks GameUpdateMgr for update
     * data; the callback hands a usable result to doGameUpdate.
     */
    private static boolean checkGameUpdate(final Context activity) {
        // 与下载服务建立绑定关系，releaseTordaRex 时解绑
        mCtx.bindService(new Intent(mCtx, DownloadService.class), connection, Context.BIND_AUTO_CREATE);
        updateCallBack = new DataManagerCallBack() {
            @Override
            public void onBack(int what, int arg1, int arg2, Object obj) {
                // Only what == 100 with an AbstractNetData payload is treated as update data; any
                // other result clears isUpdateState.
                if (what == 100) {
                    if ((obj != null && obj instanceof AbstractNetData)) {
                        SdkForceUpdateConfig updateData = (SdkForceUpdateConfig) obj;
                        doGameUpdate(activity,updateData);
                    } else {
                        isUpdateState=false;
                    }
                } else {
                    isUpdateState=false;
                }
            }
        };

        GameUpdateMgr gameUpdateMgr = new GameUpdateMgr(updateCallBack);
        gameUpdateMgr.request();
        // Returns isUpdateState as it reads once request() returns, which is whatever the callback
        // has set by that point.
        return isUpdateState;
    }

    /**
     * 检测游戏更新
     * @param activity
     * @param data
     */

    private static void doGameUpdate(final Context activity, final SdkForceUpdateConfig data){
        // The dialog is created before the version check and stored in updateDialog, so the
        // progress listener and releaseTordaRex act on this latest instance.
        updateDialog = new JoloGameUpdateDialog(activity);
        //版本号比较
        final int updateGameVersion=data.getGameVersionInt();
        Log.e("versionCode","versionCode:"+updateGameVersion+"");
        Log.e("content","content:"+data.getTooltip()+"");
        //判断是否需要更新
        if(updateGameVersion>ClientInfo.gameVerCode){
            isUpdateState=true;
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks are routed by the view's tag string, which is compared with the same
                    // label that is passed as the confirm text to showUpdateDialog.
                    String tag=(String)v.getTag();
                    if("立即更新".equals(tag)){
                        // On Android 6.0 and later, if the storage permissions are missing, the
                        // download URL goes to a browser through ACTION_VIEW, but only if it
                        // matches Patterns.WEB_URL. Otherwise a toast asks the user to contact
                        // support.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (! (PermissionUtil.hasSelfPermission((Activity) activity, EXTERNAL_PERMISSIONS))) {
                                if (Patterns.WEB_URL.matcher(data.getDownloadUrl()).matches()) {
                                    Intent intent = new Intent();
                                    intent.setAction(Intent.ACTION_VIEW);
                                    Uri content_url = Uri.parse(data.getDownloadUrl());
                                    Log.e("downloadUrl","downloadUrl:"+data.getDownloadUrl());
                                    intent.setData(content_url);
                                    activity.startActivity(intent);
                                } else {
                                    ToastUtils.showToast(activity, "下载地址异常，请联系客服！");
                                }
                            } else {
                                // An in-app download needs downloadBinder, which is set only after
                                // onServiceConnected has run for the binding made in
                                // checkGameUpdate.
                                downloadBinder.startDownload(data.getDownloadUrl());
                            }
                        } else {
                            downloadBinder.startDownload(data.getDownloadUrl());
                        }
                    }else if("安装".equals(tag)){

                    }
                }
            };

            //显示dialog
            updateDialog.showUpdateDialog(null,"检测到新版本",data.getTooltip(),data.getGameSize(),"立即更新",listener);
        }
    }

    /**
     * A single static connection, because unbindService must receive the same object that
     * bindService was given.
     */
    private static ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Android calls this only when a connection is lost, not after unbindService.
            // Resetting mDidCallUnbind here lets a later binding be unbound again.
            mDidCallUnbind = false;
            mBind = false;
            downloadBinder = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mBind = true;
            downloadBinder = (DownloadService.DownloadBinder) service;

            DownloadService downloadService = downloadBinder.getService();
            // The listener writes into updateDialog, so it has a visible effect only after
            // doGameUpdate has created the dialog.
            downloadService.setOnUpdateListener(new DownloadService.OnUpdateListener() {
                @Override
                public void onProgress(float fraction, int netSpeed, String loadMSize, String totalMSize) { // 当前进度 0 - 100


                    if(updateDialog!=null) {
                        updateDialog.setShow(true);
                        // The fraction is truncated to int, and only values 1 to 99 update the
                        // dialog. For example, 0.7 becomes 0 and is skipped, 42.9 becomes 42, and
                        // 100 is skipped, leaving the final state to onSuccess.
                        if(0<(int)fraction && (int)fraction <100) {
                            //更新dialog
                            updateDialog.setProgress((int) fraction);
                            updateDialog.setLoadSize(loadMSize+"/"+totalMSize);
                            updateDialog.setSureTag("正在下载");
                            updateDialog.setNetSpeed(netSpeed + "/s");
                        }
                    }
                }

                @Override
                public void onSuccess() {
                    //关闭dialog
                    updateDialog.setShow(false);
                    updateDialog.setSureTag("安装");
                }
            });

        }
    };
    @TargetApi(Build.VERSION_CODES.O)
    private static void initUpdateNofication(Context activity, String downloadUrl, String gameName, String updateMessage) {
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent updateIntent =new Intent();
        updateIntent.setAction(Intent.ACTION_VIEW);
        if(Patterns.WEB_URL.matcher(downloadUrl).matches()) {
            Uri content_url = Uri.parse(downloadUrl);
            updateIntent.setData(content_url);
        }else{
            Uri content_url =Uri.parse("http://www.sdkvendor.example/");
            updateIntent.setData(content_url);
        }
        // FLAG_ONE_SHOT lets the pending intent fire only once. Because the notification id is
        // always 1, a later call replaces the earlier notification.
        PendingIntent pendingIntent = PendingIntent.getActivity(activity, 1, updateIntent, PendingIntent.FLAG_ONE_SHOT);
        String content="游戏有新版本更新，点击下载最新安装包！";
        Notification notification;
        // A null or empty updateMessage falls back to the default text, which asks the user to
        // download the new package.
        if (TextUtils.isEmpty(updateMessage)){
            updateMessage = content;
        }
        // From Android 8.0 a notification must name an existing channel, so the channel is created
        // before the builder uses channelId.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = "版本更新通知";
            NotificationChannel channel = new NotificationChannel(channelId,
                    "检测到新版本", NotificationManager.IMPORTANCE_HIGH);
            manager.createNotificationChannel(channel);
            createNotificationChannel(activity, channelId, "检测到新版本", NotificationManager.IMPORTANCE_HIGH);
            notification = new Notification.Builder(activity, channelId)
                    .setContentTitle(gameName + "版本更新").setContentText(updateMessage)//设置通知内容
                    .setWhen(System.currentTimeMillis())//设置通知时间
                    .setContentIntent(pendingIntent)
                    .setSmallIcon(ResourceUtil.getDrawableResIDByName(activity, "jolo_icon"))
                    .setLargeIcon(BitmapFactory.decodeResource(activity.getResources(),
                            ResourceUtil.getDrawableResIDByName(activity,"jolo_icon")))//设置通知图标
                    .setAutoCancel(true)//设置通知被点击一次是否自动取消
                    .build();
        } else {
            notification = new Notification.Builder(activity)
                    .setContentTitle(gameName + "版本更新").setContentText(updateMessage)//设置通知内容
                    .setWhen(System.currentTimeMillis())//设置通知时间
                    .setContentIntent(pendingIntent)
                    .setSmallIcon(ResourceUtil.getDrawableResIDByName(activity, "jolo_icon"))
                    .setLargeIcon(BitmapFactory.decodeResource(activity.getResources(),
                            ResourceUtil.getDrawableResIDByName(activity,"jolo_icon")))//设置通知图标
                    .setAutoCancel(true)//设置通知被点击一次是否自动取消
                    .build();
        }
        manager.notify(1, notification);
    }

    /**
     * 创建通知channel8.0以上需要，8.0以下不需要
     */
    @TargetApi(Build.VERSION_CODES.O)
    public static void createNotificationChannel(Context activity, String channelId, String channelName, int importance) {
        NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
        NotificationManager notificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.createNotificationChannel(channel);
    }
    /**
     * Fetches contact details and SDK branding config, each no more than once per interval_time,
     * and stores the results in preferences through mCtx. The stored timestamp decides whether to
     * request again.
     */
    private static void initSDKConfig(){
        //获取contactconfig
        ContactConfigMgr contactConfigMgr = new ContactConfigMgr(new DataManagerCallBack() {
            @Override
            public void onBack(int what, int arg1, int arg2, Object obj) {
                if (what == 100) {
                    if ((obj != null && obj instanceof AbstractNetData)) {
                        ContactConfig contactConfigData = (ContactConfig) obj;
                        // The save time goes under SP_CONTACT_KEY, and the check below reads it to
                        // gate the next request.
                        long updateTime = System.currentTimeMillis();
                        Log.e("jolo_ContactConfig","wechat:"+contactConfigData.getWechat()+"---type:"+contactConfigData.getContactType());

                        CommonPreferences.saveData(mCtx, JoloPay.SP_CP_CONTACT_CONFIG, JoloPay.SP_CONTACT_KEY, updateTime);
                        CommonPreferences.saveData(mCtx, JoloPay.SP_CP_CONTACT_CONFIG, "SP_CP_PHONE_KEY", contactConfigData.getPhone());
                        CommonPreferences.saveData(mCtx, JoloPay.SP_CP_CONTACT_CONFIG, "SP_CP_QQ_KEY", contactConfigData.getQq());
                        CommonPreferences.saveData(mCtx, JoloPay.SP_CP_CONTACT_CONFIG, "SP_CP_WECAHT_KEY", contactConfigData.getWechat());
                        // The contact type's short value is widened to int before it is saved.
                        CommonPreferences.saveData(mCtx, JoloPay.SP_CP_CONTACT_CONFIG, "SP_CP_CONTACT_TYPE_KEY", (int) contactConfigData.getContactType().shortValue());
                    }
                }
            }
        });

        // When nothing is stored the default 0 is read, meaning the config was never fetched.
        // Example: saved at 1,000,000,000 and now 1,090,000,000 gives 90,000,000 > 86,400,000, so
        // a new request goes out.
        long updateTime= (long) CommonPreferences.getData(mCtx,JoloPay.SP_CP_CONTACT_CONFIG,JoloPay.SP_CONTACT_KEY,0l);
        if(updateTime == 0l){
            contactConfigMgr.request();
        }else{
            long time=System.currentTimeMillis();
            if((time-updateTime)>interval_time){
                contactConfigMgr.request();
            }
        }
        SdkConfigMgr sdkConfigMgr = new SdkConfigMgr(new DataManagerCallBack() {
            @Override
            public void onBack(int what, int arg1, int arg2, Object obj) {
                if (what == 100) {
                    if ((obj != null && obj instanceof AbstractNetData)) {
                        SdkConfig data = (SdkConfig) obj;
                        long time=System.currentTimeMillis();
                        CommonPreferences.saveData(mCtx,JoloPay.SP_CP_FILE_NAME,JoloPay.SP_CP_TIME_KEY,time);
                        CommonPreferences.saveData(mCtx,JoloPay.SP_CP_FILE_NAME,"SP_CP_NAME_KEY",data.getMarkName());
                        CommonPreferences.saveData(mCtx,JoloPay.SP_CP_FILE_NAME,"SP_CP_LOGO_URL_KEY",data.getMarkImgUrl());
                        CommonPreferences.saveData(mCtx,JoloPay.SP_CP_FILE_NAME,"SP_CP_USEPROTOCOL_URL_KEY",data.getUseProtocolUrl());
                        CommonPreferences.saveData(mCtx,JoloPay.SP_CP_FILE_NAME,"SP_CP_QUESTION_URL_KEY",data.getQuestionUrl());
                        CommonPreferences.saveData(mCtx,JoloPay.SP_CP_FILE_NAME,"SP_CP_FLOAT_LINGH_URL_KEY",data.getFloatImgLightUrl());
                        CommonPreferences.saveData(mCtx,JoloPay.SP_CP_FILE_NAME,"SP_CP_FLOAT_DARK_URL_KEY",data.getFloatImgDarkUrl());
                        CommonPreferences.saveData(mCtx,JoloPay.SP_CP_FILE_NAME,"SP_CP_FLOAT_LEFT_URL_KEY",data.getFloatImgLeftUrl());
                        CommonPreferences.saveData(mCtx,JoloPay.SP_CP_FILE_NAME,"SP_CP_FLOAT_RIGHT_URL_KEY",data.getFloatImgRightUrl());
                        // The download-valid flag is saved as an int taken from its byte value.
                        int isShow=data.getApkDownloadValid().byteValue();
                        CommonPreferences.saveData(mCtx,JoloPay.SP_CP_FILE_NAME,"SP_CP_APKDOWNLOAD_ISSHOW_KEY",isShow);
                    }
                }else{
                    // Any result other than what == 100 wipes the whole SDK config file, timestamp
                    // included, so the next call requests again; the contact callback has no such
                    // branch.
                    CommonPreferences.clear(mCtx,JoloPay.SP_CP_FILE_NAME);
                }
            }
        });

        // Same one-day rule as the contact config, but using SP_CP_TIME_KEY in SP_CP_FILE_NAME.
        long time= (long) CommonPreferences.getData(mCtx,JoloPay.SP_CP_FILE_NAME,JoloPay.SP_CP_TIME_KEY,0l);
        if(time == 0l){
            sdkConfigMgr.request();
        }else{
            long nowtime=System.currentTimeMillis();
            if((nowtime-time)>interval_time){
                sdkConfigMgr.request();
            }
        }
    }
    /**
     * Stores the listeners in static fields of Jolo and JoloPay; a later call replaces them.
     */
    public static void initCallBack(Jolo.onAccountResult onAccount,JoloPay.onPayResult onPay){
        Jolo.accountListener = onAccount;//登录结果回调接口赋值
        JoloPay.payListener=onPay;//支付结果回调接口赋值
    }

    // 释放
    public static void releaseTordaRex(){
        JoloAccoutUtil.release();


        // mCtx is set only by initTordaRex, so release must follow init.
        mCtx.stopService(new Intent(mCtx, FloatBallService.class));
        // The dialog exists only if doGameUpdate ran, so a release without an update check skips
        // this.
        if(updateDialog!=null){
            updateDialog.dismiss();
        }
        // Unbinding goes through the guard, so a release without a live binding, or a second
        // release, does not call unbindService again.
        unbindService();
    }

    /**
     * 解除绑定服务
     */
    private static void unbindService() {
        if (mBind && !mDidCallUnbind) {
            mDidCallUnbind = true;
            mCtx.unbindService(connection);
        }
    }

    public static void login(Activity activity){

        gotoLoginJoloAccountActivity(activity);
    }


    /**
     * Returns silently, with no toast, when BeforeLoginActivity is already created or
     * InitTordaRexActivity reports an update. Otherwise the init gate in
     * gotoAutoLoginJoloAccountActivity applies.
     */
    public static void loginAuto(Activity activity){
        if(BeforeLoginActivity.hasCreateLoginActivity()){
            return ;
        }
        if(InitTordaRexActivity.isUpdateState){
            return;
        }
        gotoAutoLoginJoloAccountActivity(activity);
    }

    public static void logoff(Activity activity){
        // The user is cleared before the init check in gotoLoginJoloAccountActivity runs, so it is
        // cleared even when the login screen does not open.
        JoloAccoutUtil.updateCurUserInfo(null,0,null); // 账号注销，用户信息置空
        gotoLoginJoloAccountActivity(activity);
    }
    public static void logout(Activity activity){
        gotoLogoutActivity(activity);
    }

    public static void doVerified(Activity activity){
        gotoVerifiedActivity(activity);
    }


    public static void setActivityTheme(int theme){
        JoloAccoutUtil.setActivityTheme(theme);
    }

    //登录、注册、找回密码
    private static  void gotoLoginJoloAccountActivity(Activity activity){
        // Every screen-opening path shows the init tip and returns until InitTordaRexActivity has
        // finished init.
        if(!InitTordaRexActivity.isInit){
            ToastUtils.showToast(activity, ResourceUtil.getStringResIDByName(activity,"jolo_init_tip"));
            return ;
        }
        Log.i("gotoLogin","logininit=="+InitTordaRexActivity.isInit);
        // If a login activity is already marked as created, a second one is not opened.
        // setLoginActivityFlag, called after startActivityForResult, marks the new one.
        if(LoginActivity.hasCreateLoginActivity()){
            return ;
        }
        JLog.info("gotoLoginJoloAccountActivity");
        Intent intent=new Intent(activity, LoginActivity.class);
        activity.startActivityForResult(intent,ACCOUNT_REQUESTCODE);
        LoginActivity.setLoginActivityFlag();
    }

    //自动登录
    private static  void gotoAutoLoginJoloAccountActivity(Activity activity){
        if(!InitTordaRexActivity.isInit){
            ToastUtils.showToast(activity, ResourceUtil.getStringResIDByName(activity,"jolo_init_tip"));
            return ;
        }
        Log.i("gotoAutoLogin","logininit=="+InitTordaRexActivity.isInit);
        JLog.info("gotoAutoLoginJoloAccountActivity");
        // Auto-login opens BeforeLoginActivity under the same ACCOUNT_REQUESTCODE as manual login,
        // so both report through one result path.
        Intent intent=new Intent(activity, BeforeLoginActivity.class);
        activity.startActivityForResult(intent,ACCOUNT_REQUESTCODE);
    }

    private static void gotoLogoutActivity(Activity activity) {
        if(!InitTordaRexActivity.isInit){
            ToastUtils.showToast(activity, ResourceUtil.getStringResIDByName(activity,"jolo_init_tip"));
            return ;
        }
        Intent intent=new Intent(activity, LogoutActivity.class);
        activity.startActivityForResult(intent,LOGOUT_REQUESTCODE);
    }
    /**
     * Compared against curUser.realnameType below: 0 shows the submitted tip and 1 shows the
     * passed tip.
     */
    private static int waitRealName=0;
    private static int hasRealName=1;
    private static int guestRealName=1;
    /**
     * Needs a logged-in user and has no init check. Any realnameType other than 0 and 1, for
     * example 2, opens VerifiedActivity under VERIFIED_REQUESTCODE.
     */
    private static void gotoVerifiedActivity(Activity activity) {
        UserBean curUser = JoloAccoutUtil.getCurUser();
        if(curUser==null){
            ToastUtils.showToast(activity, ResourceUtil.getStringResIDByName(activity,"jolo_please_login_success_first"));
            return ;
        }else {
            if(curUser.realnameType!=hasRealName && curUser.realnameType !=waitRealName) {
                Intent intent = new Intent(activity, VerifiedActivity.class);
                activity.startActivityForResult(intent, VERIFIED_REQUESTCODE);
            }else if(curUser.realnameType ==waitRealName){
                ToastUtils.showToast(activity, ResourceUtil.getStringResIDByName(activity,"jolo_verified_submitted"));
            }else if(curUser.realnameType ==hasRealName){
                ToastUtils.showToast(activity, ResourceUtil.getStringResIDByName(activity,"jolo_verified_passed"));
            }
        }
    }


    //支付接口

    public static void startPay(Activity activity, String joloorderString, String joloordersign){
        // The order string and its signature are passed on unchanged, with PAY_REQUESTCODE (103)
        // as the request code.
        JoloPay.startDirectPay(activity,joloorderString,joloordersign, PAY_REQUESTCODE);
    }
    @SuppressLint("NewApi")
    private static void checkPermission(Context activity, final String gameCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (! (PermissionUtil.hasSelfPermission((Activity) activity, PERMISSIONS))) {

                ((Activity)activity).requestPermissions(PERMISSIONS,REQUEST_ALL);
            }
        }
    }

    /**
     * 请求悬浮球权限
     * @param ctx
     */
    @SuppressLint("NewApi")
    public static void initFloatPermission(final Context ctx) {
        // A missing timestamp reads as 0, so the first call always passes the one-day check.
        Long lastSetting= (Long) CommonPreferences.getData(ctx,JoloPay.SP_ISFLOAT,JoloPay.SP_ISFLOAT_LASTTIME_KEY,0l);
        boolean isSetting=false;
        // The overlay prompt is skipped if this method last ran less than interval_time (a day)
        // ago.
        if(System.currentTimeMillis()-lastSetting>=interval_time){
            isSetting=false;
        }else{
            isSetting=true;
        }
        // canDrawOverlays and the overlay settings action exist only from Android 6.0, so older
        // versions skip straight to saving the time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if(!isSetting) {
                if (!Settings.canDrawOverlays(ctx)) {
                    try {
                        //Android6.0申请悬浮窗权限
                        Class clazz = Settings.class;
                        // The action string is read from Settings by reflection. Any failure,
                        // including a missing field, ends in the toast asking the user to set the
                        // permission by hand.
                        Field field = clazz.getDeclaredField("ACTION_MANAGE_OVERLAY_PERMISSION");
                        Intent intent = new Intent(field.get(null).toString());
                        // FLAG_ACTIVITY_NEW_TASK is needed because the screen is started from the
                        // application context, not from an activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setData(Uri.parse("package:" + ctx.getPackageName()));
                        // This uses mCtx, so initTordaRex must have run before this call.
                        mCtx.startActivity(intent);
                    } catch (Exception e) {
                        Toast.makeText(ctx, "进入设置页面失败，请手动设置", Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
        // The time is saved on every call, even when no prompt was shown, so each call restarts
        // the one-day window.
        CommonPreferences.saveData(ctx,JoloPay.SP_ISFLOAT,JoloPay.SP_ISFLOAT_LASTTIME_KEY, System.currentTimeMillis());
    }


}
