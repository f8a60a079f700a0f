/*
 * Job that runs one service discovery group, identified by its OID. It loads the group, stamps its
 * run date, executes the group under this job's id and saves it back. Any exception marks the job
 * unsuccessful. A group that is not found is skipped without changing success.
 */
package com.obviro.nvs.sc;

import com.obviro.common.binder.Factory;
import com.obviro.nvs.core.threading.NVJobRunnable;
import com.obviro.redcell.rci.inventory.base.IDSObjectMgr57;
import com.obviro.redcell.rci.inventory.base.IInvObject54;
import com.obviro.redcell.service.discovery.ServiceDiscoveryTaskUtil;
import com.obviro.redcell.service.discovery.api.IServiceDiscoveryGroup;
import com.obviro.transport.messaging.RemoteContext;

import java.util.Date;

public class ServiceDiscoveryRunner extends NVJobRunnable
{
	String groupOID;

	public ServiceDiscoveryRunner(RemoteContext context, String jobId, String jobName,
	    String groupOID)
	{
		super(context, jobId, jobName);
		this.groupOID = groupOID;
	}

	/**
	 * @return the success
	 */
	@Override
	public boolean getSuccess()
	{
		return success;
	}

	@Override
	public void work()
	{
		try
		{
			IDSObjectMgr57 objMgr = Factory.getInstance(IDSObjectMgr57.class);
			IServiceDiscoveryGroup groupObject =
			    (IServiceDiscoveryGroup)objMgr.getInvObject("SC-ServiceDiscoveryGroup", groupOID);
			if(groupObject != null)
			{
				// The date is set before execution but persisted only by the save below, so a
				// failure in executeGroup leaves the stored run date unchanged.
				groupObject.setRunDate(new Date());
				ServiceDiscoveryTaskUtil discoveryUtil = new ServiceDiscoveryTaskUtil();
				discoveryUtil.executeGroup(groupObject, id);
				objMgr.saveInvObject((IInvObject54)groupObject);
			}
		}
		catch(Exception e)
		{
			success = false;
		}
	}
}
