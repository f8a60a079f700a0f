/*
 * Runs a job that creates and executes one task from a single task definition for each equipment
 * manager OID in the list. When the definition has a schema, each task receives a new user-data
 * object with the auto-config property set to false. The job reports success if at least one task
 * finishes with a status other than 6.
 */
package com.obviro.nvs.monitor;

import RedCell.RCJobUtil;

import com.obviro.common.binder.Factory;
import com.obviro.common.utility.OWOID;
import com.obviro.nvs.core.threading.NVJobRunnable;
import com.obviro.redcell.rci.inventory.base.IDSObjectMgr57;
import com.obviro.redcell.rci.inventory.base.IInvObject54;
import com.obviro.redcell.rci.task.ITask57;
import com.obviro.redcell.rci.task.ITaskDefMgr57;
import com.obviro.redcell.rci.task.ITaskMgr57;
import com.obviro.redcell.rci.task.TaskDefinitionNPC;
import com.obviro.redcell.rci.task.TaskFactory;
import com.obviro.transport.messaging.RemoteContext;

import java.util.List;

import org.apache.log4j.Logger;

public class SupportAssistStatusChangeRunner extends NVJobRunnable {
	static final Logger LOG = Logger.getLogger(SupportAssistStatusChangeRunner.class);

	List<String> equipMgrOIDs;

	boolean optIn;

	String taskDefOID;

	int failMsgNum;

	public SupportAssistStatusChangeRunner(RemoteContext context, String jobID, String jobName, List<String> equipMgrOIDs,
			boolean optIn, String taskDefOID, int failMsgNum) {
		super(context, jobID, jobName);

		this.equipMgrOIDs = equipMgrOIDs;
		this.optIn = optIn;
		this.taskDefOID = taskDefOID;
		this.failMsgNum = failMsgNum;
	}

	@Override
	public boolean getSuccess() {
		return success;
	}

	@Override
	public void work() {
		// Starts as failed, so the job fails when the list is empty or when every task ends with
		// status 6 or throws.
		success = false;

		for (String equipMgrOID : equipMgrOIDs) {
			try {
				ITaskDefMgr57 taskDefMgr = TaskFactory.createTaskDefMgr();
				ITaskMgr57 taskMgr = Factory.getInstance(ITaskMgr57.class);
				TaskDefinitionNPC taskDef = taskDefMgr.getTaskDefinitionNPC(taskDefOID);
				IDSObjectMgr57 dsObjMgr = Factory.getInstance(IDSObjectMgr57.class);
				IInvObject54 userData = null;

				if (taskDef.getSchemaOID() != null) {
					// A fresh object is created per manager, so each task gets its own user data.
					userData = dsObjMgr.createInvObject(new OWOID(taskDef.getSchemaOID()));
					
					userData.storeProperty("SupportAssistStatusChangeSchema_UseAutoConfig", false);
				}

				ITask57 task = taskMgr.createTask(id, taskDefOID, equipMgrOID, userData);

				int taskStatus = task.execute(id);

				if (taskStatus != 6) {
					success = true;
				}
			} catch (Exception e) {
				LOG.error("Error attempting to configure Dell EMC SupportAssist", e);
				RCJobUtil.LogJobStatus(id,
						"com.obviro.redcell.devicedriver.dell.branding.supportassist",
						4, failMsgNum);
			}
		}
	}
}
