/*
 * Keeps the current request host for three services (PPS, GIS and pay). Each service can switch
 * between its home address and a fixed standby address from Constants. initJoloHost stores the
 * application context and clears the homes, so the next set*Host call for each service records
 * that service's home. updateMainHost later flips whichever host is a prefix of a failed URL and
 * saves the new host under the service's key in the SP_MAIN_HOST file. Every method that writes
 * state synchronizes on the class.
 */
package com.pelterel.account.util;

import android.content.Context;

import com.pelterel.account.constants.Constants;
import com.pelterel.jolopay.JoloPay;
import com.pelterel.jolopay.utils.CommonPreferences;

/**
 * 账户（PPS）、游戏信息（GIS）和支付（PAS）的请求地址。每类地址有两个：初始化时先设置的默认地址和
 * Constants 中的备用地址；请求无应答时切换到另一个并保存，下次初始化时 initHost 读取。
 */
public class JoloHostUtils {

    /**
     * Holds the application context, so this static field never holds an activity. save writes
     * nothing until initJoloHost has set it.
     */
    private static Context appContext;

    private static String ppsHost;
    private static String gisHost;
    private static String payHost;

    /** 每类第一次设置的地址，即默认地址 */
    private static String ppsHome;
    private static String gisHome;
    private static String payHome;

    /**
     * Call this before the set*Host calls. Clearing the homes here is what lets the next set call
     * of each service record its home.
     */
    public static void initJoloHost(Context ctx) {
        appContext = ctx.getApplicationContext();
        ppsHome = null;
        gisHome = null;
        payHome = null;
    }

    /**
     * Only the first call after initJoloHost records the home; later calls change just the current
     * host. For example, set A then B gives home A and host B.
     */
    public static synchronized void setPpsHost(String host) {
        if (ppsHome == null) {
            ppsHome = host;
        }
        ppsHost = host;
    }

    public static synchronized void setGisHost(String host) {
        if (gisHome == null) {
            gisHome = host;
        }
        gisHost = host;
    }

    public static synchronized void setPayHost(String host) {
        if (payHome == null) {
            payHome = host;
        }
        payHost = host;
    }

    public static String getPPSHost() {
        return ppsHost;
    }

    public static String getGisHost() {
        return gisHost;
    }

    public static String getPayHost() {
        return payHost;
    }

    /**
     * 请求 failedUrl 没有应答：把它所属的地址换成另一个地址并保存。
     */
    public static synchronized void updateMainHost(String failedUrl) {
        if (failedUrl == null) {
            return;
        }
        // Hosts are matched by prefix in the order PPS, GIS, pay. A URL under none of the current
        // hosts changes nothing, and a URL matching more than one host only switches the first.
        if (ppsHost != null && failedUrl.startsWith(ppsHost)) {
            ppsHost = otherHost(ppsHost, Constants.PPS_URL, ppsHome);
            save(JoloPay.SP_PPS_MAIN_HOST_KEY, ppsHost);
        } else if (gisHost != null && failedUrl.startsWith(gisHost)) {
            gisHost = otherHost(gisHost, Constants.GIS_URL, gisHome);
            save(JoloPay.SP_GIS_MAIN_HOST_KEY, gisHost);
        } else if (payHost != null && failedUrl.startsWith(payHost)) {
            payHost = otherHost(payHost, Constants.jolopayURL_public, payHome);
            save(JoloPay.SP_PAY_MAIN_HOST_KEY, payHost);
        }
    }

    /**
     * Toggles between the two addresses: from the standby it goes home, from anywhere else it goes
     * to the standby. With home A and standby B, repeated failures give A → B → A.
     */
    private static String otherHost(String current, String standby, String home) {
        return standby.equals(current) ? home : standby;
    }

    private static void save(String key, String host) {
        if (appContext != null) {
            CommonPreferences.saveData(appContext, JoloPay.SP_MAIN_HOST, key, host);
        }
    }
}
