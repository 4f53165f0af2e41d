/*
 * Two static executors share a factory that makes daemon threads. runOnWorkerThread queues tasks
 * on one thread, which runs them in submission order, while submitOnExecutor runs tasks
 * concurrently on a cached pool that adds threads as needed and returns a Future for each task.
 */
package com.vivo.mobilead.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;

/** Background work: small jobs one after another on one thread; requests on a pool. */
public class WorkerThread {
    private static final ThreadFactory daemons = new ThreadFactory() {
        @Override
        public Thread newThread(Runnable task) {
            Thread thread = new Thread(task);
            thread.setDaemon(true);
            return thread;
        }
    };
    private static final ExecutorService worker = Executors.newSingleThreadExecutor(daemons);
    private static final ExecutorService executor = Executors.newCachedThreadPool(daemons);

    public static void runOnWorkerThread(Runnable task) {
        worker.execute(task);
    }

    public static Future<?> submitOnExecutor(Runnable task) {
        return executor.submit(task);
    }
}
