/*
 * Copies two directory trees, database files and shared preferences, between the app's data
 * directory and a source location on external storage, showing a toast for each outcome. Backup
 * copies from the external source into the app directory, and restore copies the other way. The
 * constructor works out every path, including the static ones, so it must run before any copy,
 * including the static doBackupDB().
 */
package com.tordarex.home.utils;

import android.content.Context;
import android.os.Environment;
import android.widget.Toast;

import com.pelterel.account.beans.ClientInfo;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

/**
 * sdk 中数据库备份和还原
 */
public class Backup {
    private String BACKUP_PATH;

    /** 应用数据路径 */
    private String APP_PATH;

    /** 备份路径 */
    private static String BACKUP_DATABASES;

    /**
     * 配置文件备份目录
     */
    private String BACKUP_SHARED_PREFS;
    private String SHARED_PREFS;
    private static String DATABASES_SOURCE;

    /**
     * Static and overwritten by each constructor call; the static showToast() uses whichever
     * context was set last.
     */
    private static Context mContext;

    public Backup(Context context) {
        mContext = context;

        // Environment.getDataDirectory() is normally "/data", giving "/data/data/<packageName>".
        APP_PATH = Environment.getDataDirectory().getAbsolutePath()
                + File.separator + "data" + File.separator + ClientInfo.packageName;

        // 配置文件备份目录
        BACKUP_SHARED_PREFS = APP_PATH + "/jolo_shared_prefs";

        BACKUP_PATH =APP_PATH +"/database";
        BACKUP_DATABASES = BACKUP_PATH;

        // app数据文件夹，不存在则创建
        File f = new File(BACKUP_PATH);
        // Only the database folder is created here; the shared-prefs folder is left to the copy.
        if (!f.exists()) {
            f.mkdirs();
        }


        // Without mounted external storage, a fixed root path is used instead, and the user is
        // warned.
        if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
        {
            // This static final constant is initialised when the class loads, so it is already set
            // here even though it is declared further down.
            DATABASES_SOURCE = CFG_PATH_SDCARD_DATABASE_DIR;
        }
        else
        {
            DATABASES_SOURCE = "/tordarex/backup/";
            Toast.makeText(mContext, "没有检测到SD卡，可能无法备份成功", Toast.LENGTH_SHORT).show();
        }

        // With the fallback this gives "/tordarex/backup//jolo_shared_prefs"; File collapses the
        // double slash.
        SHARED_PREFS = DATABASES_SOURCE+"/jolo_shared_prefs";

    }

    public static final String CFG_PATH_SDCARD = Environment.getExternalStorageDirectory()
            .getAbsolutePath();

    public static final String CFG_PATH_SDCARD_JOLOPLAY_DIR = CFG_PATH_SDCARD + File.separator + "joloplay";

    public static final String CFG_PATH_SDCARD_DATABASE_DIR = CFG_PATH_SDCARD_JOLOPLAY_DIR + File.separator + "database";

    /** =====备份数据库============================*/
    /**
     * 备份数据库和配置文件
     */
    public boolean doBackup() {
        // && short-circuits, so the preferences are not copied when the database copy fails.
        return backupDB() && backupSharePrefs();
    }

    /**
     *  直接备份数据库
     */
    public static void doBackupDB() {
        // Reads the static paths; if no Backup has been constructed they are null, and new
        // File(null) throws NullPointerException, which copyDir() does not catch.
        copyDir(DATABASES_SOURCE,BACKUP_DATABASES,"备份数据库文件成功:" + BACKUP_DATABASES,"备份数据库文件失败");
    }

    /**
     * 备份数据库文件
     */
    public boolean backupDB() {
        return  copyDir(DATABASES_SOURCE,BACKUP_DATABASES,"备份数据库文件成功:" + BACKUP_DATABASES,"备份数据库文件失败");
    }

    public boolean backupSharePrefs(){

        return copyDir(SHARED_PREFS,BACKUP_SHARED_PREFS,"备份配置文件成功:" + BACKUP_SHARED_PREFS,"备份配置文件失败");
    }

    /** =====还原数据库============================*/
    /**
     * 还原数据库和配置文件
     */
    public boolean doRestore() {
        return restoreDB() && restoreSharePrefs();

    }

    /**
     * 还原数据库文件
     */
    private boolean restoreDB() {
        return copyDir(BACKUP_DATABASES,DATABASES_SOURCE,"恢复数据库文件成功","恢复数据库文件失败");
    }
    /**
     * 还原配置文件
     */
    private boolean restoreSharePrefs() {
        return copyDir(BACKUP_SHARED_PREFS,SHARED_PREFS,"恢复配置文件成功","恢复配置文件失败");
    }

    /**
     * 输出信息到屏幕显示
     * @param msg
     */
    private final static void showToast(String msg) {
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 复制目录并提示结果
     * @param oldPath 源目录
     * @param newPath 目标目录
     * @param successMSG 成功提示
     * @param failedMSG 失败提示
     * @return 是否复制成功
     */
    private final static boolean copyDir(String oldPath, String newPath,String successMSG,String failedMSG) {
        try {
            // commons-io copies the tree recursively into the target, overwriting existing files,
            // and throws IOException when the source is missing or is not a directory.
            FileUtils.copyDirectory(new File(oldPath), new File(newPath));
        } catch (IOException e) {
            e.printStackTrace();
            // 提示失败
            showToast(failedMSG);
            return false;
        }
        showToast(successMSG);
        return true;
    }

}
