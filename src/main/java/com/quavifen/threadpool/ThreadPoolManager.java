/*
 * Runs background and delayed tasks on one process-wide scheduled pool sized to the processor
 * count. Its threads are daemons, so queued work does not keep the JVM alive. The handler form
 * wraps a task so that its outcome, normal or thrown, is passed to a TaskResultHandler.
 */
package com.quavifen.threadpool;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The one pool of daemon threads that runs the flows' background and scheduled tasks.
 */
public class ThreadPoolManager {
    private static final ThreadPoolManager INSTANCE = new ThreadPoolManager();

    /**
     * Told how a task submitted with it ended.
     */
    public interface TaskResultHandler {

        /**
         * @param failure what the task threw, null when it ended normally
         */
        void onComplete(Throwable failure);
    }

    /**
     * A scheduled pool keeps its core size fixed, so at most availableProcessors tasks run at
     * once, immediate and delayed alike.
     */
    private final ScheduledExecutorService executor = Executors.newScheduledThreadPool(
            Runtime.getRuntime().availableProcessors(), new ThreadFactory() {
                private final AtomicInteger count = new AtomicInteger();

                @Override
                public Thread newThread(Runnable task) {
                    // Names are numbered per created thread starting at one, as in flow-pool-1.
                    Thread thread = new Thread(task, "flow-pool-" + count.incrementAndGet());
                    thread.setDaemon(true);
                    return thread;
                }
            });

    public static ThreadPoolManager getInstance() {
        return INSTANCE;
    }

    public void submit(Runnable task) {
        // Nothing tells the caller how the task ended; the handler form does that.
        executor.execute(task);
    }

    public void submit(final Runnable task, final TaskResultHandler handler) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Throwable failure = null;
                try {
                    task.run();
                } catch (Throwable e) {
                    failure = e;
                }
                // The handler runs on the same pool thread, right after the task.
                handler.onComplete(failure);
            }
        });
    }

    public void schedule(Runnable task, long delay, TimeUnit unit) {
        // The task runs once, on a pool thread, after the delay counted from this call.
        executor.schedule(task, delay, unit);
    }
}
