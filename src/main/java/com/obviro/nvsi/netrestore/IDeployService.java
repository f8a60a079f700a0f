/*
 * Declares four deploy calls in two pairs. One pair takes DeployData, and the other takes
 * ArchiveDeployData for configuration archives. In each pair, one call runs at once and the other
 * also takes ScheduleData. All four return ReturnParams.
 */
package com.obviro.nvsi.netrestore;

import com.obviro.core.config.annotations.Service;
import com.obviro.ddi.deploy.model.DeployData;
import com.obviro.nvsi.schedule.model.ScheduleData;
import com.obviro.nvsi.transport.ReturnParams;
import com.obviro.redcell.netrestore.nri.archive.ArchiveDeployData;

/**
 * Deploys OS images and configuration archives onto devices, now in the background or on a
 * schedule.
 */
@Service("com.obviro.nvs.netrestore.DeployServiceImpl")
public interface IDeployService {

    ReturnParams executeDeploy(DeployData deployData);

    ReturnParams scheduleDeploy(DeployData deployData, ScheduleData schedule);

    ReturnParams executeDeployForConfiguration(ArchiveDeployData deployData);

    ReturnParams scheduleDeployForConfiguration(ArchiveDeployData deployData, ScheduleData schedule);
}
