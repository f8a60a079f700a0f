// Stand-in for the host platform: the executor of the configuration management schedules of one
// type (CfgMgmtScheduleEntity: NetrestoreBackup, NetrestoreRestore, NetrestoreDeploy,
// NetrestoreArchive), bound under the type's name. It runs the scheduled backup, restore or deploy
// through the backup, restore or deploy manager, and an archive deploy as the host's task
// NETCONFIG-ARCHIVE, under the schedule's job (a job of its own when there is none); a failure is
// the job's error message and closes the job failed.
package com.obviro.redcell.netrestore.inventory.schedule;

import com.obviro.common.binder.Factory;
import com.obviro.core.job.Jobs;
import com.obviro.ddi.configure.model.BackupData;
import com.obviro.ddi.configure.model.RestoreData;
import com.obviro.ddi.deploy.model.DeployData;
import com.obviro.redcell.ddi.schedule.IScheduleExecutor;
import com.obviro.redcell.netrestore.inventory.schedule.model.CfgMgmtScheduleEntity;
import com.obviro.redcell.netrestore.nri.archive.ArchiveDeployData;
import com.obviro.redcell.netrestore.nri.backup.IBackupMgr;
import com.obviro.redcell.netrestore.nri.deploy.IDeployMgr;
import com.obviro.redcell.netrestore.nri.restore.IRestoreMgr;
import com.obviro.redcell.rci.task.ITask57;
import com.obviro.redcell.rci.task.TaskFactory;

import java.io.Serializable;
import java.util.Collection;

public class CfgMgmtScheduleExecutor implements IScheduleExecutor<Serializable> {

    private final String type;

    public CfgMgmtScheduleExecutor(String type) {
        this.type = type;
    }

    /** The type's name as CfgMgmtScheduleEntity gives it. */
    @Override
    public String getDescription() {
        return CfgMgmtScheduleEntity.getTypeCodedValues().get(type);
    }

    /** "<Type> of <n> target(s)". */
    @Override
    public String getScheduleDescription(Serializable model) {
        Collection<?> targets = model instanceof BackupData ? ((BackupData) model).getTargets()
                : model instanceof RestoreData ? ((RestoreData) model).getTargets()
                : model instanceof DeployData ? ((DeployData) model).getTargetsAsOIDs()
                : model instanceof ArchiveDeployData ? ((ArchiveDeployData) model).getData().getTargetsAsOIDs() : null;
        int count = targets == null ? 0 : targets.size();
        return getDescription() + " of " + count + (count == 1 ? " target" : " targets");
    }

    @Override
    public void execute(String jobId, Serializable model) {
        String job = jobId != null ? jobId : Jobs.createRoot(type, getScheduleDescription(model));
        try {
            if (model instanceof BackupData) {
                Factory.getInstance(IBackupMgr.class).backup(job, (BackupData) model);
            } else if (model instanceof RestoreData) {
                Factory.getInstance(IRestoreMgr.class).restore(job, (RestoreData) model);
            } else if (model instanceof DeployData) {
                Factory.getInstance(IDeployMgr.class).deployFirmware(job, (DeployData) model);
            } else {
                ArchiveDeployData archive = (ArchiveDeployData) model;
                ITask57 task = TaskFactory.createTaskMgr().createTask("RC",
                        "com.obviro.redcell.inventory.task.TaskDefinition::NETCONFIG-ARCHIVE", archive.getData().getOsImageOID());
                task.getUserData().storeProperty("NR-ArchiveDeploy_Label", archive.getLabel());
                task.getUserData().storeProperty("NR-ArchiveDeploy_Preview", archive.isPreviewOnly());
                task.getUserData().storeProperty("NR-ArchiveDeploy_Targets", archive.getData().getTargetsAsOIDs());
                if (task.execute(job) != 0) {
                    throw new UnsupportedOperationException(task.getStatusDetails());
                }
            }
            Jobs.close(job, true);
        } catch (RuntimeException e) {
            Jobs.log(job, Jobs.MSG_ERROR, null, 0, null, e.getMessage());
            Jobs.close(job, false);
        }
    }
}
