/*
 * Runs a configuration-archive deploy as an inventory task under an existing job. It loads the
 * NETCONFIG-ARCHIVE task definition and builds a user-data object from the definition's schema
 * OID. It fills that object with the label, the preview flag, and the target OIDs split into
 * groups and equipment. It then creates and executes the task against the archive's image OID.
 * success comes from the task's return code, and failures outside task execution go to setError.
 */
package com.obviro.nvs.netrestore;

import RedCell.RCJobUtil;

import com.obviro.common.binder.Factory;
import com.obviro.common.utility.OWOID;
import com.obviro.nvs.core.threading.NVJobRunnable;
import com.obviro.nvs.inventory.task.TaskCompleteNotificationRule;
import com.obviro.redcell.netrestore.nri.archive.ArchiveDeployData;
import com.obviro.redcell.rci.inventory.base.IDSObjectMgr57;
import com.obviro.redcell.rci.inventory.base.IInvObject54;
import com.obviro.redcell.rci.task.ITask57;
import com.obviro.redcell.rci.task.ITaskDefMgr57;
import com.obviro.redcell.rci.task.ITaskMgr57;
import com.obviro.redcell.rci.task.TaskDefinitionNPC;
import com.obviro.redcell.rci.task.TaskFactory;
import com.obviro.transport.error.NVSError;
import com.obviro.transport.error.NVSErrorType;
import com.obviro.transport.messaging.RemoteContext;
import com.google.common.collect.Sets;

import java.util.List;
import java.util.Set;

public class NVDeployConfigurationRunnable extends NVJobRunnable {

	private static final String MESSAGE = "Deploying Firmware";
		
	private String jobId;
	private ArchiveDeployData deployData;
	
	public NVDeployConfigurationRunnable(RemoteContext context, String jobId, ArchiveDeployData deployData) {
		super(context, jobId, MESSAGE);
		this.jobId = jobId;
		this.deployData = deployData;
	}

	/**
	 * Real work performed in here
	 */
	@Override
	public void work(){
		
		try {						
			
			ITaskDefMgr57 taskDefMgr = TaskFactory.createTaskDefMgr();
			TaskDefinitionNPC taskDef = taskDefMgr.getTaskDefinitionNPC("com.obviro.redcell.inventory.task.TaskDefinition::NETCONFIG-ARCHIVE");			
			
			IDSObjectMgr57 dsObjMgr = Factory.getInstance(IDSObjectMgr57.class);
			IInvObject54 userData = null;
			
			// The form of the schema OID decides how the object is built: an OID with the
			// EntityTypeDefinition prefix is wrapped in OWOID, and any other OID is passed as a
			// string. If creation throws, userData stays null, so no properties are stored and the
			// task is created with null user data.
			if (taskDef.getSchemaOID() != null) {
				try {
					String oid = taskDef.getSchemaOID();
					if (oid.startsWith("com.obviro.redcell.inventory.base.EntityTypeDefinition")) {
						userData = dsObjMgr.createInvObject(new OWOID(taskDef.getSchemaOID()));
					}
					else {
						userData = dsObjMgr.createInvObject(oid);
					}				
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			ITaskMgr57 taskMgr = Factory.getInstance(ITaskMgr57.class);
			
			if (userData != null) {
				List<String> targetOids  = deployData.getData().getTargetsAsOIDs();
				Set<String> groups = Sets.newHashSet();
				Set<String> eqp = Sets.newHashSet();
				
				if (targetOids != null) {
					for (String oid : targetOids) {
						// Targets are split by substring, and sets drop duplicates. For example,
						// three targets where one contains "inventory.group" and the other two are
						// the same equipment OID give one group and one equipment entry. A null
						// list leaves both sets empty, and both are still stored.
						if (oid.contains("inventory.group")) {
							groups.add(oid);
						}
						else {
							eqp.add(oid);
						}
					}
				}
				userData.storeProperty("NR-ArchiveDeploy_Label", deployData.getLabel());
				userData.storeProperty("NR-ArchiveDeploy_Preview", deployData.isPreviewOnly());
				userData.storeProperty("NR-ArchiveDeploy_Groups", groups);
				userData.storeProperty("NR-ArchiveDeploy_Targets", eqp);
			}			

			String targetArchive = deployData.getData().getOsImageOID(); 
			// The task runs against the archive's image OID, taken from the deploy data rather
			// than from the target lists.
			ITask57 task = taskMgr.createTask(taskDef.getOwner(), taskDef.getOID(), targetArchive, userData);
			try
			{
				// The audit entry is written before execution, so it exists even if execute fails.
				RCJobUtil.logAudit(500, new OWOID(taskDef.getOID()), jobId, "RC");
				// This uses the current thread's RemoteContext, not the one given to the
				// constructor. Completion notification is registered only when that context
				// exists.
				RemoteContext context = RemoteContext.getCurrent();
				if(context != null)
				{
					TaskCompleteNotificationRule.addSource(jobId,taskDef.getName(),context);
				}
				// A return code of 0 counts as success and any other value sets false. If execute
				// throws, the exception is only printed and success keeps its earlier value.
				success = (task.execute(jobId, true) == 0);
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}

			
		} catch ( Throwable t) {
			
			// Catches failures from the task definition lookup, the Factory calls and createTask,
			// including a null task definition.
			setError(NVSError.create(NVSErrorType.ERROR, t.getMessage(), t));
		}

	}

	@Override
	public boolean getSuccess() {
		return success;
	}

	
}
