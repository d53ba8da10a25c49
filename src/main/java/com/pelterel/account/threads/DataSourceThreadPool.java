/*
 * Shared fixed pool of four worker threads for network requests, created lazily by a synchronized
 * getInstance.
 */
package com.pelterel.account.threads;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 网络请求线程池；stop 之后 getInstance 重新创建。
 */
public class DataSourceThreadPool {

    private static DataSourceThreadPool instance;

    private final ExecutorService executor = Executors.newFixedThreadPool(4);

    public static synchronized DataSourceThreadPool getInstance() {
        if (instance == null) {
            instance = new DataSourceThreadPool();
        }
        return instance;
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }

    public void stop() {
        synchronized (DataSourceThreadPool.class) {
            // Clears the shared slot only if it still holds this pool, so stopping an old pool
            // never removes a newer one. shutdownNow then interrupts running tasks and drops
            // queued ones.
            if (instance == this) {
                instance = null;
            }
        }
        executor.shutdownNow();
    }
}
