/*
 * Runs tasks on a shared three-thread pool, each watched from a new thread that waits up to a
 * timeout for the task to finish. The pool is built lazily through a holder class. Both the
 * watcher and the pool's afterExecute hook pass an exception thrown by a task to logError.
 */
package com.cmcm.cmgame.core;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class ThreadUtils {

    public static void runWithDefaultTimeout(TimedTask timedTask) {
        // 30 seconds, in milliseconds.
        long timeout = 30 * 1000;
        runWithTimeout(timedTask, timeout);
    }

    /**
     * Returns at once, because the waiting happens on the new thread. On timeout the watcher stops
     * waiting, but the FutureTask is not cancelled, so the task keeps running and keeps its pool
     * thread.
     */
    private static void runWithTimeout(final TimedTask timedTask, final long timeout) {
        new Thread() {
            @Override
            public void run() {
                FutureTask<String> futureTask = new FutureTask<>(new Callable<String>() {
                    @Override
                    public String call() {
                        if (timedTask != null) {
                            timedTask.run();
                        }
                        return "success";
                    }
                });

                // The timeout clock starts at submission, so time spent queued behind three busy
                // tasks counts toward it.
                getExecutor().execute(futureTask);
                try {
                    futureTask.get(timeout, TimeUnit.MILLISECONDS);
                    timedTask.getName();
                } catch (InterruptedException e) {

                } catch (ExecutionException e) {
                    logError(e.getCause());
                } catch (TimeoutException e) {
                    timedTask.getName();
                }
            }
        }.start();
    }

    /**
     * new Thread,超时管理
     */
    public interface TimedTask extends Runnable {
        /**
         * A Runnable with a name, run by the timeout runner.
         */
        String getName();
    }

    private static ScheduledThreadPoolExecutor getExecutor() {
        return ExecutorHolder.EXECUTOR;
    }

    /**
     * Holder idiom: the executor is created on the first getExecutor call, and class
     * initialization makes that creation happen only once, even when first calls run concurrently.
     */
    private static class ExecutorHolder {
        private static final ScheduledThreadPoolExecutor EXECUTOR = createExecutor();
    }

    private static ScheduledThreadPoolExecutor createExecutor() {
        // A core size of 3 bounds how many tasks run at once. The scheduled executor's queue is
        // unbounded, so extra tasks wait instead of being rejected.
        ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(3) {

            @Override
            protected void afterExecute(Runnable r, Throwable t) {
                // Wrapped tasks keep their exception in the Future instead of throwing it, so t is
                // null here; calling get on the finished future pulls the exception out.
                if (t == null && r instanceof Future<?>) {
                    try {
                        ((Future<?>) r).get();
                    } catch (ExecutionException ee) {
                        logError(ee.getCause());
                    } catch (Exception ei) {
                        logError(ei.getCause());
                    }
                }
            }
        };
        // Keeps the three core threads alive once they are started, even when idle.
        executor.allowCoreThreadTimeOut(false);

        return executor;
    }

    private static void logError(Throwable t) {
    }
}
