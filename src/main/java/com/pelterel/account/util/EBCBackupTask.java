/*
 * Holds a Context and runs DataBaseUtils.doDataBackUp with the first parameter and null; an empty
 * array throws ArrayIndexOutOfBoundsException.
 */
package com.pelterel.account.util;

import android.content.Context;

/**
 * 账户数据库的备份/还原任务，交给 DataBaseUtils 执行。
 */
public class EBCBackupTask {

    private final Context context;

    public EBCBackupTask(Context context) {
        this.context = context;
    }

    public void execute(String[] params) {
        new DataBaseUtils(context).doDataBackUp(params[0], null);
    }
}
