/*
 * Reads a job tree, either whole or limited by a list of integer types, and cancels a job by id.
 */
package com.obviro.nvsi.inventory.job;

import com.obviro.core.config.annotations.Service;
import com.obviro.nvsi.inventory.job.model.JobParams;

import java.util.List;

@Service("com.obviro.nvs.inventory.job.JobServiceImpl")
public interface IJobService {

    JobParams getJob(String jobID);

    JobParams getJobFilterbyType(String jobID, List<Integer> types);

    void cancelJob(String jobID);
}
