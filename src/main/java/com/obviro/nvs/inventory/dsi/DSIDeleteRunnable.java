/*
 * Deletes a list of inventory objects of one entity type through IDSIManager. It reports the
 * outcome through the success, message and error state inherited from NVAbstractDeleteRunnable.
 * When there are several objects, each gets its own child job; a single object is deleted under
 * the parent job.
 */
package com.obviro.nvs.inventory.dsi;

import com.obviro.common.binder.Factory;
import com.obviro.core.job.Jobs;
import com.obviro.nvs.core.threading.NVAbstractDeleteRunnable;
import com.obviro.redcell.rci.inventory.base.IDSIManager;
import com.obviro.transport.error.NVSError;
import com.obviro.transport.error.NVSErrorType;
import com.obviro.transport.messaging.RemoteContext;

import java.util.List;

public class DSIDeleteRunnable extends NVAbstractDeleteRunnable
{
	IDSIManager dsObjMgr;
	/**
	 * Constructor - using superclass constructor.
	 * 
	 * @param entityType
	 * @param entityName
	 * @param context
	 * @param jobId
	 * @param oids
	 */
	public DSIDeleteRunnable(String entityType, String entityName, RemoteContext context, String jobId, List<String> oids)
	{
		super(entityType, entityName, context, jobId, oids);
	}

	/**
	 * Deletes the objects, using a child job per object when there are several.
	 */
	@Override
	public void work()
	{
		try
		{
			// The manager is resolved on the first run and then reused.
			if (dsObjMgr == null)
				dsObjMgr = Factory.getInstance(IDSIManager.class);
			int failed = 0;
			if (oids.size() > 1)
			{
				for (String oid : oids)
				{
					// Each object's child job is named from its summary. A failed delete is
					// counted and recorded, and its child job is closed as failed while the loop
					// continues.
					String childJob = Jobs.createChild(jobId, summaries.get(oid).getName());
					try
					{
						dsObjMgr.deleteInvObject(entityType, oid, childJob);
						Jobs.close(childJob, true);
					}
					catch (Exception e)
					{
						success = false;
						failed++;
						setError(NVSError.create(NVSErrorType.DELETE_FAILED, e.getMessage(), e));
						Jobs.close(childJob, false);
					}
				}
			}
			else
			{
				// A single delete runs under the parent job. A failure here, or an empty oid list,
				// reaches the outer handler.
				dsObjMgr.deleteInvObject(entityType, oids.get(0), jobId);
			}

			message = deletedMessage(failed);

		}
		catch (Exception e)
		{
			setError(NVSError.create(NVSErrorType.DELETE_FAILED, e.getMessage(), e));
			success = false;
			message = oids.size() + " Error Deleting Assets";		}
	}

	/**
	 * Get success
	 *
	 * @return boolean
	 */
	public boolean getSuccess()
	{
		return success;
	}
	
	/**
	 * Initialize if needed - do nothing
	 */
	@Override
	public void init()
	{
		return;
	}

}
