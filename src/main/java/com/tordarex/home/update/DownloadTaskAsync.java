/*
 * Runs an HTTP download on AsyncTask's background thread. It opens the URL and streams the body
 * into the file in 8192-byte chunks, checking before each read the pause and cancel flags that
 * pauseDownload and cancelDownload set from other threads. Each change of whole percent is sent
 * through publishProgress. The returned code reaches onPostExecute on the main thread, which turns
 * it into exactly one DownloadListener call. The caller must run updateNetSpeed once a second for
 * netSpeed to be in KB/s.
 */
package com.tordarex.home.update;

import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 把安装包从 params[0] 下载到 params[1]，进度和结果交给 DownloadListener。
 */
public class DownloadTaskAsync extends AsyncTask<String, Integer, Integer> {

    /**
     * These codes are kept apart from the failure codes, so onPostExecute's default branch passes
     * any failure code straight to onFailed.
     */
    private static final int TYPE_SUCCESS = 0;
    private static final int TYPE_PAUSED = 1;
    private static final int TYPE_CANCELED = 2;
    /** 文件无法创建 */
    static final int FAILED_FILE = 8193;
    /** 网络连接失败 */
    static final int FAILED_CONNECT = 8194;
    /** 网络读取中断 */
    static final int FAILED_READ = 8195;
    /** 文件写入失败 */
    static final int FAILED_WRITE = 8198;

    private final DownloadListener listener;

    /**
     * volatile because these flags are set from the caller's thread and read by the download loop.
     */
    private volatile boolean isPaused = false;
    private volatile boolean isCanceled = false;

    /**
     * volatile because the loop writes it while onProgressUpdate and updateNetSpeed read it on
     * other threads.
     */
    private volatile int loadSize = 0;
    private int totalSize = 0;
    private int lastLoadSize = 0;
    private volatile int netSpeed = 0;

    public DownloadTaskAsync(DownloadListener listener) {
        this.listener = listener;
    }

    @Override
    protected Integer doInBackground(String... params) {
        String url = params[0];
        File file = new File(params[1]);
        HttpURLConnection conn;
        InputStream in;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return FAILED_CONNECT;
            }
            // Content-Length, or -1 when the server sends none; in that case no percentages are
            // published.
            totalSize = conn.getContentLength();
            in = conn.getInputStream();
        } catch (IOException e) {
            return FAILED_CONNECT;
        }
        try (InputStream input = in) {
            OutputStream out;
            try {
                // An existing file at the path is truncated. If the file can't be opened, the task
                // ends with FAILED_FILE.
                file.getParentFile().mkdirs();
                out = new FileOutputStream(file);
            } catch (IOException e) {
                return FAILED_FILE;
            }
            try (OutputStream output = out) {
                byte[] buffer = new byte[8192];
                // Starts at -1 so the first chunk always publishes, even at 0 %.
                int progress = -1;
                while (true) {
                    // Cancel is checked first and removes the partial file; pause returns and
                    // leaves the partial file in place.
                    if (isCanceled) {
                        file.delete();
                        return TYPE_CANCELED;
                    }
                    if (isPaused) {
                        return TYPE_PAUSED;
                    }
                    int len;
                    try {
                        len = input.read(buffer);
                    } catch (IOException e) {
                        return FAILED_READ;
                    }
                    if (len == -1) {
                        return TYPE_SUCCESS;
                    }
                    try {
                        output.write(buffer, 0, len);
                    } catch (IOException e) {
                        return FAILED_WRITE;
                    }
                    loadSize += len;
                    // 100L keeps the multiplication in long: at 30,000,000 bytes, multiplying by
                    // 100 in int would pass the int limit. For example, 8192 of 1,000,000 bytes
                    // gives 0, which is published once; nothing more is sent until 10,000 bytes
                    // give 1.
                    if (totalSize > 0 && loadSize * 100L / totalSize != progress) {
                        progress = (int) (loadSize * 100L / totalSize);
                        publishProgress(progress);
                    }
                }
            }
        } catch (IOException e) {
            // Reached when closing either stream throws.
            return FAILED_WRITE;
        } finally {
            conn.disconnect();
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        // Runs on the main thread. netSpeed and loadSize are read at delivery time, so they may be
        // ahead of the percent in values[0].
        listener.onProgress(values[0], netSpeed, loadSize, totalSize);
    }

    @Override
    protected void onPostExecute(Integer result) {
        switch (result) {
            case TYPE_SUCCESS:
                listener.onSuccess();
                break;
            case TYPE_PAUSED:
                listener.onPaused();
                break;
            case TYPE_CANCELED:
                listener.onCanceled();
                break;
            default:
                listener.onFailed(result);
                break;
        }
    }

    /** 最近一秒的下载速度，KB/s */
    public int getNetSpeed() {
        return netSpeed;
    }

    /** 每秒调用一次，按这一秒下载的字节数更新速度 */
    public void updateNetSpeed() {
        int loaded = loadSize;
        // >> 10 divides by 1024, so 524,288 bytes since the last call gives 512. loadSize is read
        // once so that the difference and the new baseline agree.
        netSpeed = (loaded - lastLoadSize) >> 10;
        lastLoadSize = loaded;
    }

    public void pauseDownload() {
        isPaused = true;
    }

    public void cancelDownload() {
        isCanceled = true;
    }
}
