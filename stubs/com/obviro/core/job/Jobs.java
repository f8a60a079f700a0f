// Stand-in for the host platform: the job log, kept in memory.
package com.obviro.core.job;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Jobs {
    /** Job states as the host's job service reports them. */
    public static final int IN_PROGRESS = 1;
    public static final int FINISHED = 2;

    static final class State {
        final String name;
        volatile int state = IN_PROGRESS;
        volatile boolean success;

        State(String name) {
            this.name = name;
        }
    }

    static final Map<String, State> JOBS = new ConcurrentHashMap<String, State>();

    private Jobs() {
    }

    public static void close(String jobId, boolean success) {
        State job = jobId == null ? null : JOBS.get(jobId);
        if (job != null) {
            job.success = success;
            job.state = FINISHED;
        }
    }

    public static void critical(String jobId, String category, long messageId, Object[] args) {
        State job = jobId == null ? null : JOBS.get(jobId);
        if (job != null) {
            job.success = false;
        }
    }
}
