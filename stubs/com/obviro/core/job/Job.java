// Stand-in for the host platform: a job of the job log.
package com.obviro.core.job;

public class Job {

    private final String id;

    Job(String id) {
        this.id = id;
    }

    public String id() {
        return id;
    }
}
