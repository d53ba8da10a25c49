/*
 * Copies the app's database file to a backup file or back on an AsyncTask, and reports the outcome
 * through a MessageShow listener. doDataBackUp stores the listener on the instance and starts a
 * task with one command string. doInBackground picks the direction from that string and fileCopy
 * moves the bytes, then onPostExecute maps the result code to onSuccess or onFail on the UI
 * thread. Because the listener is an instance field, a later call replaces the listener that
 * earlier, still-running tasks report to.
 */
package com.pelterel.account.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

/**
 * @Description <p> 备份和还原数据库</p>
 *
 */
public class DataBaseUtils {

    private Context context;
    private String SOURCE_PATH;
    private String DB_PATH;
    private String DB_BACKUP_PATH;
    /**
     * Result codes passed from doInBackground to onPostExecute; onSuccess receives 1 for a backup
     * and 2 for a restore.
     */
    private final int BACKUP_OK = 1;
    private final int BACKUP_FAIL = -1;
    private final int RECOVER_OK = 2;
    private final int RECOVER_FAIL = -2;
    private String APP_PATH;


    private static final String COMMAND_BACKUP = "backupDatabase";
    public static final String COMMAND_RESTORE = "restroeDatabase";


    public DataBaseUtils(Context context) {
        this.context = context;
    }

    /**
     * 执行数据库文件的备份与恢复
     *
     * @param dataType backupDatabase/restroeDatabase
     */
    public void doDataBackUp(String dataType, MessageShow ms) {
        // Set before execute, since onPreExecute reads it.
        this.ms = ms;
        new BackUpTask().execute(new String[]{dataType});
    }

    private MessageShow ms;

    /**
     * 数据库备份与还原结果回调
     */
    public interface MessageShow {
        /**
         * 执行初始化
         */
        void onPepare();

        /**
         * 处理成功
         *
         * @param result 成功码：1：备份，2：恢复
         */
        void onSuccess(int result);

        /**
         * 处理失败
         */
        void onFail();

    }


    @TargetApi(Build.VERSION_CODES.CUPCAKE)
    class BackUpTask extends AsyncTask<String, Void, Integer> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (ms != null) {
                ms.onPepare();
            }

        }

        @Override
        protected Integer doInBackground(String... params) {
            // The live database is resolved from the external-storage database directory with the
            // fixed name jladb.db.
            SOURCE_PATH = FileUtils.CFG_PATH_SDCARD_DATABASE_DIR + File.separator;
            File dbFile = context.getDatabasePath(SOURCE_PATH + "jladb.db");
            int result = 0;
            APP_PATH = FileUtils.BACKUP_PATH;
            File f = new File(APP_PATH);
            // Creates the backup directory when missing; if that fails, the later file operation
            // throws and the command reports failure.
            if (!f.exists()) {
                f.mkdirs();
            }

            // The backup file takes the source file's name, jladb.db, inside BACKUP_PATH.
            DB_BACKUP_PATH = APP_PATH + dbFile.getName();
            File backup = new File(DB_BACKUP_PATH);
            String command = params[0];
            if (command.equals(COMMAND_BACKUP)) {
                try {
                    // Creates an empty target first; fileCopy then overwrites it.
                    backup.createNewFile();
                    fileCopy(dbFile, backup);
                    result = BACKUP_OK;
                    Log.d("backup", "ok");
                } catch (Exception e) {
                    e.printStackTrace();
                    result = BACKUP_FAIL;
                    Log.d("backup", "fail");
                }
            } else if (command.equals(COMMAND_RESTORE)) {
                try {
                    // Restore copies in the opposite direction, writing the backup over the live
                    // database file.
                    fileCopy(backup, dbFile);
                    result = RECOVER_OK;
                    Log.d("restore", "success");
                } catch (Exception e) {
                    e.printStackTrace();
                    result = RECOVER_FAIL;
                    Log.d("restore", "fail");

                }
            } else {
                // An unrecognised command yields a null result rather than a code.
                return null;
            }

            return result;
        }


        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // Both failure codes call onFail alike, so the listener cannot tell backup from
            // restore; success passes the code through.
            switch (result) {
                case RECOVER_FAIL:
                    if (ms != null) {
                        ms.onFail();
                    }
                    break;
                case BACKUP_FAIL:
                    if (ms != null) {
                        ms.onFail();
                    }
                    break;
                case BACKUP_OK:
                    if (ms != null) {
                        ms.onSuccess(BACKUP_OK);
                    }
                    break;
                case RECOVER_OK:
                    if (ms != null) {
                        ms.onSuccess(RECOVER_OK);
                    }
                    break;

            }
        }
    }

    /**
     * 文件拷贝
     *
     * @param dbFile 拷贝源
     * @param backup 目标位置
     * @throws IOException
     */
    private void fileCopy(File dbFile, File backup) throws IOException {
        // A missing source, an output that cannot be opened or a failed copy throws to the caller,
        // which reports BACKUP_FAIL or RECOVER_FAIL. Opening the output empties any existing target
        // file.
        FileChannel inChannel = new FileInputStream(dbFile).getChannel();

        FileChannel outChannel = null;
        try {
            outChannel = new FileOutputStream(backup).getChannel();

            inChannel.transferTo(0, inChannel.size(), outChannel);
        } catch (IOException e) {
            // Logs and rethrows so the catch in doInBackground sets the failure code.
            Log.e("fileCopy_error", e.getMessage());
            throw e;
        } finally {
            // Closing in finally releases both channels whether or not the copy succeeded.
            if (inChannel != null)
                inChannel.close();
            if (outChannel != null)
                outChannel.close();
        }
    }


}
