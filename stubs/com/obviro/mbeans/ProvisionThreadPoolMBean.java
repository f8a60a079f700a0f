// Stand-in for the host platform: the provisioning thread pool; runs work by job id and lets a
// caller wait until a job's work has finished.
package com.obviro.mbeans;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class ProvisionThreadPoolMBean {
    private static final ProvisionThreadPoolMBean INSTANCE = new ProvisionThreadPoolMBean();

    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "Provisioning");
        thread.setDaemon(true);
        return thread;
    });
    private final Map<String, Future<?>> jobs = new ConcurrentHashMap<String, Future<?>>();

    public static ProvisionThreadPoolMBean getInstance() {
        return INSTANCE;
    }

    public void submit(String jobID, Runnable work) {
        jobs.put(jobID, pool.submit(work));
    }

    /** Waits until the job's work has finished (however it ended). */
    public void waitOnJob(String jobID) {
        Future<?> work = jobs.remove(jobID);
        if (work != null) {
            try {
                work.get();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            } catch (java.util.concurrent.ExecutionException e) {
                // the work has ended
            }
        }
    }
}
