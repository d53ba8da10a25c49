/*
 * Collects device and app details once per process and keeps them in a cached instance plus static
 * fields. initClientInfo fills the static fields (package, versions, channel, device ids, network
 * type) and the per-object hardware fields, then caches the object. getInstance builds it only on
 * the first call. Calling initClientInfo again rereads everything and replaces the cached object.
 */
package com.pelterel.account.beans;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.pelterel.account.constants.Constants;

/**
 * 设备与客户端信息，随每个请求的 UserAgent 发送。
 */
public class ClientInfo {

    /** SDK 自身的版本 */
    public static String apkVerName = "6.4.0";
    public static int apkVerCode = 6400000;

    public static String packageName;
    /** 游戏自身的 versionCode，与服务器上的最新版本比较 */
    public static int gameVerCode;
    public static String androidVer;
    /**
     * imei and imsi start empty and stay empty if reading them throws SecurityException.
     */
    public static String imei = "";
    public static String imsi = "";
    public static String mac = "";
    public static String networkType;
    /**
     * Default channel, replaced by the app's meta-data value under HTC_CHANNEL_KEY when present.
     */
    public static String channelCode = Constants.DEFAULT_CHANNLE;
    public static String oaid;

    public String cpu;
    public String hsman;
    public String hstype;
    public String provider;
    public long ramSize;
    public long romSize;
    public String screenSize;
    public int dpi;

    private static ClientInfo instance;

    public static ClientInfo getInstance(Context ctx) {
        if (instance == null) {
            instance = initClientInfo(ctx);
        }
        return instance;
    }

    public static ClientInfo initClientInfo(Context ctx) {
        ClientInfo info = new ClientInfo();
        packageName = ctx.getPackageName();
        androidVer = Build.VERSION.RELEASE;
        PackageManager pm = ctx.getPackageManager();
        try {
            gameVerCode = pm.getPackageInfo(packageName, 0).versionCode;
            ApplicationInfo appInfo = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            Bundle metaData = appInfo.metaData;
            // Any meta-data value type is accepted and turned into text with String.valueOf, e.g.
            // an integer 12 becomes "12".
            if (metaData != null && metaData.get(Constants.HTC_CHANNEL_KEY) != null) {
                channelCode = String.valueOf(metaData.get(Constants.HTC_CHANNEL_KEY));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            info.provider = tm.getNetworkOperatorName();
            try {
                // Android O and later use getImei; older versions use getDeviceId.
                imei = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? tm.getImei() : tm.getDeviceId();
                imsi = tm.getSubscriberId();
            } catch (SecurityException e) {
                // 没有电话权限或系统不再提供设备标识时保持空值
            }
        }
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm == null ? null : cm.getActiveNetworkInfo();
        // "none" when there is no active network, otherwise the type name such as "WIFI".
        networkType = network == null ? "none" : network.getTypeName();
        // Only the first, preferred ABI is recorded.
        info.cpu = Build.SUPPORTED_ABIS[0];
        info.hsman = Build.MANUFACTURER;
        info.hstype = Build.MODEL;
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ((ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memoryInfo);
        info.ramSize = memoryInfo.totalMem;
        // Total bytes of the data partition, not free space.
        info.romSize = new StatFs(Environment.getDataDirectory().getPath()).getTotalBytes();
        DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
        // Width then height in pixels, e.g. 1080*1920.
        info.screenSize = dm.widthPixels + "*" + dm.heightPixels;
        info.dpi = dm.densityDpi;
        instance = info;
        return info;
    }
}
