/*
 * Lazily created shared single-thread executor. getInstance is synchronized, so two threads asking
 * at the same time still share one executor and one queue of writes.
 */
package com.pelterel.account.threads;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 数据库写操作的单线程执行器，保证写入按提交顺序执行。
 */
public class SQLSingleThreadExcutor {

    private static SQLSingleThreadExcutor instance;

    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static synchronized SQLSingleThreadExcutor getInstance() {
        if (instance == null) {
            instance = new SQLSingleThreadExcutor();
        }
        return instance;
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
