/*
 * Downloads an APK through the system DownloadManager into the app's external Downloads folder and
 * installs it once the download finishes. download() stores the manager, the URL and the enqueued
 * id. The receiver set up by registerReceiver() matches completion broadcasts against that id and
 * then calls checkStatus(), which reads the row's status. On success, checkStatus() records the
 * local path in the static installUrl and launches the installer. On failure, it deletes the file
 * at the path rebuilt from the URL. download() must run before a matching broadcast arrives,
 * because it supplies both the id and the manager that checkStatus() queries.
 */
package com.tordarex.home.update;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.util.Log;

import com.pelterel.account.beans.ClientInfo;

import java.io.File;

/**
 * @desc:执行下载操作的类
 */
public class JoloUpdateDownload
{
	private DownloadManager mDownloadManager;//下载管理器
	private BroadcastReceiver broadcastReceiver;//接受消息类
	
	/**
	 * -1 means nothing has been enqueued yet, so the receiver ignores every completion broadcast
	 * until download() replaces it.
	 */
	private long downloadId = -1;//下载id,注册类根据这个来接受下载结束的消息
	
	/**
	 * Static, so it is shared by all instances; it is set only when a download reports success, to
	 * the local URI or path read from the cursor.
	 */
	public static String installUrl;//保存apk下载路径的临时变量
	
	/**
	 * Kept so the failure branch of checkStatus() can rebuild the same destination file name.
	 */
	private String downloadUrl;
	
	/**
	 * @desc：通过下载管理器下载更新文件
	 * @param context:上下文对象
	 * @param url：下载文件的url地址
	 * @param titleStr:通知消息显示的标题
	 * @param contentStr：通知消息显示的内容
	 * @param downloadManager:下载管理器对象
	 * @return：返回下载id
	 */
	public long download(Context context, String url, String titleStr, String contentStr,
	                     DownloadManager downloadManager)
	{
		this.mDownloadManager = downloadManager;
		
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
		//设置通知栏消息在下载中和下载完成后都显示
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		
		request.setVisibleInDownloadsUi(true);
		
		//设置通知栏标题
		request.setTitle(titleStr);
		
		//设置通知栏内容
		request.setDescription(contentStr);
		
		downloadUrl = url;
		String fileName = url.substring(url.lastIndexOf("/"));//截取url最后的文件名

		//保存下载位置设置
		File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),fileName + ".apk");
		
		request.setDestinationUri(Uri.fromFile(file));
		
		//添加请求到downloadManager管理器
		downloadId = mDownloadManager.enqueue(request);
		
		// The same id is kept in downloadId so the receiver can tell this download's broadcast
		// apart from others.
		return downloadId;
	}
	
	/**
	 * @desc:注册广播用来下载事件接受
	 * @param context:上下文对象
	 * @return：void
	 */
	public void registerReceiver(Context context)
	{
		IntentFilter intentFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
		broadcastReceiver = new BroadcastReceiver()
		{
			@Override
			public void onReceive(final Context context, final Intent intent)
			{
				//获取下载任务id
				long thisDownloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
				
				// -1 is the default returned when the broadcast carries no download id.
				if (thisDownloadId != -1)
				{
					//是我们开始下载的那个
					if (downloadId != -1 && thisDownloadId == downloadId)
					{
						checkStatus(context);
					}
				}
			}
		};
		context.registerReceiver(broadcastReceiver, intentFilter);
	}
	
	/**
	 * @desc:反注册广播
	 * @param context:上下文对象
	 * @return：void
	 */
	public void unRegisterReceiver(Context context)
	{
		// A call made before registerReceiver() finds the field null and does nothing.
		if (broadcastReceiver != null)
		{
			context.unregisterReceiver(broadcastReceiver);
		}
	}
	
	/**
	 * getColumnIndex may return -1, which the Range lint flags; the suppression assumes
	 * DownloadManager's columns are present.
	 */
	@SuppressLint("Range")
	private void checkStatus(Context context)
	{
		DownloadManager.Query query = new DownloadManager.Query();
		//通过下载的id查找
		query.setFilterById(downloadId);
		Cursor cursor = mDownloadManager.query(query);
		// An empty cursor, for example after the download was removed, ends the check without
		// installing or deleting.
		if (!cursor.moveToFirst())
		{
			cursor.close();
			return;
		}
		
		String filename = null;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
		{
			filename = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
		} else
		{
			filename = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME));
		}
		
		if (cursor.moveToFirst())
		{
			int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
			// Paused, pending and running states are only logged; no install or cleanup happens
			// for them.
			switch (status)
			{
				case DownloadManager.STATUS_PAUSED:
					Log.d("JoloUpdateDownload", "下载暂停");
					break;
				case DownloadManager.STATUS_PENDING:
					Log.d("JoloUpdateDownload", "下载延迟");
					break;
				case DownloadManager.STATUS_RUNNING:
					Log.d("JoloUpdateDownload", "正在下载");
					break;
				case DownloadManager.STATUS_SUCCESSFUL:
					//下载完成安装APK
					installUrl = filename;
					installApk(context, filename);
					
					cursor.close();
					break;
				case DownloadManager.STATUS_FAILED:
					Log.d("JoloUpdateDownload", "下载失败");
					String fileName = downloadUrl.substring(downloadUrl.lastIndexOf("/"));//截取url最后的文件名

					//下载失败删除已下载的文件
					File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),fileName + ".apk");
					if(file.exists()){
						file.delete();
					}
					cursor.close();
					break;
			}
		}
	}
	
	/**
	 * @desc：下载安装apk
	 * @param context:上下文对象
	 * @param url：安装地址（本地应用存储目录）
	 * @return：void
	 */
	private void installApk(Context context, String url)
	{
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// The context may come from the broadcast receiver rather than an Activity, and starting
		// an activity from such a context requires FLAG_ACTIVITY_NEW_TASK.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		File file = new File(Uri.parse(url).getPath());
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
		{ // 7.0以上
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			Uri contentUri = FileProvider
					.getUriForFile(context, ClientInfo.packageName + ".update.fileProvider", file);
			intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
		} else
		{
			intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		}
		context.startActivity(intent);
	}
}
