/*
 * Downloads an update package in a bound service, shows its progress in one foreground
 * notification, and opens the system installer when the file is complete. A client binds, takes
 * the DownloadBinder, may register an OnUpdateListener through getService, and then calls
 * startDownload. A DownloadTaskAsync does the transfer and reports back through the listener
 * field, which updates the notification, forwards progress and ends the once-a-second speed tick.
 * A null downloadTask is the idle state: each end callback clears it, so only one download runs at
 * a time and a new one may start afterwards.
 */
package com.tordarex.home.update;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.text.format.Formatter;
import android.util.Log;
import android.widget.Toast;

import com.pelterel.account.beans.ClientInfo;
import com.pelterel.account.util.ResourceUtil;

import java.io.File;

/**
 * The annotation only quiets API-level checks; each Android O channel call still sits behind a
 * runtime SDK_INT test.
 */
@TargetApi(Build.VERSION_CODES.O)
public class DownloadService extends Service {

    /**
     * 线程下载线程数量  注：没用
     */
    private final int count=1;

    /**
     * 更新下载速度
     */
    public static final int STATE_DOWNLOAD_UPDATE_NETSPEED=0x65;


    /**
     * Application context set in onCreate, used as the FileProvider context.
     */
    private Context context=null;

    private OnUpdateListener onUpdateListener;
    /**
     * Set only by createNotificationChannel, so that call must run before any Builder is made with
     * this id; passing 1 gives "1".
     */
    private String CHANNEL_ID;
    /**
     * User-visible name of the low-importance channel.
     */
    private String CHANNEL_ONE_NAME = "Channel JOLO_SDK";

    /**
     * Reschedules itself before sending the tick, so a tick fires every 1000 ms until some path
     * calls removeCallbacks.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            mHandler.postDelayed(mRunnable, 1000);
            mHandler.sendEmptyMessage(STATE_DOWNLOAD_UPDATE_NETSPEED);
        }
    };

    public void setOnUpdateListener(OnUpdateListener onUpdateListener) {
        this.onUpdateListener = onUpdateListener;
    }


    /**
     * Receives progress with sizes already formatted as text, plus a success signal; failure,
     * pause and cancel are not forwarded.
     */
    public interface OnUpdateListener {
        void onProgress(float progress,int netSpeed, String loadSize, String totalSize);

        void onSuccess();
    }


    private DownloadTaskAsync downloadTask;
    private String downloadUrl;

    /**
     * Callbacks from the download task; every end state (success, failure, pause, cancel) stops
     * the tick and nulls downloadTask so startDownload can run again.
     */
    private DownloadListener listener = new DownloadListener() {
        @Override
        public void onProgress(int progress,int netSpeed, int loadSize, int totalSize) {
            String loadMSize = Formatter.formatFileSize(getApplicationContext(), loadSize);
            String totalMSize = Formatter.formatFileSize(getApplicationContext(), totalSize);
            // The speed is read from the task's last sample, not taken from the netSpeed argument.
            int netS = downloadTask.getNetSpeed();

            if (onUpdateListener != null) {

                onUpdateListener.onProgress(progress, netS, loadMSize, totalMSize);
            }

            // Reuses notification id 1, so it replaces the foreground notification set in
            // startDownload instead of adding a new one.
            getNotificationManager().notify(1, getNotification("下载中...", progress, loadSize, totalSize));
        }

        @Override
        public void onSuccess() {

            mHandler.removeCallbacks(mRunnable);
            downloadTask = null;
            if (onUpdateListener != null) {
                onUpdateListener.onSuccess();
            }

            // 下载成功时将前台服务通知关闭，并创建一个下载成功的通知
            stopForeground(true);
            getNotificationManager().notify(1, getFinishNotification("下载完成", -1));


            Intent install = new Intent(Intent.ACTION_VIEW);
            String fileUrl = getFilePath(downloadUrl);

            File file = new File(fileUrl);
            // The installer opens only if a non-empty regular file exists at the path built from
            // the same URL.
            if (file!=null&&file.length()>0&&file.exists()&&file.isFile()){
                Uri uri=null;
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                    // From Android N on, a file Uri cannot be handed to another app, so a content
                    // Uri from the package's ".update.fileProvider" authority is used, with a read
                    // grant.
                    uri= FileProvider.getUriForFile(context, ClientInfo.packageName + ".update.fileProvider", file);
                    Log.e("jolo_DownloadService",ClientInfo.packageName + ".update.fileProvider");
                    install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // NEW_TASK is needed because startActivity is called from a Service, not an
                    // Activity.
                    install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                } else {
                    uri = Uri.fromFile(file);
                    install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                }
                install.setDataAndType(uri, "application/vnd.android.package-archive");
                startActivity(install);
            }


            Toast.makeText(DownloadService.this, "下载完成", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onFailed(int error_code) {
            mHandler.removeCallbacks(mRunnable);
            downloadTask = null;
            // 下载失败时将前台服务通知关闭，并创建一个下载失败的通知
            stopForeground(true);
            // Connect or read failures keep the partial file; file or write failures delete it.
            // Any other code only drops the foreground notification and shows nothing else.
            switch (error_code){
                case DownloadTaskAsync.FAILED_CONNECT:
                case DownloadTaskAsync.FAILED_READ:
                    getNotificationManager().notify(1, getErrorNotification("下载失败，网络连接失败，请稍后重试", -1));
                    Toast.makeText(DownloadService.this, "网络连接失败，请稍后重试", Toast.LENGTH_SHORT).show();
                    break;
                    // 下载失败时删除已下载的文件
                    case DownloadTaskAsync.FAILED_FILE:
                    case DownloadTaskAsync.FAILED_WRITE:
                    getNotificationManager().notify(1, getErrorNotification("下载失败", -1));
                        File downloadFile = new File(getFilePath(downloadUrl));
                        if (downloadFile.exists()){
                            downloadFile.delete();
                        }
                        Toast.makeText(DownloadService.this, "下载失败", Toast.LENGTH_SHORT).show();


                    break;
                default:

                    break;
            }
             }

        @Override
        public void onPaused() {
            if (mHandler!=null){
                mHandler.removeCallbacks(mRunnable);
            }


            downloadTask = null;
            Toast.makeText(DownloadService.this, "网络连接失败，请稍后重新尝试！", Toast.LENGTH_SHORT).show();

        }

        @Override
        public void onCanceled() {

            if (mHandler!=null){
                mHandler.removeCallbacks(mRunnable);
            }

            downloadTask = null;
            stopForeground(true);
            Toast.makeText(DownloadService.this, "取消", Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored in onCreate so it is set before any binder call can reach the FileProvider code.
        context=getApplicationContext();
    }

    @Override
    public void onDestroy() {
        if (mHandler!=null){
            mHandler.removeCallbacks(mRunnable);
        }

        super.onDestroy();
    }

    private Handler mHandler;
    private DownloadBinder mBinder = new DownloadBinder();

    @Override
    public IBinder onBind(Intent intent) {
        // The handler is made here, not in onCreate, so startDownload relies on the service having
        // been bound first; made from onBind, it runs on the main thread's Looper.
        mHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Log.e("mHandler","handleMessage0");

                int what = msg.what;
                switch (what) {
                    case STATE_DOWNLOAD_UPDATE_NETSPEED:
                        Log.e("mHandler","handleMessage1");

                        if (null != downloadTask) {
                            Log.e("mHandler","handleMessage2");

                            // Each one-second tick asks the running task to recompute its speed;
                            // ticks that arrive after the task is cleared are ignored.
                            downloadTask.updateNetSpeed();
                        }
                        break;

                    default:
                        break;
                }
            }
        };


        return mBinder;
    }

    public class DownloadBinder extends Binder {

        public void startDownload(String url) {
            // A second call while a download runs does nothing, even for a different URL.
            if (downloadTask == null) {
               downloadUrl =url;

                     downloadTask = new DownloadTaskAsync(listener);
                     // The task gets both the URL and its local path, so the same URL always
                     // writes to the same file.
                     downloadTask.execute(downloadUrl, getFilePath(downloadUrl));





                // Goes to the foreground with a 0% notification under id 1, the id every later
                // update reuses.
                startForeground(1, getNotification("下载中...", 0, 0, 0));
                Toast.makeText(DownloadService.this, "下载中...", Toast.LENGTH_SHORT).show();

                Log.e("joloUpdateUrl","downloadUrl=="+downloadUrl);

                // First speed tick comes one second after the start.
                mHandler.postDelayed(mRunnable, 1000);


            }
        }

        /**
         * Only asks the task to pause; downloadTask stays set until the task reports back through
         * the listener.
         */
        public void pauseDownload() {
            if (downloadTask != null) {
                downloadTask.pauseDownload();
            }
            if (mHandler!=null){
                mHandler.removeCallbacks(mRunnable);
            }

        }

        public void cancelDownload() {

            // While a task is active, cleanup is left to its onCanceled callback; otherwise any
            // file left by an earlier download of the current URL is deleted, a completed one
            // included, and its notification removed.
            if (downloadTask != null) {
                downloadTask.cancelDownload();
            } else {
                if (downloadUrl != null) {
                    // 取消下载时需将文件删除，并将通知关闭
                    File file = new File(getFilePath(downloadUrl));
                    if (file.exists()) {
                        file.delete();
                    }
                    getNotificationManager().cancel(1);
                    stopForeground(true);
                    Toast.makeText(DownloadService.this, "Canceled", Toast.LENGTH_SHORT).show();
                }
            }
            if (mHandler!=null){
                mHandler.removeCallbacks(mRunnable);
            }

        }
        /**
         * Lets a bound client reach the service itself, for example to call setOnUpdateListener.
         */
        public DownloadService getService(){
            return DownloadService.this;
        }

    }

    /**
     * 获取文件下载后的路径
     *
     * @return 文件的路径
     */
    private String getFilePath(String fileUrl) {
        // The slash is kept in the name, so a URL ending in "/app.apk" gives "/app.apk", which
        // joins to the directory without adding a separator.
        String fileName = fileUrl.substring(fileUrl.lastIndexOf("/"));
        // The app-specific Downloads folder on external storage.
        String directory = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getPath();
            String filePath = directory + fileName;
        return filePath;

    }

    private NotificationManager getNotificationManager() {
        return (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    }


    /**
     * 8.0+ 创建NotificationChannel
     * @param notificationManager
     * @param notify_id
     */
    public void createNotificationChannel(NotificationManager notificationManager, int notify_id) {
        // Builds the channel each time a notification is made; the id is the number as text, so 1
        // becomes "1".
        CHANNEL_ID=notify_id+"";
        NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_ONE_NAME, NotificationManager.IMPORTANCE_LOW); //初始化NotificationChannel
        notificationManager.createNotificationChannel(notificationChannel); //向notification manager 提交channel
    }

    /**
     * 下载完成的通知
     * @param title
     * @param progress
     * @return
     */
    private Notification getFinishNotification(String title, int progress) {

        // If the file is missing or empty the intent has no data, and tapping the notice opens
        // nothing useful.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        File file = new File(getFilePath(downloadUrl));
        if (file!=null&&file.length()>0&&file.exists()&&file.isFile()){
            Uri uri=null;
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                uri= FileProvider.getUriForFile(context, ClientInfo.packageName + ".update.fileProvider", file);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            } else {
                uri = Uri.fromFile(file);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
        }
        // Tapping the finish notice starts the same installer intent that onSuccess launches
        // directly.
        PendingIntent pi = PendingIntent.getActivity(this, 0, intent, 0);

        Notification.Builder builder;
        // From Android O, a notification needs a channel id, so the channel is created before the
        // builder.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel(getNotificationManager(), 1);
            builder = new Notification.Builder(this, CHANNEL_ID);

            builder.setSmallIcon(ResourceUtil.getDrawableResIDByName(this, "jolo_icon"));
            builder.setLargeIcon(BitmapFactory.decodeResource(getResources(), ResourceUtil.getDrawableResIDByName(this, "jolo_icon")));
            builder.setContentIntent(pi);
            builder.setContentTitle(title);
        }
        else {
            builder = new Notification.Builder(this);

            builder.setSmallIcon(ResourceUtil.getDrawableResIDByName(this, "jolo_icon"));
            builder.setLargeIcon(BitmapFactory.decodeResource(getResources(), ResourceUtil.getDrawableResIDByName(this, "jolo_icon")));
            builder.setContentIntent(pi);
            builder.setContentTitle(title);
        }

        // A negative progress, as passed by onSuccess, leaves out both the text and the bar.
        if (progress >= 0) {
            // 当progress大于或等于0时才需显示下载通知
            builder.setContentText(progress + "% " );
            builder.setProgress(100, progress, false);

        }
        return builder.build();
    }


    /**
     * Builds the running-download notification. With progress 42 the text reads "42% " followed by
     * the loaded and total sizes as "loaded/total", and the bar is set to 42 of 100.
     */
    private Notification getNotification(String title, int progress, int  loadSize, int totalSize) {
        Notification.Builder builder;
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel(getNotificationManager(), 1);
            builder = new Notification.Builder(this, CHANNEL_ID);

            builder.setSmallIcon(ResourceUtil.getDrawableResIDByName(this, "jolo_icon"));
            builder.setLargeIcon(BitmapFactory.decodeResource(getResources(), ResourceUtil.getDrawableResIDByName(this, "jolo_icon")));

            builder.setContentTitle(title);
        }
        else {
            builder = new Notification.Builder(this);

            builder.setSmallIcon(ResourceUtil.getDrawableResIDByName(this, "jolo_icon"));
            builder.setLargeIcon(BitmapFactory.decodeResource(getResources(), ResourceUtil.getDrawableResIDByName(this, "jolo_icon")));

            builder.setContentTitle(title);
        }
        if (progress >= 0) {
            String loadMSize = Formatter.formatFileSize(this, loadSize);
            String totalMSize = Formatter.formatFileSize(this, totalSize);

            // 当progress大于或等于0时才需显示下载通知
            builder.setContentText(progress + "% " + loadMSize + "/" + totalMSize);
            builder.setProgress(100, progress, false);



        }
        return builder.build();

    }

    /**
     * Same layout as the finish notice but with no tap action; callers pass -1, so only the title
     * shows.
     */
    private Notification getErrorNotification(String title, int progress) {
        Notification.Builder builder;
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel(getNotificationManager(), 1);
            builder = new Notification.Builder(this, CHANNEL_ID);

            builder.setSmallIcon(ResourceUtil.getDrawableResIDByName(this, "jolo_icon"));
            builder.setLargeIcon(BitmapFactory.decodeResource(getResources(), ResourceUtil.getDrawableResIDByName(this, "jolo_icon")));
            builder.setContentTitle(title);
        }
        else {
            builder = new Notification.Builder(this);

            builder.setSmallIcon(ResourceUtil.getDrawableResIDByName(this, "jolo_icon"));
            builder.setLargeIcon(BitmapFactory.decodeResource(getResources(), ResourceUtil.getDrawableResIDByName(this, "jolo_icon")));
            builder.setContentTitle(title);
        }


        if (progress >= 0) {
            // 当progress大于或等于0时才需显示下载通知
            builder.setContentText(progress + "%");
            builder.setProgress(100, progress, false);
        }

        return builder.build();
    }




}
