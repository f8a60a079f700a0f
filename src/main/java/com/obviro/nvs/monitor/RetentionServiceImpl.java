/*
 * Serves retention policy data per session: licensed day limits, a new policy with default day
 * counts, one policy with the monitors tied to it, and saving edits. Policy objects are held in a
 * static cache keyed by session ID and then policy OID, so savePolicy acts only on a policy that
 * newPolicy or getPolicy placed in the cache for the same session. Monitors are linked to a policy
 * through PMMonitorRetentionPolicy associations, read with the monitor as OID1 and the policy as
 * OID2. getPolicy, newPolicy and savePolicy report failures in the returned params rather than
 * throwing.
 */
package com.obviro.nvs.monitor;

import com.obviro.broadscope.retention.RetentionPolicyObject;
import com.obviro.common.binder.Inject;
import com.obviro.common.collections.ExpiringMap;
import com.obviro.common.utility.OWLog4JUtil;
import com.obviro.core.buscomp.interfaces.IOWBCDTValidationError;
import com.obviro.core.ejb.ruleengine.IOWRuleEngineClient;
import com.obviro.core.license.OWLicenseServer;
import com.obviro.nvs.core.Transform;
import com.obviro.nvsi.monitor.IRetentionService;
import com.obviro.nvsi.monitor.model.RetentionPolicy;
import com.obviro.nvsi.transport.ModificationParams;
import com.obviro.nvsi.transport.SimpleModelParams;
import com.obviro.redcell.rci.assocframework.AssociationUtilFactory;
import com.obviro.redcell.rci.assocframework.IAssociationHelper54;
import com.obviro.redcell.rci.assocframework.SAssociationNPC;
import com.obviro.redcell.rci.inventory.base.IDSObjectMgr57;
import com.obviro.transport.error.NVSError;
import com.obviro.transport.error.NVSErrorType;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.Logger;

public class RetentionServiceImpl implements IRetentionService {
	static Logger LOG = OWLog4JUtil.getLogger(RetentionServiceImpl.class);

	/**
	 * There is one inner map per session, shared by all instances. A session's entry is dropped 30
	 * minutes after it was last accessed, after which savePolicy no longer finds that session's
	 * policies.
	 */
	private static final Map<String, Map<String, RetentionPolicyObject>> policyCache = ExpiringMap.builder()
			.expirationPolicy(ExpiringMap.ExpirationPolicy.ACCESSED).expiration(30, TimeUnit.MINUTES).build();

	@Inject
	IOWRuleEngineClient engine;

	@Inject
	IDSObjectMgr57 invObjMgr;

	public static final String APP_CODE = "PM";
	public static final String COMMON_EDITION = "COMMON";

	
	/**
	 * Returns the raw, hourly and daily maximum retention days, in that order. Each defaults to 30
	 * when the license has no such property. A property that is not a whole number makes
	 * Integer.valueOf throw NumberFormatException out of this method.
	 */
	public SimpleModelParams<Integer> getMaxLicensedRetentionValues() {
		SimpleModelParams<Integer> params = new SimpleModelParams<Integer>();
		int rawDataMaxDays = 30;
		int hourlyDataMaxDays = 30;
		int dailyDataMaxDays = 30;

		OWLicenseServer licenseServer = new OWLicenseServer();
		String temp = licenseServer.getLicenseProperty(APP_CODE, COMMON_EDITION, "RawDataMaxDays");

		if (temp != null) {
			rawDataMaxDays = Integer.valueOf(temp);
		}

		temp = licenseServer.getLicenseProperty(APP_CODE, COMMON_EDITION, "HourlyDataMaxDays");

		if (temp != null) {
			hourlyDataMaxDays = Integer.valueOf(temp);
		}

		temp = licenseServer.getLicenseProperty(APP_CODE, COMMON_EDITION, "DailyDataMaxDays");

		if (temp != null) {
			dailyDataMaxDays = Integer.valueOf(temp);
		}

		List<Integer> model = Lists.newArrayList();
		model.add(rawDataMaxDays);
		model.add(hourlyDataMaxDays);
		model.add(dailyDataMaxDays);
		params.setModel(model);
		return params;
	}

	
	public SimpleModelParams<RetentionPolicy> getPolicy(final String sessionID, final String oid) {
		SimpleModelParams<RetentionPolicy> params = new SimpleModelParams<RetentionPolicy>();

		try {
			// Removing the cached entry first means the lookup below finds nothing, so the policy
			// is normally read fresh through addPolicy rather than reusing edits left in the
			// cache.
			clearRetentionPolicyObject(sessionID, oid);
			RetentionPolicyObject policyObj = getRetentionPolicyObject(sessionID, oid);

			if (policyObj == null) {
				// With a null oid, addPolicy creates a new object and returns its OID, so this
				// lookup uses the key the object was cached under.
				policyObj = getRetentionPolicyObject(sessionID, addPolicy(sessionID, oid));
			}

			if (policyObj != null) {
				RetentionPolicy policy = fromPolicyInvObject(policyObj);
				List<String> monitorOIDs = Lists.newArrayList();
				IAssociationHelper54 helper = AssociationUtilFactory.createAssociationHelper(engine);
				// Looking up by policy OID gives associations whose OID1 is a monitor, and those
				// monitor OIDs become the model's retention associations.
				List<SAssociationNPC> children = helper.getSAssociations(policyObj.getOID(), null,
						"PMMonitorRetentionPolicy", "PM");
				for (SAssociationNPC assoc : children) {
					monitorOIDs.add(assoc.getOID1().getOID());
				}
				policy.setRetentionAssociations(monitorOIDs);
				params.setModel(Lists.newArrayList(policy));
			}

		} catch (Exception e) {
			LOG.error("Error getting retention policy", e);
			params.setResponse(NVSError.create(NVSErrorType.GET_FAILED, e.getMessage(), e));
		}
		return params;
	}

	
	public SimpleModelParams<RetentionPolicy> newPolicy(final String sessionID) {
		SimpleModelParams<RetentionPolicy> params = new SimpleModelParams<RetentionPolicy>();

		try {
			RetentionPolicyObject policyObj = null;
			// The new object is only cached here, not saved; savePolicy persists it later in the
			// same session.
			policyObj = (RetentionPolicyObject) invObjMgr.createInvObject("PM-RetentionPolicy");
			Map<String, Object> attrMap = Maps.newHashMap();
			// Default retention is 1 day of raw data, 7 days of hourly data and 90 days of daily
			// data.
			attrMap.put("com.obviro.broadscope.retention.RetentionPolicy_RawDays", new Integer(1));
			attrMap.put("com.obviro.broadscope.retention.RetentionPolicy_HourlyDays", new Integer(7));
			attrMap.put("com.obviro.broadscope.retention.RetentionPolicy_DailyDays", new Integer(90));
			policyObj.storeProperties(attrMap);

			// The map is created on demand, so the first policy in a session gets a new map and
			// later ones are added to it.
			Map<String, RetentionPolicyObject> policyMap = policyCache.get(sessionID);

			if (policyMap == null) {
				policyMap = Maps.newHashMap();
				policyCache.put(sessionID, policyMap);
			}
			policyMap.put(policyObj.getOID(), policyObj);

			RetentionPolicy policy = fromPolicyInvObject(policyObj);
			params.setModel(Lists.newArrayList(policy));
		} catch (Throwable e) {
			params.setResponse(NVSError.create(NVSErrorType.GET_FAILED, e.getMessage(), e));
		}
		return params;
	}

	
	public ModificationParams savePolicy(final String sessionID, RetentionPolicy model) {
		ModificationParams retVal = new ModificationParams();

		try {
			// Only a policy cached for this session can be saved. If none is found, nothing is
			// written and the result carries no error.
			RetentionPolicyObject policy = getRetentionPolicyObject(sessionID, model.getOid());

			if (policy != null) {
				toPolicyInvObject(policy, model);
				IOWBCDTValidationError validation = invObjMgr.saveInvObject(policy);

				// When the save reports error severity, the associations are left unchanged.
				if (validation.isErrorSeverity()) {
					retVal.setResponse(NVSError.create(NVSErrorType.ERROR, validation.getExtendedMessageText()));
				} else {
					// Starts from the monitors now linked to the policy. Those still present in
					// the model are taken off this list, which leaves the ones to unlink.
					List<String> oldMonitorOIDs = Lists.newArrayList();
					IAssociationHelper54 helper = AssociationUtilFactory.createAssociationHelper(engine);
					List<SAssociationNPC> children = helper.getSAssociations(model.getOid(), null,
							"PMMonitorRetentionPolicy", "PM");
					for (SAssociationNPC assoc : children) {
						oldMonitorOIDs.add(assoc.getOID1().getOID());
					}
					List<String> newMonitorOIDs = Lists.newArrayList();
					if (model.getRetentionAssociations() != null) {
						newMonitorOIDs.addAll(model.getRetentionAssociations());
					}
					for (String oid : newMonitorOIDs) {
						if (oldMonitorOIDs.contains(oid)) {
							oldMonitorOIDs.remove(oid);
						}
						// A monitor may point at only one policy, so its links to any other policy
						// are deleted before it is linked to this one. For example, moving monitor
						// M from policy A to policy B deletes M to A here and creates M to B
						// below.
						List<SAssociationNPC> others = helper.getSAssociations(oid, null, "PMMonitorRetentionPolicy",
								"PM");
						for (SAssociationNPC other : others) {
							String oid2 = other.getOID2().getOID();
							if (!oid2.equals(model.getOid())) {
								helper.deleteSAssociation(oid, oid2, "PMMonitorRetentionPolicy", "PM", true);
							}
						}
						// This runs for every monitor in the model, including ones that were
						// already linked.
						helper.createSAssociation(oid, model.getOid(), "PMMonitorRetentionPolicy", "PM", false, true);
					}
					// Monitors that were linked before but are missing from the model lose their
					// link to this policy.
					for (String oid : oldMonitorOIDs) {
						helper.deleteSAssociation(oid, model.getOid(), "PMMonitorRetentionPolicy", "PM", true);
					}
				}
			}
		} catch (Exception e) {
			LOG.error("Error saving retention policy", e);
			retVal.setResponse(NVSError.create(NVSErrorType.ERROR, "Retention Policy save failed", e));
		}

		return retVal;
	}
	
	/**
	 * Drops one policy from the session's cache; a session with no cache is left alone.
	 */
	private void clearRetentionPolicyObject(String sessionID, String policyID) {
	
		Map<String, RetentionPolicyObject> policyMap = policyCache.get(sessionID);
		if (policyMap != null) {
			policyMap.remove(policyID);
		}
	}

	private RetentionPolicy fromPolicyInvObject(RetentionPolicyObject invObject) {
		return Transform.fromInvObject(new RetentionPolicy(), invObject);
	}

	/**
	 * Returns null when the session has no cache or the policy is not in it.
	 */
	private RetentionPolicyObject getRetentionPolicyObject(String sessionID, String policyID) {
		Map<String, RetentionPolicyObject> policyMap = policyCache.get(sessionID);
		if (policyMap != null) {
			return policyMap.get(policyID);
		}
		return null;
	}

	private void toPolicyInvObject(RetentionPolicyObject invObject, RetentionPolicy model) {
		Transform.toInvObject(invObject, model);
	}

	/**
	 * Errors are logged and swallowed. The caller then finds nothing cached and returns an empty
	 * model. Returns the OID the object is cached under, which for a new object is its own OID.
	 */
	private String addPolicy(String sessionID, String oid) {
		// A null oid means a new policy, and that policy's OID then replaces the null as both the
		// cache key and the return value.
		String policyOID = oid;
		try {
			RetentionPolicyObject policy;
			if (policyOID == null) {
				policy = (RetentionPolicyObject) invObjMgr.createInvObject("PM-RetentionPolicy");				
				policyOID = policy.getOID();
			} else {
				policy = (RetentionPolicyObject) invObjMgr.getInvObject("PM-RetentionPolicy", policyOID);
			}
			
			Map<String, RetentionPolicyObject> policyMap = policyCache.get(sessionID);
			if (policyMap == null) {
				policyMap = Maps.newHashMap();
				policyCache.put(sessionID, policyMap);
			}
			// Reached only if creating or loading succeeded; on an exception nothing is cached.
			policyMap.put(policyOID, policy);
		} catch (Exception e) {
			LOG.error("Error adding retention policy", e);			
		}
		return policyOID;
	}

	
}
