package com.ib.jolt.util.concurrent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import com.ib.jolt.util.log.LogWriter;

/**
 * Executor helpers.
 */
public final class MoreExecutors {

    private MoreExecutors() {
    }

    /**
     * A single-thread executor whose thread ends after being idle for the keep-alive time and is
     * started again for the next task, so an idle executor holds no thread.
     */
    public static ExecutorService newOptionalSingleThreadExecutor(long keepAlive, TimeUnit unit, ThreadFactory threadFactory) {
        ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, keepAlive, unit, new LinkedBlockingQueue<>(), threadFactory);
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }

    /** Stops the executor at once; problems are logged, not thrown. Null is ignored. */
    public static void shutDownNowWithoutExceptions(ExecutorService executor) {
        if (executor == null) {
            return;
        }
        try {
            executor.shutdownNow();
        } catch (RuntimeException e) {
            LogWriter.Warn(MoreExecutors.class, "shutdown failed", e);
        }
    }
}
