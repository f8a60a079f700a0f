/*
 * Provides authentication management over the BOM object store: it reads, creates and saves
 * Authentication beans and converts them to and from DTOs through AuthenticationDBHelper. A save
 * checks the ID for a duplicate key in the domain. It then commits the bean and its
 * Authentication|Equipment associations together, clears the AuthenticationMBean cache and tells
 * the equipment manager about each equipment linked before or after the save. Deletes are handed
 * to an NVAuthDeleteRunnable on the bridge thread pool, and the caller gets back a token.
 * Discovery data comes from LoadDiscoveryAuthData, and target lookups go through the DSI service.
 */
package com.obviro.nvs.inventory.auth;

import RedCell.Config.Authentication;
import RedCell.Config.ManagementInterfaceType;

import com.obviro.common.binder.Factory;
import com.obviro.common.binder.Inject;
import com.obviro.common.utility.BOMUtil;
import com.obviro.common.utility.OWOID;
import com.obviro.core.bom.IOWBOMClient;
import com.obviro.core.bom.OWBOMAPIException;
import com.obviro.core.bom.OWBOMNotFoundException;
import com.obviro.core.bom.OWBOMQueryByKey;
import com.obviro.core.bom.OWBOMRequest;
import com.obviro.core.usermanagement.IUserService;
import com.obviro.nvs.core.FactoryBindingUtil;
import com.obviro.nvs.core.NVBridgeManager;
import com.obviro.nvsi.inventory.auth.IAuthenticationService;
import com.obviro.nvsi.inventory.auth.LoadAuthDataParams;
import com.obviro.nvsi.inventory.dsi.IDSIService;
import com.obviro.nvsi.inventory.model.DataParams;
import com.obviro.nvsi.transport.ModificationParams;
import com.obviro.nvsi.transport.ReturnParams;
import com.obviro.nvsi.transport.SimpleModelParams;
import com.obviro.redcell.interfaces.equipment.auth.AuthenticationType;
import com.obviro.redcell.interfaces.equipment.auth.dto.AuthenticationDTO;
import com.obviro.redcell.inventory.auth.AuthenticationMBean;
import com.obviro.redcell.inventory.base.AbstractBaseDomainObject;
import com.obviro.redcell.rci.assocframework.AssociationUtilFactory;
import com.obviro.redcell.rci.assocframework.IAssociationHelper54;
import com.obviro.redcell.rci.audit.AuditTrailEvent;
import com.obviro.redcell.rci.audit.exceptions.AuditTrailException;
import com.obviro.redcell.rci.audit.interfaces.IAuditTrailLog;
import com.obviro.redcell.rci.inventory.equipment.EquipmentMgrFactory;
import com.obviro.redcell.rci.inventory.equipment.IEquipmentMgr54;
import com.obviro.runtime.IOWBean;
import com.obviro.transport.beans.BeanEntity;
import com.obviro.transport.error.NVSError;
import com.obviro.transport.error.NVSErrorType;
import com.obviro.transport.messaging.RemoteContext;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * Service implementation for authentication management
 *
 */
public class AuthenticationServiceImpl implements IAuthenticationService {

	private static final Logger LOG = Logger.getLogger(AuthenticationServiceImpl.class);

	/**
	 * Filled by injection, not by the constructor, and used by every query and commit below.
	 */
	@Inject
	IOWBOMClient bom;

	/**
	 * Captured once when the service is built, so queued deletes run under the context of the
	 * thread that created this service, not the thread of each later caller.
	 */
	RemoteContext context;
	IDSIService dataMgr;

	public AuthenticationServiceImpl() {
		context = RemoteContext.getCurrent();
		dataMgr = FactoryBindingUtil.createBindingOrGet(IDSIService.class);
	}

	/**
	 * Attributes fetched for each linked EquipmentManager in getAuthenticationTargets.
	 */
	private List<String> equipmentAttribs = Lists.newArrayList(
			"RedCell.Config.EquipmentManager_IPAddress",
			"RedCell.Config.EquipmentManager_Hostname",
			"RedCell.Config.EquipmentManager_Vendor"
			);

	/**
	 * Builds an in-memory bean of the type's persisted class, flags it as the EMS designator and
	 * returns its DTO; unlike saveAuthentication it calls no assignOID and commits nothing, and
	 * any exception yields null.
	 */
	@Override 
	@SuppressWarnings("unchecked")
	public <T extends AuthenticationDTO> T createAuthentication(AuthenticationType authType) {
		try {
			Authentication authBean = AuthenticationDBHelper.createAuthenticationBean(authType.getPersistedClassName());
			authBean.setDesignatorForEMS(true);
			return (T) AuthenticationDBHelper.getAuthDTOForBean(authBean);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Loads the bean by OID and converts it; a failed lookup or conversion returns null instead of
	 * throwing.
	 */
	@Override
	public AuthenticationDTO getAuthentication(String authOid) {
		try {
			Authentication authBean = getAuthenticationBean(authOid);
			return AuthenticationDBHelper.getAuthDTOForBean(authBean);
		} catch (OWBOMAPIException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}


	@SuppressWarnings("unchecked")
	@Override
	public ModificationParams saveAuthentication(AuthenticationDTO authenticationDTO) {
		ModificationParams retVal = new ModificationParams();
		try {
			List<IOWBean> pendingCommits = new ArrayList<>();
			// A null OID marks a new authentication; this flag selects the domain used for the
			// duplicate check, bean creation, the audit action and whether existing equipment
			// links are read.
			boolean adding = authenticationDTO.getOid() == null;
			
			// The duplicate check runs before anything is written, so a clash returns an error
			// plus a field message under "id" and leaves the store untouched.
			if (authIdExists(adding, authenticationDTO.getId(), authenticationDTO.getOid(), authenticationDTO.getDomainId())) {
				retVal.setResponse(NVSError.create(NVSErrorType.ERROR, "Duplicate Id. Please enter a new ID."));
				retVal.addMessage("id", "Authentication ID (" + authenticationDTO.getId() + ") already exists. Please enter a new ID");
				return retVal;
			}

			Authentication authBean;
			if (!adding) {
				authBean = getAuthenticationBean(authenticationDTO.getOid());
			} else {
				authBean = AuthenticationDBHelper.createAuthenticationBean(authenticationDTO.getAuthType().getPersistedClassName());
				// The new OID is written back into the DTO before transformDTO, so the DTO, the
				// bean and the returned entity id all carry the same OID.
				authBean.assignOID();
				authenticationDTO.setOid(authBean.getHandle().getOID());
			}

			AuthenticationDBHelper.transformDTO(authenticationDTO, authBean);
			
			if (authBean != null) {
				AbstractBaseDomainObject.setDomainId(authBean);
				pendingCommits.add(authBean);
				// The audit event is written before the commit below, so it is recorded even if
				// the commit later fails.
				updateAuthAuditTrail(adding, authBean.getHandle().getOID());
			}

			List<IOWBean> pendingDeletes = new ArrayList<>();
			IAssociationHelper54 helper = AssociationUtilFactory.createAssociationHelper();


			// For an edit, the equipment already linked is collected so that equipment unlinked by
			// this save is also notified; a new bean has no links yet.
			List<OWOID> temp = (adding)
					? Lists.newLinkedList()
					: helper.getAssociatedOWOIDs(authBean.getHandle(), "Authentication|Equipment", "RC");

					Set<Object> eqpOIDsToUpdate = new HashSet<Object>();
					if (temp != null) {
						eqpOIDsToUpdate.addAll(temp);
					}

					// A null target list leaves the associations as they are; otherwise
					// updateSAssociations adds the link changes to pendingCommits and
					// pendingDeletes, which are then committed along with the bean.
					List<String> eqpOIDs = authenticationDTO.getTargets();
					if (eqpOIDs != null) {
						eqpOIDsToUpdate.addAll(eqpOIDs);
						helper.updateSAssociations(authBean.getHandle(), 
								new HashSet<>(eqpOIDs), "Authentication|Equipment", "RC",
								false, pendingCommits, pendingDeletes);
					}
					bom.commitObjects(pendingCommits, pendingDeletes);
					bom.commitAll();
					try {
						// A cache-clearing failure is only logged and does not turn the save into
						// an error.
						AuthenticationMBean.getInstance().clearCache();
					} catch (Exception ex) {
						LOG.error("Exception clearing auth cache:",ex);
					}
					IEquipmentMgr54 equipmentMgr = EquipmentMgrFactory.createEquipmentMgr();
					// the set holds both String oids and OWOIDs
					Iterator iter = eqpOIDsToUpdate.iterator();
					Object tempObj = null;
					while (iter.hasNext()) {
						tempObj = iter.next();
						// String entries come from the DTO targets and OWOID entries from the
						// association lookup, so each kind needs its own conversion to an OID
						// string.
						if (tempObj instanceof String) {
							equipmentMgr.equipmentCredentialsUpdated((String)tempObj);
							continue;
						}
						equipmentMgr.equipmentCredentialsUpdated(((OWOID)tempObj).getOID());
					}

					retVal.setEntityId(authBean.getHandle().getOID());
		} catch (Exception e) {
			// Any exception becomes an error response carrying its message; objects committed
			// before the failure stay committed.
			retVal.setResponse(NVSError.create(NVSErrorType.ERROR, e.getMessage(), e));
			LOG.error("Exception occured saving auth:", e);
		}

		return retVal;
	}

	/**
	 * Writes an add or change audit event for the authentication. When no IAuditTrailLog is bound
	 * the step is skipped, and an AuditTrailException is printed rather than passed on, so
	 * auditing never fails the save.
	 */
	private void updateAuthAuditTrail(boolean adding, String authOid) {
		try {
			final IAuditTrailLog auditTrail = Factory.getInstance(IAuditTrailLog.class);
			if(auditTrail!=null)
			{
				AuditTrailEvent auditEvent = new AuditTrailEvent();
				auditEvent.setComponentName( "RC" );
				// audit action codes for an added and a changed authentication
				if (adding) {
					auditEvent.setAction(23);
				} else {
					auditEvent.setAction(24);
				}
				auditEvent.setSubjectOID( authOid );
				auditTrail.createAuditTrail( auditEvent );
			}
		} catch (AuditTrailException e) {
			e.printStackTrace();
		}
	}


	private Authentication getAuthenticationBean(String authOid) throws OWBOMAPIException {
		return (Authentication)BOMUtil.result(bom, authOid);
	}

	/**
	 * The BOM key is the domain id followed directly by the ID, so domain 5 with ID "lab" queries
	 * key "5lab". When adding, the domain comes from the current user and the passed domainId is
	 * ignored. When adding, any match is a duplicate. When editing, a single match counts only if
	 * it is a different object, and two or more matches always count. A not-found result means no
	 * duplicate.
	 */
	private boolean authIdExists(boolean adding, String authId, String authOid, long domainId) throws Exception {
		Authentication authBean = null;
		boolean keyExists = false;
		long keyedDomainId = (adding)
				? Factory.getInstance(IUserService.class).getDomainIdForCurrentUser()
						: domainId;		
						
		OWBOMQueryByKey qby = new OWBOMQueryByKey("RedCell.Config.Authentication", keyedDomainId + authId);
		try {
			OWBOMRequest request = bom.getObjects(qby);
			Vector<IOWBean> objs = (Vector<IOWBean>)request.getRtnObject();

			int objCnt = objs.size();
			if (objCnt > 0) {
				if (adding) // can't add as it exists!
				{
					keyExists = true; 
				}
				else if (objCnt == 1)
				{
					authBean = (Authentication)objs.get(0);
					OWOID handle = authBean.getHandle();
					// Example: editing OID X with ID "lab", where the only match is X itself,
					// gives false; a match with OID Y gives true.
					if (!handle.getOID().equals(authOid)) {
						keyExists = true;
					}
				} else {
					// more than 1 object has the same key, report it as a duplicate
					keyExists = true;
				}
			}
		} catch (OWBOMNotFoundException e) {
		}
		return keyExists;

	}

	@Override
	public ReturnParams deleteAuthentication(String authOid) {
		// A single delete is wrapped as a one-element list so both paths share the asynchronous
		// job.
		return deleteAuthentications(Lists.newArrayList(authOid));
	}

	@Override
	public ReturnParams deleteAuthentications(List<String> authOids) {
		ReturnParams params = new ReturnParams();

		// The token is created before submission and returned at once, so the caller can follow a
		// deletion that is still running; a rejected submission returns a TASK error instead.
		String token = NVBridgeManager.getUniqueTokenId(context);

		try {
			NVBridgeManager.getThreadPool().submit(new NVAuthDeleteRunnable(context, token, authOids));
			params.setToken(token);
		} catch (Exception e) {
			params.setResponse(NVSError.create(NVSErrorType.TASK, e.getMessage(), e));
		}

		return params;
	}

	@Override
	public boolean isAuthIdInUse(boolean isNew, String authId, String authOid, long domainId) {
		try {
			return authIdExists(isNew, authId, authOid, domainId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public DataParams getAuthInfoForAllAuths() {
		try {
			// Returns null when the BOM query fails.
			List<Authentication> authBeans = BOMUtil.resultsForClass(bom, Authentication.class, false);
			return AuthenticationDBHelper.getAuthInfo(authBeans);
		} catch (OWBOMAPIException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public DataParams getAuthInfoForOIDs(List<String> authOids) {
		try {
			List<Authentication> authBeans = BOMUtil.results(bom, transform(authOids));
			return AuthenticationDBHelper.getAuthInfo(authBeans);
		} catch (OWBOMAPIException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Wraps each OID string in an OWOID; a null list throws NullPointerException from the loop.
	 */
	private List<OWOID> transform(List<String> authOids) {
		List<OWOID> retVal = new ArrayList<OWOID>();
		for(String oid : authOids) {
			retVal.add(new OWOID(oid));
		}
		return retVal;
	}

	@Override
	public LoadAuthDataParams getDiscoveryAuthData() {
		return LoadDiscoveryAuthData.getData(this.bom);
	}

	@Override
	public SimpleModelParams<BeanEntity> getAuthenticationTargets(String authOid) {
		SimpleModelParams<BeanEntity> result = new SimpleModelParams<BeanEntity>();

		try {
			IAssociationHelper54 helper = AssociationUtilFactory.createAssociationHelper();
			List<OWOID> temp = helper.getAssociatedOWOIDs(new OWOID(authOid), "Authentication|Equipment", "RC");
			// With no linked equipment the result is an empty model with no response set.
			if (CollectionUtils.isNotEmpty(temp)) {
				List<String> oids = Lists.newArrayList();
				for(OWOID owoid : temp) {
					oids.add(owoid.getOID());
				}

				// A failed DSI lookup copies its response into the result instead of adding
				// entities.
				ReturnParams returnParams = dataMgr.getEntitiesByID("EquipmentManager", equipmentAttribs, oids);
				if (returnParams.isSuccess()) {
					result.getModel().addAll(returnParams.getResults());
				} else {
					result.setResponse(returnParams.getResponse());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			result.setResponse(NVSError.create(NVSErrorType.ERROR, e.getMessage(), e));
		}
		return result;
	}

	/**
	 * Collects auth class name to description pairs from management interface types (those with a
	 * non-empty class name) and then from inventory authentication types, whose entries overwrite
	 * the same class. The map is then inverted to description to class name, and empty
	 * descriptions are dropped. If two classes share a description, only one of them remains, and
	 * which one depends on HashMap iteration order.
	 */
	@Override
	public Map<String, String> getValidAuthenticationTypes() throws Exception {
		try {
			Map<String, String> authClasses = Maps.newHashMap();
			List<ManagementInterfaceType> miInterfaceTypeResults = BOMUtil.query(ManagementInterfaceType.class).results(bom);
			for (ManagementInterfaceType miType : miInterfaceTypeResults) {
				if (StringUtils.isNotEmpty(miType.getAuthClassName())) {
					authClasses.put(miType.getAuthClassName(), miType.getDescription());
				}
			}

			List<com.obviro.redcell.inventory.auth.AuthenticationType> invAuthTypeResults = BOMUtil.query(com.obviro.redcell.inventory.auth.AuthenticationType.class).results(bom);
			for (com.obviro.redcell.inventory.auth.AuthenticationType authType : invAuthTypeResults) {
				authClasses.put(authType.getAuthClassName(), authType.getDescription());
			}
			
			// return a reversed map keyed by description rather than className
			Map<String, String> authTypes = Maps.newHashMap();
			if (CollectionUtils.isNotEmpty(authClasses.keySet())) {
				for (String authClass : authClasses.keySet()) {
					String authDesc = authClasses.get(authClass);
					if (StringUtils.isNotEmpty(authDesc)) {
						authTypes.put(authDesc, authClass);
					}
				}
			}

			return authTypes;
		} catch (Exception e) {
			throw (e);
		}
	}
}
