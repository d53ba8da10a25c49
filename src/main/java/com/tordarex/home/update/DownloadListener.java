package com.tordarex.home.update;

/**
 * 下载任务的结果回调。
 */
public interface DownloadListener {

    /** progress 为 0 - 100，netSpeed 为 KB/s，loadSize、totalSize 为字节数 */
    void onProgress(int progress, int netSpeed, int loadSize, int totalSize);

    void onSuccess();

    /** errorCode：8193/8198 文件创建/写入失败，8194/8195 网络连接/读取失败 */
    void onFailed(int errorCode);

    void onPaused();

    void onCanceled();
}
