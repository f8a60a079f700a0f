/*
 * Keeps two process-wide pools in static fields: a fixed-size pool for immediate background tasks
 * and a five-thread scheduled pool for delayed ones. Every instance shares these pools, so submit
 * and schedule calls from anywhere compete for the same threads.
 */
package com.obviro.nvs.core;

import com.obviro.nvs.core.threading.NVAbstractRunnable;

import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Gives ability for background processing to be run in an centralized manner.  Makes it easier to view a count of threads and eleminiates the need to rebuild a new thread 
 * pool in various applications. 
 *
 */
public class NVThreadExecutor {

    private static ThreadPoolExecutor asyncTaskTP = null;
    /**
     * Separate from asyncTaskTP, so delayed tasks never wait behind queued immediate ones. At most
     * five scheduled tasks run at once.
     */
    private static ScheduledExecutorService scheduledTP = Executors.newScheduledThreadPool(5);

    static {
        // Initialze a ThreadPool with all core threads allowed to time out automatically...
        int threads = Integer.getInteger("synergy.thread.pool.size", 50);
        // Core and maximum sizes are equal and the LinkedBlockingQueue is unbounded, so the pool
        // never grows past threads and never rejects work. With the default of 50, a 51st
        // concurrent task waits in the queue. Idle threads, core ones included, end after 60
        // seconds.
        asyncTaskTP = new ThreadPoolExecutor(threads, threads, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        asyncTaskTP.allowCoreThreadTimeOut(true);
    }

    /**
     * Package-private, so only classes in this package create instances; all the state is static.
     */
    NVThreadExecutor() {
    }

    /**
     * Submits a new Runnable to the ExecutorService (ThreadPool)
     * 
     * @param __runner
     *            NVAbstractRunner instance to be run
     * @return Future object representing the task booked for the background
     *         thread...
     */
    public Future<?> submit(NVAbstractRunnable __runner) {
        // An exception thrown by the runner is captured in the returned Future and shows up only
        // through its get.
        return asyncTaskTP.submit(__runner);
    }

    /**
     * Schedules the runner. Returns future. Canceling the future will cancel the thread
     * if it is scheduled but not running in the thread pool. 
     * 
     * @param __runner
     * @param delay
     * @param unit
     * @return
     */
    public Future<?> schedule(NVAbstractRunnable __runner, long delay, TimeUnit unit) {
        return scheduledTP.schedule(__runner, delay, unit);
    }

    /**
     * Submits a new Runnable with a result to the ExecutorService (ThreadPool)
     * 
     * @param __runner
     *            NVAbstractRunner instance to be run
     * @param result
     *            Result object to be returned from the task
     * @return Future object representing the task booked for the background
     *         thread...
     */
    public <T> Future<T> submit(NVAbstractRunnable __runner, T result) {
        // The returned Future yields the given result object once the runner finishes normally.
        return asyncTaskTP.submit(__runner, result);
    }

}
