/*
 * Runs the launch screen that prepares the SDK before the game starts. onCreate may first show a
 * privacy-agreement panel, and checkPermission may ask for phone-state access at most once every
 * two days; both paths end in initSDK. initSDK sets the request hosts, starts and binds
 * DownloadService, fetches the contact, pay and SDK configs, checks the file-provider declaration,
 * and posts an update check after 1 s and a timeout after 3 s. If a newer game version is found,
 * the timeout is cancelled and a shared static update dialog drives the download and install.
 * Otherwise setInitResult returns "success" with isInit set, and the screen finishes.
 */
package com.tordarex.home.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.DownloadManager;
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
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.pelterel.account.activity.JLSDKRootActivity;
import com.pelterel.account.activity.JoloWebPageActivity;
import com.pelterel.account.beans.ClientInfo;
import com.pelterel.account.net.AbstractNetData;
import com.pelterel.account.ui.datamgr.DataManagerCallBack;
import com.pelterel.account.ui.dialog.CustomWaitingDialog;
import com.pelterel.account.util.JoloAccoutUtil;
import com.pelterel.account.util.JoloHostUtils;
import com.pelterel.account.util.ResourceUtil;
import com.pelterel.account.util.ToastUtils;
import com.pelterel.jolopay.JoloPay;
import com.pelterel.jolopay.utils.CommonPreferences;
import com.tordarex.home.bean.ContactConfig;
import com.tordarex.home.bean.GbaoPayConfig;
import com.tordarex.home.bean.SdkConfig;
import com.tordarex.home.bean.SdkForceUpdateConfig;
import com.tordarex.home.datamgr.ContactConfigMgr;
import com.tordarex.home.datamgr.GameUpdateMgr;
import com.tordarex.home.datamgr.GbaoPayConfigMgr;
import com.tordarex.home.datamgr.SdkConfigMgr;
import com.tordarex.home.ui.widget.dialog.JoloGameUpdateDialog;
import com.tordarex.home.update.DownloadService;
import com.tordarex.home.update.JoloUpdateDownload;
import com.tordarex.home.utils.CommonUtils;
import com.tordarex.home.utils.DestoryUtils;
import com.tordarex.home.utils.PermissionUtil;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 应用启动初始化界面——进行SDK服务的初始化
 */
public class InitTordaRexActivity extends JLSDKRootActivity {

    // 1天=24 * 60 * 60 * 1000
    private static final long interval_time = 1 * 24 * 60 * 60 * 1000;

    // 2天=2*24 * 60 * 60 * 1000
    private static final long check_permission_time = 2 * interval_time;
    /**
     * Request code for the system "install unknown apps" settings screen opened from the update
     * dialog; onActivityResult matches on it to resume the download once the grant is present.
     */
    private static final int INSTALL_PERMISSION_REQUEST_CODE = 666001;

    /**
     * 当前Activity上下文
     */
    private Context mCtx;

    /**
     * 游戏代码
     */
    private String gameCode;

    /**
     * OAID
     */
    private String deviceID;

    /**
     * 是否显示隐私协议
     */
    private boolean showPrivacy = false;

    /**
     * 隐私协议的父布局
     */
    private LinearLayout privacyLl;

    /**
     * 用户协议链接
     */
    private TextView userAgreementLink_tv;

    /**
     * 隐私政策链接
     */
    private TextView privacyAgreementLink_tv;

    /**
     * 不同意
     */
    private Button disagreenBtn;

    /**
     * 同意
     */
    private Button agreenBtn;

    /**
     * 初始化进度条
     */
    private ProgressBar progressBar;

    /**
     * 检测游戏更新
     */
    private static final int UPDATE_GAME = 100;

    /**
     * 初始化跳转主界面
     */
    private static final int INIT_TIME_OUT = 101;

    /**
     * Message posted by mTimerTask from the timer thread each poll; it carries a bundle with the
     * progress percent, speed in KB and formatted sizes so the dialog is touched on the handler's
     * thread.
     */
    private static final int UPDATE_DOWNLOAD = 102;

    /**
     * 隐私政策协议是否已点我同意按钮
     */
    public static String PRIVACY_AGREEMENT_STATE = "PRIVACY_AGREEMENT_STATE";

    /**
     * 隐私政策协议是否已查看
     */
    public static String PRIVACY_AGREEMENT_KEY = "PRIVACY_AGREEMENT_STATE_KEY";

    /**
     * Created during field initialisation, so it is bound to the thread that constructs the
     * activity. It serialises the delayed start-up steps and the download-progress updates that
     * come from the timer thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Posted 1 s after initSDK; it starts the update request whose callback either
                // shows the update dialog or finishes the screen.
                case UPDATE_GAME:
                    checkGameUpdate(InitTordaRexActivity.this);
                    break;
                // Posted 3 s after initSDK as a fallback end of start-up. The update callback
                // removes it when a newer version is found, so the screen stays open for the
                // dialog.
                case INIT_TIME_OUT:
                    CustomWaitingDialog.dismissWaitDlg();
                    progressBar.setVisibility(View.GONE);
                    setInitResult("success");
                    finish();
                    break;
                // The bundle keys here must match the ones put by mTimerTask; a missing int key
                // reads back as 0, so the progress window below skips it.
                case UPDATE_DOWNLOAD:
                    Bundle bundle = msg.getData();
                    int pro = bundle.getInt("progressMsg");
                    int netDownloadSpeed = bundle.getInt("netDownloadSpeed");
                    String loadMSize = bundle.getString("loadMSize");
                    String totalMSize = bundle.getString("totalMSize");
                    if (updateDialog != null) {
                        updateDialog.setShow(true);
                        // Only values strictly between 0 and 100 update the bar. The final 100 is
                        // set by the STATUS_SUCCESSFUL branch of mTimerTask instead.
                        if (0 < pro && pro < 100) {
                            updateDialog.setProgress(pro);
                            updateDialog.setLoadSize(loadMSize + "/" + totalMSize);
                            // Speed arrives in KB per second; above 1024 it is shown in M with two
                            // decimals, so 2048 becomes "2.00M/s" while exactly 1024 stays
                            // "1024kb/s".
                            if (netDownloadSpeed > 1024) {
                                DecimalFormat df = new DecimalFormat("0.00");
                                String speedSize = df.format((float) netDownloadSpeed / 1024.0f);
                                updateDialog.setNetSpeed(speedSize + "M/s");
                            } else {
                                updateDialog.setNetSpeed(netDownloadSpeed + "kb/s");
                            }

                        }
                    }
                    break;
            }
        }
    };

    /**
     * 是否是检测游戏更新的情况
     */
    public static boolean isUpdateState = false;

    /**
     * 创建公用对象，避免多次创建
     */
    private static JoloGameUpdateDialog updateDialog = null;

    /**
     * Held in a static field so the callback given to GameUpdateMgr stays referenced; each
     * checkGameUpdate call replaces it.
     */
    private static DataManagerCallBack updateCallBack;

    /**
     * Android6.0之后权限动态申请
     */
    private static String[] EXTERNAL_PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Reads the launch extras, wires the agreement panel buttons and then either shows the panel
     * or goes straight into the permission and initialisation flow.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before content is set, so this call has to stay ahead
        // of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The layout and every view id below are looked up by resource name through ResourceUtil
        // rather than through generated R constants.
        setContentView(ResourceUtil.getLayoutResIDByName(this, "jolo_activity_init"));

        mCtx = this;

        // 获取用户登录接口传过来的游戏标识码
        Intent intentData = getIntent();
        // gameCode comes from the caller's intent and is stored globally as is, including null
        // when the extra is absent.
        gameCode = intentData.getStringExtra("gameCode");

        // 获取插件公参
        deviceID = intentData.getStringExtra("deviceID");

        // 全局保存一份游戏标识码
        JoloAccoutUtil.setGameCode(gameCode);

        // When the caller does not pass openPrivacy, the agreement panel is never shown and
        // checkPermission runs at once.
        showPrivacy = intentData.getBooleanExtra("openPrivacy", false);

        // The device id extra only overwrites ClientInfo.oaid when present, so an earlier value
        // survives a launch without it.
        if (deviceID != null) {
            ClientInfo.oaid = deviceID;
            Log.e("Jolo_deviceID", "jolo_oaid==" + deviceID);
        }

        privacyLl = (LinearLayout) findViewById(ResourceUtil.getIdResIDByName(mCtx, "privacy_agreement_ll"));
        agreenBtn = (Button) findViewById(ResourceUtil.getIdResIDByName(mCtx, "privacy_agreenment_agree_btn"));
        userAgreementLink_tv = (TextView) findViewById(ResourceUtil.getIdResIDByName(mCtx, "user_agreement_link_tv"));
        privacyAgreementLink_tv = (TextView) findViewById(
                ResourceUtil.getIdResIDByName(mCtx, "privacy_agreement_link_tv"));
        disagreenBtn =
                (Button) findViewById(ResourceUtil.getIdResIDByName(mCtx, "privacy_agreenment_disagree_btn"));
        progressBar = (ProgressBar) findViewById(ResourceUtil.getIdResIDByName(mCtx, "jolo_init_progress"));

        // Both agreement links open the same web page activity; only the privacy_link_type extra
        // tells it which document to load.
        userAgreementLink_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(InitTordaRexActivity.this, JoloWebPageActivity.class);
                intent.putExtra("privacy_link_type", "user_agreement_link");
                startActivity(intent);
            }
        });

        privacyAgreementLink_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(InitTordaRexActivity.this, JoloWebPageActivity.class);
                intent.putExtra("privacy_link_type", "privacy_agreement_link");
                startActivity(intent);
            }
        });

        // 隐私政策协议的同意按钮事件
        agreenBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Agreeing hides the panel, persists true under PRIVACY_AGREEMENT_KEY so later
                // launches skip it, and only then starts the permission flow.
                privacyLl.setVisibility(View.GONE);

                // 标记是否已同意隐私协议
                CommonPreferences.saveData(mCtx, PRIVACY_AGREEMENT_STATE, PRIVACY_AGREEMENT_KEY,
                                        true);
                checkPermission(InitTordaRexActivity.this);
            }
        });

        // 隐私政策协议的不同意按钮事件
        disagreenBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                android.os.Process.killProcess(android.os.Process.myPid());    //获取PID
                System.exit(0);   //常规java、c#的标准退出法，返回值为0代表正常退出

                ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                manager.killBackgroundProcesses(getPackageName());
            }
        });

        // The stored value is read back as a Boolean with false as the default, so a first launch
        // counts as not yet agreed.
        boolean isAgreen = (Boolean) CommonPreferences.getData(mCtx, PRIVACY_AGREEMENT_STATE, PRIVACY_AGREEMENT_KEY,
                false);

        // With openPrivacy true and no saved agreement, the panel stays up and start-up waits for
        // a button. A saved agreement, or openPrivacy false, goes straight to checkPermission.
        if (showPrivacy) {
            // 已展示过隐私协议，且点我已同意
            if (isAgreen) {
                checkPermission(this);
            } else {
                // 展示隐私政策协议
                privacyLl.setVisibility(View.VISIBLE);
            }

        } else {
            checkPermission(this);
        }

        Log.e("ActivityManager", "onCreate==");
    }

    /**
     * 设置请求的Host地址
     */
    private List<String> hosts;

    /**
     * Rebuilds the hosts list on each call by parsing three fixed URLs and keeping only their host
     * parts; a URL that fails to parse is logged and left out.
     */
    private List<String> getHost() {
        hosts = new ArrayList<>();
        List<String> domains = new ArrayList<>();
        domains.add("http://pps.gamesdk.example");
        domains.add("http://gis.gamesdk.example");
        domains.add("http://pas.gamesdk.example/");
        for (String domain : domains) {
            try {
                URL host = new URL(domain);
                hosts.add(host.getHost());
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
        }
        return hosts;
    }

    /**
     * 在用户同意相关App权限的情况下才初始化SDK
     */
    private void initSDK() {
        // Start-up order matters: hosts and account state are set before any config request goes
        // out, and the two delayed messages are posted last.
        progressBar.setVisibility(View.VISIBLE);

        // 1、初始化请求Host地址
        initHost();

        // 2、账号初始化
        JoloAccoutUtil.initJoloAccountUtil(this, gameCode);

        ClientInfo.getInstance(this);
        JoloPay.sdkversion = ClientInfo.apkVerName;
        JoloPay.sdkversioncode = ClientInfo.apkVerCode;

        // 3、开启Service检测是否有游戏更新
        Intent intent = new Intent(this, DownloadService.class);
        // Started as well as bound, so the service can outlive this binding; checkGameUpdate
        // starts and binds it once more with the same connection.
        startService(intent);
        // 与service 建立绑定关系
        bindService(intent, connection, BIND_AUTO_CREATE);

        // 4、SDK配置相关（合作方名称、图片url等）
        initSDKConfig();

        // 5、环境监测
        checkSDKProvider(this);

        // 6、停留1秒后，检测游戏更新
        mHandler.sendEmptyMessageDelayed(UPDATE_GAME, 1000);

        // 7、3秒后超时，结束初始化界面
        mHandler.sendEmptyMessageDelayed(INIT_TIME_OUT, 3000);
    }

    /**
     * 初始化请求Host地址
     */
    private void initHost() {
        // Fixed https defaults are installed first, then each one is replaced by a host saved in
        // preferences under JoloPay.SP_MAIN_HOST.
        JoloHostUtils.initJoloHost(mCtx);
        JoloHostUtils.setPpsHost("https://pps.gamesdk.example");
        JoloHostUtils.setGisHost("https://gis.gamesdk.example");
        JoloHostUtils.setPayHost("https://pas.gamesdk.example/");
        // 如果有切换域名，以HOST地址有动态修改为新的地址
        String curPPSMainHost = (String) CommonPreferences.getData(mCtx, JoloPay.SP_MAIN_HOST,
                JoloPay.SP_PPS_MAIN_HOST_KEY, "");
        String curGISMainHost = (String) CommonPreferences.getData(mCtx, JoloPay.SP_MAIN_HOST,
                JoloPay.SP_GIS_MAIN_HOST_KEY, "");
        String curPayMainHost = (String) CommonPreferences.getData(mCtx, JoloPay.SP_MAIN_HOST,
                JoloPay.SP_PAY_MAIN_HOST_KEY, "");
        // An empty saved value, which is also the default, keeps the built-in host, so each of the
        // three can be overridden on its own.
        if (!TextUtils.isEmpty(curPPSMainHost)) {
            JoloHostUtils.setPpsHost(curPPSMainHost);
        }

        if (!TextUtils.isEmpty(curGISMainHost)) {
            JoloHostUtils.setGisHost(curGISMainHost);
        }

        Log.e("curPayMainHost", "curPayMainHost==" + curPayMainHost);
        if (!TextUtils.isEmpty(curPayMainHost)) {
            JoloHostUtils.setPayHost(curPayMainHost);
        }
    }

    /**
     * SDK配置相关
     */
    private void initSDKConfig() {
        //获取CP联系方式
        ContactConfigMgr contactConfigMgr = new ContactConfigMgr(new DataManagerCallBack() {
            @Override
            public void onBack(int what, int arg1, int arg2, Object obj) {
                // In these callbacks what == 100 marks a usable reply; anything else is ignored,
                // except in the SDK-config callback further down.
                if (what == 100) {
                    if (obj != null && obj instanceof AbstractNetData) {
                        ContactConfig contactConfigData = (ContactConfig) obj;
                        long updateTime = System.currentTimeMillis();
                        Log.e("jolo_ContactConfig",
                                "wechat:" + contactConfigData.getWechat() +
                                        "---type:" + contactConfigData.getContactType());
                        // The fetch time is saved alongside the contact fields under
                        // JoloPay.SP_CONTACT_KEY; this method does not read it back and requests
                        // contact data on every call.
                        CommonPreferences.saveData(mCtx, JoloPay.SP_CP_CONTACT_CONFIG, JoloPay.SP_CONTACT_KEY,
                                updateTime);
                        CommonPreferences.saveData(mCtx, JoloPay.SP_CP_CONTACT_CONFIG,
                                "SP_CP_PHONE_KEY", contactConfigData.getPhone());
                        CommonPreferences.saveData(mCtx, JoloPay.SP_CP_CONTACT_CONFIG, "SP_CP_QQ_KEY",
                                contactConfigData.getQq());
                        CommonPreferences.saveData(mCtx, JoloPay.SP_CP_CONTACT_CONFIG,
                                "SP_CP_WECAHT_KEY", contactConfigData.getWechat());
                        CommonPreferences.saveData(mCtx, JoloPay.SP_CP_CONTACT_CONFIG,
                                "SP_CP_CONTACT_TYPE_KEY", (int) contactConfigData.getContactType().shortValue());
                    }
                }
            }
        });
        contactConfigMgr.request();

        // The pay config is requested on every start-up and kept only in JoloAccoutUtil, not in
        // preferences.
        GbaoPayConfigMgr gbaoPayConfigMgr = new GbaoPayConfigMgr(new DataManagerCallBack() {
            @Override
            public void onBack(int what, int arg1, int arg2, Object obj) {
                if (what == 100) {
                    if (obj != null && obj instanceof AbstractNetData) {
                        GbaoPayConfig gbaoConfig = (GbaoPayConfig) obj;
                        JoloAccoutUtil.setGbaoPayConfig(gbaoConfig.gbaoPayConfig);
                        Log.e("jolo_GbaoPayConfig", "GbaoPayConfig==" + JoloAccoutUtil.getGbaoPayConfig());
                    }
                }
            }
        });
        gbaoPayConfigMgr.request();

        SdkConfigMgr sdkConfigMgr = new SdkConfigMgr(new DataManagerCallBack() {
            @Override
            public void onBack(int what, int arg1, int arg2, Object obj) {

                // A successful reply rewrites every SDK-config key and stamps SP_CP_TIME_KEY with
                // the current time, which the one-day throttle below reads.
                if (what == 100) {
                    if (obj != null && obj instanceof AbstractNetData) {
                        SdkConfig data = (SdkConfig) obj;
                        long time = System.currentTimeMillis();
                        CommonPreferences.saveData(mCtx, JoloPay.SP_CP_FILE_NAME, JoloPay.SP_CP_TIME_KEY, time);
                        CommonPreferences.saveData(mCtx, JoloPay.SP_CP_FILE_NAME, "SP_CP_NAME_KEY",
                                data.getMarkName());
                        CommonPreferences.saveData(mCtx, JoloPay.SP_CP_FILE_NAME, "SP_CP_LOGO_URL_KEY",
                                data.getMarkImgUrl());
                        CommonPreferences.saveData(mCtx, JoloPay.SP_CP_FILE_NAME,
                                "SP_CP_USEPROTOCOL_URL_KEY", data.getUseProtocolUrl());
                        CommonPreferences.saveData(mCtx, JoloPay.SP_CP_FILE_NAME, "SP_CP_QUESTION_URL_KEY",
                                data.getQuestionUrl());

                        CommonPreferences.saveData(mCtx, JoloPay.SP_CP_FILE_NAME,
                                "SP_CP_FLOAT_LINGH_URL_KEY", data.getFloatImgLightUrl());
                        CommonPreferences.saveData(mCtx, JoloPay.SP_CP_FILE_NAME,
                                "SP_CP_FLOAT_DARK_URL_KEY", data.getFloatImgDarkUrl());
                        CommonPreferences.saveData(mCtx, JoloPay.SP_CP_FILE_NAME,
                                "SP_CP_FLOAT_LEFT_URL_KEY", data.getFloatImgLeftUrl());
                        CommonPreferences.saveData(mCtx, JoloPay.SP_CP_FILE_NAME,
                                "SP_CP_FLOAT_RIGHT_URL_KEY", data.getFloatImgRightUrl());
                        // The download flag is narrowed to a byte and then stored as an int.
                        int isShow = data.getApkDownloadValid().byteValue();
                        CommonPreferences.saveData(mCtx, JoloPay.SP_CP_FILE_NAME,
                                "SP_CP_APKDOWNLOAD_ISSHOW_KEY", isShow);
                    }
                } else {
                    // Any non-success reply clears the whole SP_CP_FILE_NAME file, timestamp
                    // included, so the next start-up requests the config again.
                    CommonPreferences.clear(mCtx, JoloPay.SP_CP_FILE_NAME);
                }

            }
        });

        // The config is fetched when no timestamp exists or the last one is more than one day old.
        // For example, a value saved 90,000,000 ms ago exceeds 86,400,000 and triggers a request,
        // while one saved an hour ago does not.
        long time = (Long) CommonPreferences.getData(mCtx, JoloPay.SP_CP_FILE_NAME, JoloPay.SP_CP_TIME_KEY, 0L);
        if (time == 0l) {
            sdkConfigMgr.request();
        } else {
            if (System.currentTimeMillis() - time > interval_time) {
                sdkConfigMgr.request();
            }
        }
    }

    /**
     * 环境监测
     *
     * @param activity
     */
    private static void checkSDKProvider(Context activity) {
        // Checked only when ClientInfo.apkVerCode is above 6300000. It reads the app's declared
        // content providers and looks for the authority packageName + ".update.fileProvider", the
        // same one the two install methods pass to FileProvider.
        if (ClientInfo.apkVerCode > 6300000) {
            try {
                PackageInfo info;
                String packageName;
                packageName = activity.getPackageName();
                info = activity.getPackageManager().getPackageInfo(packageName, PackageManager.GET_PROVIDERS);
                boolean isOK = false;
                ProviderInfo[] providers = info.providers;
                // 未声明任何provider时视为配置错误
                if (providers != null) {
                    for (ProviderInfo p : providers) {
                        Log.d("providers", "authority is " + p.authority);
                        String containStr = ClientInfo.packageName + ".update.fileProvider";
                        if (containStr.equals(p.authority)) {
                            isOK = true;
                            Log.d("providers", "jolo authority is ok" + p.authority);
                        }
                    }
                }
                // Shows a long toast about the manifest when no provider matches, including when
                // the app declares none at all.
                if (!isOK) {
                    Toast.makeText(activity, "jolo provider authority 配置错误，请检查AndroidManifest.xml文件", Toast.LENGTH_LONG).show();
                }
            } catch (PackageManager.NameNotFoundException e) {
                Log.d("providers", "package not found");
                e.printStackTrace();
            }
        }
    }

    /**
     * 检测游戏更新
     */
    private boolean checkGameUpdate(Context activity) {
        // 开启Service检测是否有游戏更新
        Intent intent = new Intent(this, DownloadService.class);
        startService(intent);
        // 与service 建立绑定关系
        bindService(intent, connection, BIND_AUTO_CREATE);

        // 添加监听游戏更新回调
        updateCallBack = new DataManagerCallBack() {
            @Override
            public void onBack(int what, int arg1, int arg2, Object obj) {
                progressBar.setVisibility(View.GONE);
                if (what == 100) {
                    // 有游戏更新
                    if (obj != null && obj instanceof AbstractNetData) {
                        updateData = (SdkForceUpdateConfig) obj;
                        showGameUpdate(activity, updateData);
                        if (mHandler != null) {
                            // 检测到游戏有更新的情况下，取消超时
                            mHandler.removeCallbacks(runnable);
                            mHandler.removeMessages(INIT_TIME_OUT);
                        }

                    } else {
                        isUpdateState = false;
                        // 不需要更新游戏
                        setInitResult("success");
                        finish();
                    }
                } else {
                    isUpdateState = false;
                    // 不需要更新游戏
                    setInitResult("success");
                    finish();
                }
            }
        };
        GameUpdateMgr gameUpdateMgr = new GameUpdateMgr(updateCallBack);
        gameUpdateMgr.request();

        // The request replies later through updateCallBack, so the value returned is whatever
        // isUpdateState held at the moment of the call.
        return isUpdateState;
    }

    /**
     * Polling state owned by mTimerTask: the byte count from the previous tick, the last averaged
     * speed in bytes, and a tick counter that cycles 1, 2.
     */
    private long lastBytesDownload = 0;
    private int netDownloadSpeed = 0;
    private int count = 0;

    /**
     * Android10.0 以上版本，调用系统的下载管理器下载apk包
     *
     * @param data
     */
    private void doUpdateDownload(Context activity, SdkForceUpdateConfig data) {
        // There are three download paths. Android 10 and up use the system DownloadManager polled
        // by mTimerTask. Android 6 to 9 use the bound service when storage access is granted,
        // otherwise the URL is opened in a browser. Older versions always use the service.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Log.e("update_download", "downloadUrl:" + data.getDownloadUrl());
            downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
            // Any receiver from an earlier download is unregistered before a new
            // JoloUpdateDownload replaces it, so only one stays registered.
            if (updateDownload != null) {
                updateDownload.unRegisterReceiver(activity);
            }
            updateDownload = new JoloUpdateDownload();
            //改成系统下载管理器下载apk包
            mDownloadId = updateDownload.download(activity,
                    data.getDownloadUrl(),
                    CommonUtils.getApplicationName(activity),
                    "正在下载中...",
                    downloadManager);
            updateDownload.registerReceiver(activity);
            query = new DownloadManager.Query();
            // 定时任务只能调度一次，它查询的是最新的 mDownloadId
            if (mTimer == null) {
                mTimer = new Timer();
                //每秒定时器
                mTimer.schedule(mTimerTask, 0, 1000);
            }

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (PermissionUtil.hasSelfPermission((Activity) activity, EXTERNAL_PERMISSIONS)) {
                // downloadBinder is assigned only in onServiceConnected, so this path depends on
                // the earlier bindService having completed.
                downloadBinder.startDownload(data.getDownloadUrl());
            } else {
                // Without storage access, the URL is handed to a viewer activity only if it
                // matches Patterns.WEB_URL; otherwise a toast asks the user to contact support.
                if (Patterns.WEB_URL.matcher(data.getDownloadUrl()).matches()) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri content_url = Uri.parse(data.getDownloadUrl());
                    Log.e("downloadUrl", "downloadUrl:" + data.getDownloadUrl());
                    intent.setData(content_url);
                    activity.startActivity(intent);
                } else {
                    ToastUtils.showToast(activity, "下载地址异常，请联系客服！");
                }
            }
        } else {
            downloadBinder.startDownload(data.getDownloadUrl());
        }
    }

    private long mDownloadId;
    private DownloadManager downloadManager;
    private DownloadManager.Query query;
    private Timer mTimer;

    /**
     * Runs on the Timer thread once a second. Every UI change goes through runOnUiThread or
     * mHandler, and the task reads the download row for mDownloadId.
     */
    private TimerTask mTimerTask = new TimerTask() {
        @Override
        public void run() {
            // The filter is re-set on the shared query each tick, so it always targets the most
            // recent download id.
            Cursor cursor = downloadManager.query(query.setFilterById(mDownloadId));
            if (cursor != null && cursor.moveToFirst()) {

                long bytesDownload = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                // Speed is refreshed only on every second tick, as the average of the last
                // one-second delta and the previous speed. For example, bytes 3,000,000 with last
                // 2,000,000 and previous speed 0 give (1,000,000 + 0) / 2 = 500,000.
                count++;
                if (count == 2) {
                    //1秒获取不到速度，2秒平均一下
                    netDownloadSpeed = (int) (bytesDownload - lastBytesDownload + netDownloadSpeed) / count;
                    count = 0;
                }

                // A right shift by 10 divides by 1024 to get KB, so 500,000 bytes becomes 488,
                // which the handler shows as "488kb/s".
                int netSpeed = netDownloadSpeed >> 10;
                lastBytesDownload = bytesDownload;

                String description = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_DESCRIPTION));
                String downloadId = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_ID));
                String uriString = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                String mediaType = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_MEDIA_TYPE));
                String title = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_TITLE));
                // 下载的文件总大小
                long totalSize = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                // The percentage uses long arithmetic before narrowing. For example, 30,000,000 of
                // 120,000,000 bytes gives 25. An unknown total size (0 or less) gives 0, which the
                // handler ignores.
                int progress = totalSize > 0 ? (int) (bytesDownload * 100l / totalSize) : 0;

                // formatFileSize turns raw byte counts into short human-readable strings for the
                // dialog's "loaded/total" label.
                String loadMSize = Formatter.formatFileSize(getApplicationContext(), bytesDownload);
                String totalMSize = Formatter.formatFileSize(getApplicationContext(), totalSize);

                Log.d("jolo_updatedown", "loadMSize:" + loadMSize);
                Log.d("jolo_updatedown", "totalMSize:" + totalMSize);
                Log.d("jolo_updatedown", "netDownloadSpeed:" + netDownloadSpeed);

                int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                Log.d("down", "status:" + status);
                switch (status) {
                    case DownloadManager.STATUS_PAUSED:
                        //下载暂停
                        runOnUiThread(new Runnable() {
                            public void run() {
                                if (updateDialog != null) {
                                    updateDialog.setSureTag("下载暂停");
                                }
                            }
                        });
                        break;
                    case DownloadManager.STATUS_FAILED:
                        //下载失败
                        mTimerTask.cancel();
                        runOnUiThread(new Runnable() {
                            public void run() {
                                Toast.makeText(InitTordaRexActivity.this, "下载失败", Toast.LENGTH_LONG).show();
                            }
                        });
                        break;
                    case DownloadManager.STATUS_PENDING:
                        // 下载延迟:下载正在等待开始。
                        runOnUiThread(new Runnable() {
                            public void run() {
                                if (updateDialog != null) {
                                    updateDialog.setSureTag("下载中..");
                                }
                            }
                        });

                        Log.e("down", "====下载延迟=====");
                        break;
                    case DownloadManager.STATUS_RUNNING:
                        //下载进行中:下载正在进行中。
                        runOnUiThread(new Runnable() {
                            public void run() {
                                if (updateDialog != null) {
                                    updateDialog.setSureTag("下载中..");
                                }

                            }
                        });
                        break;
                    case DownloadManager.STATUS_SUCCESSFUL:
                        //下载完成
                        mTimerTask.cancel();
                        runOnUiThread(new Runnable() {
                            public void run() {
                                if (updateDialog != null) {
                                    updateDialog.setProgress(100);
                                    updateDialog.setNetSpeed("0kb/s");
                                    updateDialog.setLoadSize(loadMSize + "/" + totalMSize);
                                    updateDialog.setShow(false);
                                    updateDialog.setSureTag("安装");
                                }
                                // Assigned on the UI thread, the same thread that later reads it
                                // in the install branch of the dialog listener.
                                localFilename = uriString;
                                Log.e("installUrl", "installUrl:" + JoloUpdateDownload.installUrl);
                            }
                        });
                        break;

                }

                // Sent after the status switch on every tick, including the last one, so the
                // handler still gets the final sizes.
                Message msg = Message.obtain();
                Bundle bundle = new Bundle();
                bundle.putInt("progressMsg", progress);
                bundle.putInt("netDownloadSpeed", netSpeed);
                bundle.putString("loadMSize", loadMSize);
                bundle.putString("totalMSize", totalMSize);
                msg.what = UPDATE_DOWNLOAD;
                msg.setData(bundle);
                mHandler.sendMessage(msg);

            }
            // The cursor is closed at the end of each tick whether or not a row was found.
            cursor.close();
        }
    };

    /**
     * Keeps the last update reply so permission and settings results can resume the same download
     * without a new request.
     */
    private SdkForceUpdateConfig updateData;

    private DownloadService.DownloadBinder downloadBinder;

    JoloUpdateDownload updateDownload;

    /**
     * Holds the COLUMN_LOCAL_URI string of a finished DownloadManager download; installApk parses
     * it back into a file path.
     */
    private String localFilename = null;

    /**
     * 弹出更新界面
     *
     * @param data
     */
    private void showGameUpdate(Context activity, SdkForceUpdateConfig data) {

        // 当界面销毁时，不在创建
        if (DestoryUtils.isDestroy(this)) {
            return;
        }

        // Each call replaces the static updateDialog that the handler, mTimerTask and the service
        // listener all update.
        updateDialog = new JoloGameUpdateDialog(activity);

        int updateGameVersion = data.getGameVersionInt();
        Log.e("versionCode", "versionCode:" + updateGameVersion);
        // Only a strictly higher version than ClientInfo.gameVerCode counts as an update. An equal
        // or lower one ends start-up right away.
        if (updateGameVersion > ClientInfo.gameVerCode) {
            isUpdateState = true;

            // 游戏需要更新
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    String tag = (String) view.getTag();
                    // The button's tag selects the action. "立即更新" starts the download path, and
                    // the success handlers later change the tag to "安装" so the same button
                    // installs.
                    if ("立即更新".equals(tag)) {

                        // Before downloading, Android 8+ needs the install-unknown-apps grant, and
                        // Android 6–10 also need storage permission. Android 11+ needs only the
                        // install grant, and versions below 6 download directly. A missing grant
                        // sends the user to settings or a permission prompt, and onActivityResult
                        // or onRequestPermissionsResult resumes from updateData.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                //判断是否有安装未知来源应用的权限
                                if (getPackageManager().canRequestPackageInstalls()) {
                                    //有安装未知来源应用的权限
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                        doUpdateDownload(activity, data);
                                    } else {
                                        //没有sdcard写的权限,检查权限
                                        if (!PermissionUtil.hasSelfPermission(InitTordaRexActivity.this,
                                                PERMISSION_STORAGE)) {
                                            // 请求sd卡权限
                                            requestPermissions(PERMISSION_STORAGE, REQUEST_STORAGE);
                                        } else {
                                            doUpdateDownload(activity, data);
                                        }
                                    }

                                } else {
                                    //没有安装未知来源应用的权限，引导用户去开启
                                    Intent installIntent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                                            Uri.parse("package:" + getPackageName()));
                                    // The outcome comes back through onActivityResult with
                                    // INSTALL_PERMISSION_REQUEST_CODE.
                                    startActivityForResult(installIntent, INSTALL_PERMISSION_REQUEST_CODE);
                                }
                            } else {
                                //没有sdcard写的权限,检查权限
                                if (!PermissionUtil.hasSelfPermission(InitTordaRexActivity.this,
                                        PERMISSION_STORAGE)) {
                                    // 请求sd卡权限
                                    requestPermissions(PERMISSION_STORAGE, REQUEST_STORAGE);
                                } else {
                                    doUpdateDownload(activity, data);
                                }
                            }
                        } else {

                            doUpdateDownload(activity, data);
                        }
                    } else if ("安装".equals(tag)) {
                        // On Android 10+ the file comes from DownloadManager via localFilename.
                        // Older versions look for the service's file under the app's external
                        // Downloads directory.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

                            installApk(localFilename);

                        } else {
                            installUpdateGame(data.getDownloadUrl());
                        }

                    }
                }
            };
            updateDialog.showUpdateDialog(null, "检测到新版本", data.getTooltip(), data.getGameSize(),
                    "立即更新", listener);

        } else {
            setInitResult("success");
            finish();
        }
    }

    /**
     * 服务器更新服务连接断开后（内存不足等因素断开服务），下次跳转界面会重新创建更新服务
     */
    private boolean mBind;
    /**
     * mBind and mDidCallUnbind together make unbindService call through at most once per
     * connection. A disconnect resets both.
     */
    private boolean mDidCallUnbind;
    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {

            mDidCallUnbind = false;
            mBind = false;

            // After a disconnect the binder is dropped, and the download paths that use it have to
            // wait for the next onServiceConnected.
            downloadBinder = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mBind = true;

            // Once connected, a progress listener is attached to the service so its progress and
            // completion drive the shared update dialog.
            downloadBinder = (DownloadService.DownloadBinder) service;

            DownloadService downloadService = downloadBinder.getService();
            downloadService.setOnUpdateListener(new DownloadService.OnUpdateListener() {
                @Override
                public void onProgress(float fraction, int netSpeed, String loadMSize, String totalMSize) {
                    if (updateDialog != null) {
                        updateDialog.setShow(true);
                        // The fraction is truncated to an int and uses the same open window of
                        // 1–99 as the handler, so 99.9 still shows as 99.
                        if (0 < (int) fraction && (int) fraction < 100) {
                            updateDialog.setProgress((int) fraction);
                            updateDialog.setLoadSize(loadMSize + "/" + totalMSize);
                            updateDialog.setSureTag("正在下载");
                            if (netSpeed > 1024) {
                                DecimalFormat df = new DecimalFormat("0.00");
                                String speedSize = df.format((float) netSpeed / 1024.0f);
                                updateDialog.setNetSpeed(speedSize + "M/s");
                            } else {
                                updateDialog.setNetSpeed(netSpeed + "kb/s");
                            }

                        }
                    }
                }

                @Override
                public void onSuccess() {
                    // The service's completion only switches the dialog to its install state;
                    // installation starts when the user taps the button.
                    updateDialog.setShow(false);
                    updateDialog.setSureTag("安装");

                }
            });
        }
    };

    /**
     * REQUEST_ALL covers the phone-state request from checkPermission; REQUEST_STORAGE covers
     * storage requests made before a download.
     */
    private static final int REQUEST_ALL = 0;
    private static final int REQUEST_STORAGE = 10011;

    /**
     * Builds an update notification whose tap opens the download URL, or a fixed site when the URL
     * does not match Patterns.WEB_URL. A blank message falls back to a default text.
     */
    @TargetApi(Build.VERSION_CODES.O)
    private void initUpdateNofication(Context activity, String downloadUrl, String gameName,
            String updateMessage) {
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);

        Intent updateIntent = new Intent();
        updateIntent.setAction(Intent.ACTION_VIEW);
        if (Patterns.WEB_URL.matcher(downloadUrl).matches()) {
            Uri content_url = Uri.parse(downloadUrl);
            updateIntent.setData(content_url);
        } else {
            Uri content_url = Uri.parse("http://www.gamesdk.example/");
            updateIntent.setData(content_url);
        }
        // FLAG_ONE_SHOT lets the pending intent fire only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(activity, 1, updateIntent,
                PendingIntent.FLAG_ONE_SHOT);

        if (TextUtils.isEmpty(updateMessage)) {
            updateMessage = "游戏有新版本更新，点击下载最新安装包！";
        }
        Notification notification;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = "星河游戏";
            String channelName = "检测到新版本";
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);

            // On Android 8+ the notification needs a channel; the helper below registers the same
            // id once more.
            manager.createNotificationChannel(channel);
            createNotificationChannel(activity, channelId, channelName, importance);

            notification = new Notification.Builder(activity,
                    channelId).setContentTitle(gameName + "版本更新")
                    .setContentText(updateMessage)
                    .setWhen(System.currentTimeMillis())
                    .setContentIntent(pendingIntent)
                    .setSmallIcon(ResourceUtil.getDrawableResIDByName(activity, "jolo_icon"))
                    .setLargeIcon(BitmapFactory.decodeResource(activity.getResources(),
                            ResourceUtil.getDrawableResIDByName(activity, "jolo_icon")))
                    .setAutoCancel(true)
                    .build();

        } else {
            notification = new Notification.Builder(
                    activity).setContentTitle(gameName + "版本更新")
                    .setContentText(updateMessage)
                    .setWhen(System.currentTimeMillis())
                    .setContentIntent(pendingIntent)
                    .setSmallIcon(ResourceUtil.getDrawableResIDByName(activity, "jolo_icon"))
                    .setLargeIcon(BitmapFactory.decodeResource(activity.getResources(),
                            ResourceUtil.getDrawableResIDByName(activity, "jolo_icon")))
                    .setAutoCancel(true)
                    .build();
        }

        // A fixed id of 1 means a later update notification replaces the earlier one instead of
        // stacking.
        int notificationId = 1;
        manager.notify(notificationId, notification);
    }

    @TargetApi(Build.VERSION_CODES.O)
    public void createNotificationChannel(Context activity, String channelId, String channelName,
            int importance) {
        NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
        NotificationManager notificationManager = (NotificationManager) activity
                .getSystemService(NOTIFICATION_SERVICE);
        notificationManager.createNotificationChannel(channel);
    }

    /**
     * Guarded by the two flags so the connection is unbound only while bound and only once.
     */
    private void unbindService() {

        if ((mBind && !mDidCallUnbind)) {
            mDidCallUnbind = true;
            mCtx.unbindService(connection);

        }
    }

    private ArrayList<String> permissions = new ArrayList<>();

    /**
     * 新增权限的，记得提升targetSdkVersion，否则还是有版本兼容问题。
     */
    private static String[] PERMISSION_STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Only READ_PHONE_STATE is requested at start-up; storage is asked for later, just before an
     * update download.
     */
    private static String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE};

    /**
     * 要申请的权限定义在这里，这里只请求电话权限， 业务方自己检查权限，再执行相应的业务，权限不足的情况提示用户，建议申请所有权限
     *
     * @return
     */
    private String[] getPermissions() {

        return PERMISSIONS;
    }

    /**
     * Requests storage access only when it is missing; the answer arrives in
     * onRequestPermissionsResult under REQUEST_STORAGE.
     */
    private void checkStoragePermission() {
        // 检查sd卡权限
        if (!PermissionUtil.hasSelfPermission(this, PERMISSION_STORAGE)) {
            // 请求sd卡权限
            requestPermissions(PERMISSION_STORAGE, REQUEST_STORAGE);
        }
    }

    @SuppressLint("NewApi")
    private void checkPermission(Context activity) {
        long checkPermissionTime = (Long) CommonPreferences.getData(activity,
                JoloPay.SP_CHECK_PERMISSION_FILE_NAME,
                JoloPay.SP_CHECK_PERMISSION_KEY, 0L);
        Log.d("jolocheckPermission", "checkPermissionTime==" + checkPermissionTime);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Once the permission is held, the saved time no longer matters and initSDK runs at
            // once.
            if (!PermissionUtil.hasSelfPermission((Activity) activity, getPermissions())) {

                //从未请求权限且未保存勾选不在提示存储权限不开放标志
                if (checkPermissionTime == 0) {
                    long time = System.currentTimeMillis();
                    CommonPreferences.saveData(activity, JoloPay.SP_CHECK_PERMISSION_FILE_NAME,
                            JoloPay.SP_CHECK_PERMISSION_KEY, time);
                    ((Activity) activity).requestPermissions(getPermissions(), REQUEST_ALL);

                } else {
                    //有请求权限记录且没有保存勾选不在提示sd卡权限不开放标志
                    if (System.currentTimeMillis() - checkPermissionTime > check_permission_time) {
                        //超过2天，重新申请权限
                        long time = System.currentTimeMillis();
                        CommonPreferences.saveData(activity, JoloPay.SP_CHECK_PERMISSION_FILE_NAME,
                                JoloPay.SP_CHECK_PERMISSION_KEY, time);
                        ((Activity) activity).requestPermissions(getPermissions(), REQUEST_ALL);
                    } else {
                        initSDK();
                        Log.d("InitTordaRexActivity", "jolo not has Permissions");
                    }
                }

            } else {
                initSDK();
            }

        } else {
            initSDK();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // For REQUEST_ALL, a grant and a denial both lead to initSDK; only the first result is
        // checked, and the two branches differ only in what they log.
        switch (requestCode) {
            case REQUEST_ALL:
                // 如果请求被拒绝，那么通常 grantResults 数组为空
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //申请成功，进行相应操作
                    Log.d(InitTordaRexActivity.class.getSimpleName(), "jolo has Permissions");
                    initSDK();
                } else {
                    // 申请失败，业务方自己处理相关业务逻辑，可能影响部分体验，建议提示用户
                    initSDK();
                    Log.d(InitTordaRexActivity.class.getSimpleName(), "jolo not Permissions");

                }
                break;
            // A storage grant resumes the download from updateData when an update reply exists; a
            // denial only shows a toast.
            case REQUEST_STORAGE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.d(InitTordaRexActivity.class.getSimpleName(), "jolo has stroge Permissions");
                    if (updateData != null) {
                        doUpdateDownload(this, updateData);
                    }
                } else {
                    ToastUtils.showToast(this, "下载文件请先授权设备存储权限");
                    Log.d(InitTordaRexActivity.class.getSimpleName(), "jolo not has stroge Permissions");
                }
                break;
            default:
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Checked again after returning from settings, because the user may come back without
        // granting. Android 11+ downloads at once, while earlier versions still need storage
        // permission first.
        if (requestCode == INSTALL_PERMISSION_REQUEST_CODE) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (getPackageManager().canRequestPackageInstalls()) {
                    Log.e("RequestPackageInstall", "获取到可安装权限");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        if (updateData != null) {
                            doUpdateDownload(this, updateData);
                        }
                    } else {
                        //没有sdcard写的权限,检查权限
                        if (!PermissionUtil.hasSelfPermission(InitTordaRexActivity.this, PERMISSION_STORAGE)) {
                            // 请求sd卡权限
                            requestPermissions(PERMISSION_STORAGE, REQUEST_STORAGE);
                        } else if (updateData != null) {
                            doUpdateDownload(this, updateData);
                        }
                    }

                }
            }
        }

    }

    /**
     * 内置更新更新包
     *
     * @param downloadUrl
     */
    private void installUpdateGame(String downloadUrl) {
        // The file name keeps its leading slash because substring starts at lastIndexOf("/"). For
        // example, ".../game.apk" gives "/game.apk", which joins straight onto the Downloads
        // directory path.
        String fileName = downloadUrl.substring(downloadUrl.lastIndexOf("/"));
        String directory = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getPath();
        String filePath = directory + fileName;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        File file = new File(filePath);
        Uri uri;
        // Nothing is launched unless the file exists, is a regular file and is non-empty.
        if (null != file && file.length() > 0 && file.exists() && file.isFile()) {
            // From Android 7, a content URI from FileProvider with a read grant is used; earlier
            // versions pass a plain file URI.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(InitTordaRexActivity.this,
                        ClientInfo.packageName + ".update.fileProvider",
                        file);
                Log.e("jolo_DownloadService", ClientInfo.packageName + ".update.fileProvider");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            } else {
                uri = Uri.fromFile(file);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            startActivity(intent);
        }
    }

    /**
     * 启动安装界面
     *
     * @param path
     */
    private void installApk(String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The path is a file URI string, so Uri.parse(path).getPath() strips the scheme before a
        // File is built from it.
        File file = new File(Uri.parse(path).getPath());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            Uri uri = FileProvider.getUriForFile(this, ClientInfo.packageName + ".update.fileProvider", file);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }

        startActivity(intent);
    }

    /**
     * Tears down in order: the waiting dialog, every handler callback and message, the timer and
     * its task, the download receiver, the shared dialog, and then the service binding, before
     * super.onDestroy.
     */
    @Override
    protected void onDestroy() {

        CustomWaitingDialog.dismissWaitDlg();

        if (mHandler != null) {
            mHandler.removeCallbacks(runnable);
            mHandler.removeMessages(UPDATE_GAME);
            mHandler.removeMessages(INIT_TIME_OUT);
            // Passing null clears every pending message and callback, including queued
            // UPDATE_DOWNLOAD progress.
            mHandler.removeCallbacksAndMessages(null);
        }

        if (mTimer != null) {
            mTimer.cancel();
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
        }
        if (updateDownload != null) {
            updateDownload.unRegisterReceiver(this);
            updateDownload = null;
        }

        if (updateDialog != null) {
            updateDialog.dismiss();
        }

        unbindService();

        Log.e("InitTordaRexActivity", "onDestroy");

        super.onDestroy();
    }

    /**
     * 是否完成初始化判断依据
     */
    public static boolean isInit = false;

    /**
     * 初始化SDK完成
     *
     * @param initState
     */
    private void setInitResult(String initState) {

        // isInit is a static flag that stays true for the process once any start-up path reports
        // its result, which goes to the caller under "init_state".
        isInit = true;
        Intent resultIntent = new Intent();
        resultIntent.putExtra("init_state", initState);
        setResult(RESULT_OK, resultIntent);
    }

    /**
     * Repeats the timeout handling: dismiss the waiting dialog, hide the progress bar, report
     * success and finish.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            CustomWaitingDialog.dismissWaitDlg();
            progressBar.setVisibility(View.GONE);
            setInitResult("success");
            finish();
            //不需要延时操作，立即开始
            mHandler.postDelayed(this, 0);
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed while this screen is up, so start-up cannot be skipped with it.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // 拦截 back键，返回true并不进行处理
                return true;

        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {

        // Logs and falls through to the default handling; the key path above does not reach it.
        Log.e("InitTordaRexActivity", "onBackPressed");

        super.onBackPressed();
    }

}
