// Stand-in for the host platform: the job log, kept in memory. A job may name a completion rule
// (a rule class); when the job is closed, the rule is called through the rule engine with a
// RootJobCompleteEvent (ChildJobCompleteEvent for a child job) that carries the job's id. Each job
// is also kept as a bean (com.obviro.oware.core.job.Job) in the object store, where the readers
// of the job log find it, and so is each status message written about a job (JobStatusMsg).

package com.obviro.core.job;

import com.obviro.common.binder.Factory;
import com.obviro.common.utility.BOMUtil;
import com.obviro.core.bom.IOWBOMClient;
import com.obviro.core.ejb.ruleengine.IOWRuleEngineClient;
import com.obviro.core.security.OWSecurityAPI;


import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import oware.job.ChildJobCompleteEvent;
import oware.job.RootJobCompleteEvent;

public final class Jobs {
    /** Job states as the host's job service reports them. */
    public static final int IN_PROGRESS = 1;
    public static final int FINISHED = 2;

    /** Job statuses of finished jobs, as jobStatus reports them. */
    public static final int STATUS_SUCCEEDED = 1;
    public static final int STATUS_FAILED = 2;

    /** Types of the status messages that error and critical write. */
    public static final int MSG_ERROR = 4;
    public static final int MSG_CRITICAL = 5;

    static final class State {
        final String name;
        final String parentId;
        final String completionRule;
        volatile int state = IN_PROGRESS;
        volatile boolean success = true;
        volatile int status;

        State(String name) {
            this(name, null, null);
        }

        State(String name, String parentId, String completionRule) {
            this.name = name;
            this.parentId = parentId;
            this.completionRule = completionRule;
        }
    }

    static final Map<String, State> JOBS = new ConcurrentHashMap<String, State>();

    private Jobs() {
    }

    private static final AtomicLong CHILDREN = new AtomicLong();

    /**
     * Opens a job (a root job when parentId is null) and returns its id: "<unique>.0" for a root
     * job, "<parent id>.<n>" for a child, so that a job's id starts with its root's. The job is
     * also kept as a bean in the object store, for the readers of the job log.
     */
    static String open(String parentId, String name, String completionRule) {
        String id = parentId == null ? "job-" + UUID.randomUUID() + ".0" : parentId + "." + CHILDREN.incrementAndGet();
        JOBS.put(id, new State(name, parentId, completionRule));
        Factory.getInstance(IOWBOMClient.class)
                .commitObject(new com.obviro.oware.core.job.Job(id, parentId, name, new OWSecurityAPI().getUserName(), IN_PROGRESS));
        return id;
    }

    public static void close(String jobId, boolean success) {
        close(jobId, success ? STATUS_SUCCEEDED : STATUS_FAILED);
    }

    public static void close(String jobId) {
        close(jobId, true);
    }

    /**
     * Closes the job with a job status (1 succeeded, 2 failed) and calls its completion rule. A job
     * that is already finished keeps the status it finished with.
     */
    public static void close(String jobId, int status) {
        State job = jobId == null ? null : JOBS.get(jobId);
        if (job == null) {
            return;
        }
        synchronized (job) {
            if (job.state == FINISHED) {
                return;
            }
            job.success = status == STATUS_SUCCEEDED;
            job.status = status;
            job.state = FINISHED;
        }
        IOWBOMClient bom = Factory.getInstance(IOWBOMClient.class);
        com.obviro.oware.core.job.Job bean = BOMUtil.result(bom, com.obviro.oware.core.job.Job.class.getName() + "::" + jobId);
        bean.finished(FINISHED, status);
        bom.commitObject(bean);
        if (job.completionRule != null) {
            try {
                new IOWRuleEngineClient().callRule(job.completionRule, job.parentId == null
                        ? new RootJobCompleteEvent(jobId) : new ChildJobCompleteEvent(jobId));
            } catch (RuntimeException e) {
                org.apache.log4j.Logger.getLogger(Jobs.class).error("Completion rule of job " + jobId + " failed", e);
            }
        }
    }

    public static void critical(String jobId, String category, long messageId, Object[] args) {
        State job = jobId == null ? null : JOBS.get(jobId);
        if (job != null) {
            job.success = false;
        }
        log(jobId, MSG_CRITICAL, category, messageId, args, null);
    }

    /**
     * Keeps a status message of the job: its type, and the message of the category by number with
     * its parameters, or (number 0) the text given.
     */
    public static void log(String jobId, int type, String category, long messageId, Object[] params, String text) {
        if (jobId != null) {
            Factory.getInstance(IOWBOMClient.class)
                    .commitObject(new com.obviro.oware.core.job.JobStatusMsg(jobId, type, category, messageId, params, text));
        }
    }

    public static String createChild(String parentJobId, String name) {
        return open(parentJobId, name, null);
    }

    public static String createChild(String parentJobId, String name, String completionRule) {
        return open(parentJobId, name, completionRule);
    }

    public static Job create(String category, String name) {
        return new Job(open(null, name, null));
    }

    public static String createRoot(String category, String name) {
        return open(null, name, null);
    }

    public static String createRoot(String category, String name, String completionRule) {
        return open(null, name, completionRule);
    }

    /** Records an error (a message of the category) on the job: the job has failed. */
    public static void error(String jobId, String category, int messageId) {
        State job = jobId == null ? null : JOBS.get(jobId);
        if (job != null) {
            job.success = false;
        }
        log(jobId, MSG_ERROR, category, messageId, null, null);
    }

    /** The status of a finished job (1 succeeded, 2 failed); 0 while it runs or when unknown. */
    public static int jobStatus(String jobId) {
        State job = jobId == null ? null : JOBS.get(jobId);
        return job != null && job.state == FINISHED ? job.status : 0;
    }
}
