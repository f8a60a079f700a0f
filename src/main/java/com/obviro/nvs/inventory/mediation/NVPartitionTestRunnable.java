/*
 * Partition version of NVMediationTestRunnable: it carries a partition and its root job id to a
 * pool thread. There, work runs the partition service's test under that job id and records any
 * Throwable as an error. dispose completes the job with the inherited success flag when the
 * inherited id is set.
 */
package com.obviro.nvs.inventory.mediation;

import RedCell.RCJobUtil;

import com.obviro.common.binder.Factory;
import com.obviro.nvs.core.threading.NVJobRunnable;
import com.obviro.redcell.interfaces.mediation.IPartitionService;
import com.obviro.redcell.interfaces.mediation.dto.PartitionDTO;
import com.obviro.transport.error.NVSError;
import com.obviro.transport.error.NVSErrorType;
import com.obviro.transport.messaging.RemoteContext;

public class NVPartitionTestRunnable extends NVJobRunnable {

    private static final String MESSAGE="Mediation Partition Testing";

    IPartitionService partitionService;
    PartitionDTO partition;
    String jobId;

    public NVPartitionTestRunnable(RemoteContext context, String jobId, PartitionDTO partition) {
        super (context, jobId, MESSAGE);
        this.jobId = jobId;
        this.partition = partition;
        this.partitionService = Factory.getInstance(IPartitionService.class);
    }

    /**
     * Catching Throwable stops failures, errors included, from escaping the pool thread; they are
     * stored through setError instead.
     */
    public void work() {
        try {
            this.partitionService.testPartition(partition, jobId);
        } catch (Throwable t) {
            this.setError(NVSError.create(NVSErrorType.ERROR,t.getMessage(), t));
        }
    }

    public void dispose(){
        if (id != null) {
            RCJobUtil.JobComplete(id, this.getSuccess());
        }
    }

    public boolean getSuccess(){
        return success;
    }
}
