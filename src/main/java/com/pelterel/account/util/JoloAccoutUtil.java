/*
 * Keeps the account SDK's signed-in state in static fields: the cached list of saved accounts, the
 * current user, client info and game settings. initJoloAccountUtil must run first; it sets the
 * application context, opens the database helper and loads the list through JlAccountDAO.
 * updateCurUserInfo and updateDataBaseAccount write changes to the database and move the account
 * to index 0. The list therefore stays ordered most recent first, and getLastLoginAccount reads
 * its head. Other helpers build the login result intent, the HTTP request headers and a phone
 * number check.
 */
package com.pelterel.account.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.pelterel.account.Jolo;
import com.pelterel.account.JoloAccount;
import com.pelterel.account.beans.ClientInfo;
import com.pelterel.account.beans.UserBean;
import com.pelterel.account.constants.Constants;
import com.pelterel.account.db.JlADBHelper;
import com.pelterel.account.db.JlAccountDAO;
import com.pelterel.account.ui.datamgr.GetAdInfoMgr;
import com.pelterel.account.ui.datamgr.JLSDKAdvInfoDataMgr;
import com.pelterel.account.ui.datamgr.JLSDKParamsDataMgr;
import com.tordarex.home.utils.FileSizeUtil;
import com.tordarex.home.utils.JoloDateUtils;
import com.tordarex.home.utils.SaveDataBeanMgr;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class JoloAccoutUtil {
    /**
     * In-memory mirror of the saved accounts, most recently used first; the lookups below scan it
     * linearly.
     */
    private static ArrayList<JoloAccount> accounts;
    private static ClientInfo clientInfo;
    private static UserBean curUser;
    private static Context appContext;
    private static String gameCode;
    /**
     * -1 until setGbaoPayConfig stores a value.
     */
    private static int gbaoPayConfig = -1;
    private static boolean hasInit = false;
    private static int activityTheme;// 界面风格
    private static String APP_PATH;
    private static String BACKUP_PATH;

    public JoloAccoutUtil() {

    }

    public static UserBean getCurUser() {
        return curUser;
    }

    /**
     * Returns the first account whose user has the given userCode, or null when the list is null,
     * empty or has no match.
     */
    private static JoloAccount getAccountByUserCode(String userCode) {
        if (null == accounts || accounts.isEmpty()) {
            return null;
        }
        Log.e("JALog_JoloAccoutUtil", "accountsSize====" + accounts.size());
        for (JoloAccount account : accounts) {
            UserBean user = account.getUser();
            if (null != user && user.userCode.equals(userCode)) {
                return account;
            }
        }

        return null;
    }

    private static JoloAccount getAccountByUserName(String userName) {
        if (null == accounts || accounts.isEmpty() || TextUtils.isEmpty(userName)) {
            return null;
        }
        for (JoloAccount account : accounts) {
            UserBean user = account.getUser();
            // A match on either the user name or the bound phone number counts, so a phone number
            // can stand in for the name.
            if (null != user && (userName.equals(user.userName) || userName.equals(user.bindphone))) {
                return account;
            }
        }

        return null;
    }

    /**
     * A missing or empty list is reloaded from the database on every call.
     */
    public static ArrayList<JoloAccount> getAccounts() {
        if (null == accounts || accounts.size() == 0) {
            accounts = JlAccountDAO.initJoloAccounts();
        }
        Log.e("JALog_JoloAccoutUtil", "getAccounts====" + accounts.size());
        return accounts;
    }

    public static void updateCurUserInfo(UserBean user, int flag, String loginString) {
        // The current user is replaced before any check, so a null user or a missing list still
        // changes curUser while skipping the database work.
        JoloAccoutUtil.curUser = user;
        if (null == user || null == accounts) {
            return;
        }
        // Opens the database helper the first time and resets it on later calls, before any DAO
        // access.
        if (JlADBHelper.getDbHelper() == null) {
            JlADBHelper.initJlADB(appContext);
        } else {
            JlADBHelper.resetInitJlADB(appContext);
        }

        // With no password, removePwd clears the stored password and flag 2 of the matching
        // account, and nothing else is saved.
        if (TextUtils.isEmpty(user.password)) {
            removePwd(user.userName);
            return;
        }

        DataStoreUtils.saveLocalInfo(appContext, "account_type", String.valueOf(Constants.ACCOUNT_TYPE_JOLO));

        JoloAccount account = getAccountByUserCode(user.userCode);
        if (account != null) {
            Log.e("JALog_JoloAccoutUtil", "updateCurUserInfo====" + account.getUser().userName);
        } else {
            Log.e("JALog_JoloAccoutUtil", "updateCurUserInfo====null");
        }

        if (null != account) {
            // Flag 2 is cleared when the saved password differs from the new one. Flag 4 then
            // follows whether a bound phone is present, and the caller's flag is added last.
            if (account.isUnchangePWD()) {
                UserBean preUser = account.getUser();
                if (null != preUser && null != preUser.password && !preUser.password.equals(user.password)) {
                    account.removeFlag(2);
                }

            }

            if (TextUtils.isEmpty(user.bindphone)) {
                account.removeFlag(4);
            } else {
                account.setFlag(4);
            }
            account.setFlag(flag);
            account.setUser(user);
            JlAccountDAO.updateAccout(account, loginString);
            // Removing and re-adding at index 0 moves the account to the front, so with accounts
            // [A, B, C], updating C gives [C, A, B]. A new account is only inserted at the front.
            accounts.remove(account);
        } else {
            account = new JoloAccount();
            account.setFlag(flag);
            account.setUser(user);
            account.setLoginStr(loginString);
            JlAccountDAO.insertAccout(account, loginString);
            Log.e("JALog_JoloAccoutUtil", "insertAccout====" + account.getUser().userName);
        }
        account.setLastLoginTime(System.currentTimeMillis());
        accounts.add(0, account);
        Log.e("JALog_JoloAccoutUtil", "accounts====" + accounts.size());
        // 存储新的数据到本地
        // Saves the current balance locally after every update.
        int gbao = (int) UserBean.getGbaoBalance();
        SaveDataBeanMgr.getInstance().setNewGbao(gbao);
    }

    /**
     * Does the same database update and reordering as updateCurUserInfo. It leaves curUser, the
     * database helper, the account type and the stored balance untouched, and gives an empty
     * password no special handling.
     */
    public static void updateDataBaseAccount(UserBean user, int flag, String loginString) {
        JoloAccount account = getAccountByUserCode(user.userCode);
        if (account != null) {
            Log.e("JALog_JoloAccoutUtil", "updateDataBaseAccount====" + account.getUser().userName);
        } else {
            Log.e("JALog_JoloAccoutUtil", "updateDataBaseAccount====null");
        }

        if (null != account) {
            if (account.isUnchangePWD()) {
                UserBean preUser = account.getUser();
                if (null != preUser && null != preUser.password && !preUser.password.equals(user.password)) {
                    account.removeFlag(2);
                }

            }

            if (TextUtils.isEmpty(user.bindphone)) {
                account.removeFlag(4);
            } else {
                account.setFlag(4);
            }
            account.setFlag(flag);
            account.setUser(user);
            JlAccountDAO.updateAccout(account, loginString);
            accounts.remove(account);
        } else {
            account = new JoloAccount();
            account.setFlag(flag);
            account.setUser(user);
            account.setLoginStr(loginString);
            JlAccountDAO.insertAccout(account, loginString);
            Log.e("JALog_JoloAccoutUtil", "insertAccout====" + account.getUser().userName);
        }
        account.setLastLoginTime(System.currentTimeMillis());
        accounts.add(0, account);
    }

    public static void selectCurUser(UserBean user) {
        curUser = user;
    }

    /**
     * Looks the account up by user name or bound phone, removes it from the list and the database,
     * and returns it. Returns null for an empty name or before the list is loaded.
     */
    public static JoloAccount deleteUserInfo(String userName) {
        if (TextUtils.isEmpty(userName) || null == accounts) {
            return null;
        }
        JoloAccount account = getAccountByUserName(userName);
        accounts.remove(account);
        JlAccountDAO.deleteAccout(account);

        return account;
    }

    public static void initJoloAccountUtil(Context ctx, String inGameCode) {
        // Order matters: ClientInfo and the later helpers need the application context, and the
        // database helper must be open before JlAccountDAO reads the accounts.
        appContext = ctx.getApplicationContext();
        clientInfo = ClientInfo.initClientInfo(appContext);
        JlADBHelper.initJlADB(ctx);
        accounts = JlAccountDAO.initJoloAccounts();
        // A null load becomes an empty list, so the updates, which return early on a null list,
        // can add accounts.
        if (null == accounts) {
            accounts = new ArrayList<JoloAccount>();
        }
        Log.e("JALog_JoloAccoutUtil", "initJoloAccountUtil====" + accounts.size());
        JLSDKAdvInfoDataMgr.initJLSDKAdv(appContext);
        JLSDKParamsDataMgr.initSDKParams(appContext);
        GetAdInfoMgr.initAdSdkInfo(appContext);
        // Set last, so isHasInit reports true only after every step above ran without throwing.
        hasInit = true;
    }

    /**
     * 备份路径 data/data/packagename/database/
     *
     * @param context
     */
    private static void initAccountBackup(Context context) {
        // With accounts in memory the database is backed up; otherwise a non-empty backup file, if
        // present, is restored.
        if (accounts != null && accounts.size() > 0) {
            dataBackup(context);
        } else {
            APP_PATH = FileUtils.BACKUP_PATH;
            File f = new File(APP_PATH);
            if (f.exists()) {
                BACKUP_PATH = APP_PATH + FileUtils.BACKUP_FILENAME;
                File dbFile = context.getDatabasePath(BACKUP_PATH);

                double dbFileSize = FileSizeUtil.getFileOrFilesSize(BACKUP_PATH, 1);
                if (dbFile.exists() && dbFileSize > 0) {
                    Log.e("initAccountBackup", "initAccountBackup");
                    dataRecover(context);
                }
            }
        }

    }

    private static void dataRecover(Context context) {
        new EBCBackupTask(context).execute(new String[]{DataBaseUtils.COMMAND_RESTORE});
    }

    private static void dataBackup(Context context) {
        // Passes the same string as the private COMMAND_BACKUP of DataBaseUtils, which is not
        // visible here.
        new EBCBackupTask(context).execute(new String[]{"backupDatabase"});
    }


    public static boolean isAppExist(Context ctx, String appPackage) {
        if (null == ctx || null == appPackage) {
            return false;
        }
        try {
            // Throws NameNotFoundException when the package is not installed, which maps to false.
            ctx.getPackageManager().getApplicationInfo(appPackage, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return true;
    }

    /**
     * 释放内存
     */
    public static void release() {
        JlADBHelper.releaseJlADBHelper();
    }

    /**
     * True before initialisation as well as when no accounts are saved.
     */
    public static boolean isEmpty() {
        if (null == accounts) {
            return true;
        }
        return accounts.isEmpty();
    }

    /**
     * The listener gets the result intent with RESULT_OK before the activity result is set with the
     * same intent.
     */
    public static void setActivityResult(Activity activity, UserBean userInfo, String signature,
                                         String signatureInfo) {
        Log.e("setActivityResult", "activity:" + activity.getLocalClassName());
        Intent resultIntent = new Intent();
        resultIntent.putExtra("user_name", userInfo.userName);
        resultIntent.putExtra("nick_name", userInfo.nickName);
        resultIntent.putExtra("user_id", userInfo.userCode);
        resultIntent.putExtra("user_session", userInfo.sessionid);
        resultIntent.putExtra("game_signature", signature);
        resultIntent.putExtra("signature_string", signatureInfo);
        resultIntent.putExtra("realname_type", userInfo.realnameType);
        resultIntent.putExtra("user_information_birth", userInfo.birthday);
        resultIntent.putExtra("certificate_type", userInfo.oversea);
        Log.e("joloLoginResult", "signatureInfo:" + signatureInfo + "---realname_type:"
                + userInfo.realnameType + "---birth:"
                + userInfo.birthday + "---timeLimit:" + userInfo.timeLimit);
        Date birthDate = JoloDateUtils.getDate(userInfo.birthday);
        DateUtils.getAgeByBirth(birthDate);
        if (Jolo.accountListener != null) {
            Jolo.accountListener.onAccount(Activity.RESULT_OK, resultIntent);
        }
        activity.setResult(Activity.RESULT_OK, resultIntent);
        if (userInfo != null) {
            // 存储新的数据到本地
            int gbao = (int) UserBean.getGbaoBalance();
            SaveDataBeanMgr.getInstance().setNewGbao(gbao);
        }
    }

    public static String getGameCode() {
        return gameCode;
    }

    public static void setGameCode(String gameCode) {
        JoloAccoutUtil.gameCode = gameCode;
    }

    public static int getGbaoPayConfig() {
        return gbaoPayConfig;
    }

    public static void setGbaoPayConfig(int gbaoPayConfig) {
        JoloAccoutUtil.gbaoPayConfig = gbaoPayConfig;
    }

    /**
     * Like the two getters after it, returns null until a current user is set.
     */
    public static String getSessionId() {
        if (null == curUser) {
            return null;
        } else {
            return curUser.sessionid;
        }
    }

    public static String getCurUserName() {
        if (null == curUser) {
            return null;
        } else {
            return curUser.userName;
        }
    }

    public static String getUserCode() {
        if (null == curUser) {
            return null;
        } else {
            return curUser.userCode;
        }
    }

    /**
     * Built lazily from appContext, which only initJoloAccountUtil sets.
     */
    public static ClientInfo getClentInfo() {
        if (null == clientInfo) {
            clientInfo = ClientInfo.initClientInfo(appContext);
        }
        return clientInfo;
    }

    public static JoloAccount getLastLoginAccount() {
        // Reloads from the database when the list is empty, then returns the head, the most recent
        // account; null when nothing is stored.
        if (null == accounts || 0 == accounts.size()) {
            accounts = JlAccountDAO.initJoloAccounts();
            if (null == accounts || 0 >= accounts.size()) {
                return null;
            }
        }
        return accounts.get(0);
    }

    public static boolean isHasInit() {
        return hasInit;
    }

    public static void removePwd(String userNameOrCode) {
        if (null == userNameOrCode) {
            return;
        }
        // Tries the argument as a user name or bound phone first, then as a userCode.
        JoloAccount account = getAccountByUserName(userNameOrCode);
        if (null == account) {
            account = getAccountByUserCode(userNameOrCode);
        }
        if (null == account) {
            return;
        }
        account.removeFlag(2);
        account.getUser().password = null;
        JlAccountDAO.updateAccout(account, null);
    }

    public static void setActivityTheme(int theme) {
        activityTheme = theme;
    }

    public static int getActivityTheme() {
        return activityTheme;
    }

    public static boolean isExistHTCGameZone() {
        // Checks for one fixed package name, using the context stored by initJoloAccountUtil.
        return isAppExist(appContext, "com.socogame.ppc");
    }

    /**
     * 判断手机号是否合法
     *
     * @param phone
     * @return
     */
    public static boolean isMobileAccount(String phone) {
        // The whole string must match and be 11 digits: 13x, 145, 147, 15x except 154, 171, 173,
        // 176, 177, 178 or 18x, each followed by eight digits, or 170 plus a digit other than 3, 4
        // or 6 and seven more. For example 13812345678 matches and 15412345678 does not.
        String num = "(^(13\\d|14[57]|15[^4,\\D]|17[13678]|18\\d)\\d{8}|170[^346,\\D]\\d{7})$";
        Pattern pattern = Pattern.compile(num);
        Matcher matcher = pattern.matcher(phone);
        return matcher.matches();

    }

    public static HashMap<String, String> getHttpHeader() {
        HashMap<String, String> httpHeaders = new HashMap<String, String>();
        // Session id and user code are added only when a user is signed in; the device and client
        // fields are always added from the static values of ClientInfo.
        UserBean curUser = JoloAccoutUtil.getCurUser();
        if (null != curUser) {
            httpHeaders.put("jl_sessionid", curUser.sessionid);
            httpHeaders.put("jl_usercode", curUser.userCode);
        }
        httpHeaders.put("jl_channel_code", String.valueOf(ClientInfo.channelCode));
        httpHeaders.put("jl_apkver", String.valueOf(ClientInfo.apkVerCode));
        httpHeaders.put("jl_mac", ClientInfo.mac);
        httpHeaders.put("jl_imsi", ClientInfo.imsi);
        httpHeaders.put("jl_imei", ClientInfo.imei);
        httpHeaders.put("jl_android_ver", ClientInfo.androidVer);
        httpHeaders.put("jl_pkgname", ClientInfo.packageName);
        return httpHeaders;
    }

}
