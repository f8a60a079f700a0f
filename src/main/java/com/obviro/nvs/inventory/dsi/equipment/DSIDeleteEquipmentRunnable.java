/*
 * Deletes a batch of equipment OIDs as a job. A rule-engine event expands the requested OIDs into
 * per-entity-type lists of objects, and job summaries are fetched. Each object is then deleted
 * through the inventory object manager, with an audit entry after each success. A single requested
 * OID deletes directly; several OIDs give each object its own child job, so one failure is
 * recorded and the rest continue. The outcome is left in the inherited success, message and error
 * fields.
 */
package com.obviro.nvs.inventory.dsi.equipment;

import com.obviro.common.binder.Factory;
import com.obviro.core.job.Jobs;
import com.obviro.legacy.redcell.common.util.RedCellRuleEngineUtil;
import com.obviro.nvs.core.threading.NVAbstractDeleteRunnable;
import com.obviro.nvsi.inventory.dsi.IDSIService;
import com.obviro.redcell.inventory.equipment.GetEquipmentDeleteTypeOIDListsEvent;
import com.obviro.redcell.rci.audit.AuditTrailEvent;
import com.obviro.redcell.rci.audit.exceptions.AuditTrailException;
import com.obviro.redcell.rci.audit.interfaces.IAuditTrailLog;
import com.obviro.redcell.rci.inventory.base.IDSObjectMgr57;
import com.obviro.redcell.rci.inventory.base.InvDataUtilFactory57;
import com.obviro.redcell.rci.inventory.base.InvException;
import com.obviro.transport.error.NVSError;
import com.obviro.transport.error.NVSErrorType;
import com.obviro.transport.messaging.RemoteContext;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Deletes specified equipment
 * 
 */
public class DSIDeleteEquipmentRunnable extends NVAbstractDeleteRunnable {
	String GET_EQ_TYPES_RULE = "com.obviro.redcell.inventory.equipment.GetEquipmentDeleteTypeOIDLists";
	/**
	 * Created on the first work call if not already set, then reused.
	 */
	IDSObjectMgr57 dsObjMgr;
	private static Logger LOG = Logger.getLogger(DSIDeleteEquipmentRunnable.class);

	/**
	 * Constructor taking details required to delete equipment
	 */
	public DSIDeleteEquipmentRunnable(String entityType, String entityName, RemoteContext context, String jobId, List<String> oids) {
		super(entityType, entityName, context, jobId, oids);
	}

	@Override
	public void work() {
		try {
			if (dsObjMgr == null) {
				dsObjMgr = InvDataUtilFactory57.createInvObjMgr();
			}

			// get list of objects to delete and retrieve summaries for jobs
			HashMap<String, List<String>> invObjMap = null;
			try {
				GetEquipmentDeleteTypeOIDListsEvent event = new GetEquipmentDeleteTypeOIDListsEvent();
				event.setEquipmentOIDs(oids);
				RedCellRuleEngineUtil.callRule(GET_EQ_TYPES_RULE, event);
				invObjMap = event.getInvObjectDeleteMap();
				// Summaries keyed by OID, used only to name child jobs in the multi-OID branch.
				summaries = Factory.getInstance(IDSIService.class).getSummaries(oids);
			} catch (Exception e) {
				setError(NVSError.create(NVSErrorType.DELETE_FAILED, e.getMessage(), e));
				success = false;
				message = oids.size() + " Error Deleting Assets";
				return;
			}

			int failed = 0;
			// A null or empty delete map skips deletion and reports with zero failures.
			if (invObjMap != null && !invObjMap.isEmpty()) {
				// delete list of objects by entity type. Perform one by one to
				// allow some to fail
				try {
					Iterator<String> iter = invObjMap.keySet().iterator();
					while (iter.hasNext()) {
						String entityType = iter.next();
						List<String> invOidList = invObjMap.get(entityType);
						// if only one, delete without sub-jobs
						if (oids.size() == 1) {
							// Failures are not caught per object here: the first exception ends
							// the whole run, and objects already deleted stay deleted.
							for (String oid : invOidList) {
								dsObjMgr.deleteInvObject(entityType, oid);
								createAuditTrail(jobId, oid);
							}
						} else {
							for (String oid : invOidList) {
								// OIDs without a summary use the OID as the child job name. Each
								// OID gets its own child job.
								String childJob = Jobs.createChild(jobId, summaries.get(oid) == null ? oid : summaries.get(oid).getName());
								try {
									dsObjMgr.deleteInvObject(entityType, oid);
									// The child job is closed as successful before auditing, and
									// audit errors are only logged, so they do not change its
									// result.
									Jobs.close(childJob, true);
									createAuditTrail(jobId, oid);

								} catch (Exception e) {
									Jobs.close(childJob, false);
									success = false;
									// Counting the failure instead of rethrowing lets the loop go
									// on with the remaining objects, and the count feeds the final
									// message.
									failed++;
									setError(NVSError.create(NVSErrorType.DELETE_FAILED, e.getMessage(), e));
								}
							}
						}
					}
				} catch (InvException e) {
					setError(NVSError.create(NVSErrorType.DELETE_FAILED, e.getMessage(), e));
					success = false;
					message = oids.size() + " Error Deleting Assets";
					return;
				}
			}

			// The failure count stays zero in the single-OID branch, because failures there leave
			// through the exception handlers.
			message = deletedMessage(failed);
		} catch (Exception e) {
			setError(NVSError.create(NVSErrorType.DELETE_FAILED, e.getMessage(), e));
			success = false;
			message = oids.size() + " Error Deleting Assets";
		}
	}

	/**
	 * No validations are performed prior to delete.
	 */
	@Override
	public void init() {
	}

	/**
	 * Audits each successful delete against the parent jobId, even for objects that got a child
	 * job. Nothing is written if no IAuditTrailLog is bound, and an AuditTrailException is logged
	 * rather than rethrown.
	 */
	private static void createAuditTrail(String jobId, String equipmentOid) {
		try {
			IAuditTrailLog auditTrail = Factory.getInstance(IAuditTrailLog.class);
			if (auditTrail != null) {
				AuditTrailEvent auditEvent = new AuditTrailEvent();
				auditEvent.setComponentName("RC");
				auditEvent.setAction(207);
				auditEvent.setSubjectOID(equipmentOid);
				auditEvent.setJobID(jobId);
				auditTrail.createAuditTrail(auditEvent);
			}
		} catch (AuditTrailException e) {
			LOG.error(e);
		}
	}

}
