/*
 * Builds fixed-size thread pools whose idle threads all time out, so a pool with no work holds no
 * threads.
 */
package com.velnevio.util;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ExecutorFactory {
    private ExecutorFactory() {
    }

    /**
     * A pool of poolSize threads over an unbounded queue, so tasks beyond poolSize wait and run in
     * the order they were given. Idle threads end after keepAliveSeconds.
     */
    public static ThreadPoolExecutor createExecutor(int poolSize, int keepAliveSeconds) {
        // Core and maximum size are equal and the queue is unbounded, so the pool never grows past
        // poolSize. Example: poolSize 2 with five tasks runs two and queues three.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(poolSize, poolSize, keepAliveSeconds,
                TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        // With core timeout on, keepAliveSeconds must be above zero, or ThreadPoolExecutor throws
        // IllegalArgumentException.
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }
}
