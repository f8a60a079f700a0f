/*
 * Serves audit trail requests. Deletes run in the background: the OIDs are handed to an
 * NVAuditRunnable on the bridge thread pool, and the caller gets back a token for the job. Audit
 * action definitions are read from IAuditTrailDefMgr and returned either grouped by owning
 * component or as AuditDef models, and one edited AuditDef can be written back. Component names
 * come from the component manager; for the AuditDef conversion they are cached in compsMap on
 * first use. Most failures are printed, and whatever partial result was built is still returned.
 */
package com.obviro.nvs.audit;

import com.obviro.common.binder.Factory;
import com.obviro.common.binder.Inject;
import com.obviro.core.compmgr.interfaces.CmComponentManager;
import com.obviro.core.compmgr.interfaces.IComponentManager;
import com.obviro.core.compmgr.interfaces.IComponentProperties;
import com.obviro.core.message.OWMSGQuery;
import com.obviro.nvs.core.NVBridgeManager;
import com.obviro.nvsi.audit.AuditDef;
import com.obviro.nvsi.audit.IAuditService;
import com.obviro.nvsi.inventory.dap.model.type.AuditTrailData;
import com.obviro.nvsi.transport.ModificationParams;
import com.obviro.nvsi.transport.ReturnParams;
import com.obviro.nvsi.transport.SimpleModelParams;
import com.obviro.redcell.interfaces.audit.dto.AuditActionDTO;
import com.obviro.redcell.rci.audit.IAuditTrailDefMgr;
import com.obviro.redcell.rci.inventory.base.IDSObjectMgr57;
import com.obviro.transport.error.NVSError;
import com.obviro.transport.error.NVSErrorType;
import com.obviro.transport.messaging.RemoteContext;
import com.google.common.collect.Lists;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AuditServiceImpl implements IAuditService {

	@Inject
	RemoteContext context;

	@Inject
	IDSObjectMgr57 dsObjMgr;

	/**
	 * Maps component app code to component name. It is filled on the first definition conversion
	 * and then reused for the life of this instance, so components installed later get no name.
	 */
	Map<String, String> compsMap = null;

	public ReturnParams deleteAuditRecord(String oid) {
		// Wraps the single OID in a one-element list so it takes the same background path.
		return deleteAuditRecords(Lists.newArrayList(oid));
	}

	@Override
	public ReturnParams deleteAuditRecords(List<String> oids) {
		ReturnParams params = new ReturnParams();
		// The token is created before submitting. If submitting throws, the response carries a
		// TASK error and no token is set.
		String token = NVBridgeManager.getUniqueTokenId(context);
		try {
			NVBridgeManager.getThreadPool().submit(
					new NVAuditRunnable(context, token, oids));
			params.setToken(token);
		} catch (Exception e) {
			params.setResponse(NVSError.create(NVSErrorType.TASK, e.getMessage(), e));
		}
		return params;
	}

	@Override
	public SimpleModelParams<AuditTrailData> getAuditTypes() {

		SimpleModelParams<AuditTrailData> result = new SimpleModelParams<AuditTrailData>();

		AuditTrailData data = new AuditTrailData();
		// The data object is placed in the result before it is filled, so the maps set in the
		// finally blocks still reach the caller after a failure.
		result.setModel(Lists.newArrayList(data));

		Map<String, Map<String, String>> actionTypes = new HashMap<String, Map<String, String>>();

		try {

			IAuditTrailDefMgr auditTrailDef = Factory
					.getInstance(IAuditTrailDefMgr.class);
			Map<String, AuditActionDTO> auditActionDefs = auditTrailDef
					.getAuditActionDefinitions();

			Iterator<Map.Entry<String, AuditActionDTO>> iter = auditActionDefs
					.entrySet().iterator();

			while (iter.hasNext()) {

				Map.Entry<String, AuditActionDTO> entry = iter.next();
				String key = entry.getKey();
				AuditActionDTO def = entry.getValue();

				String componentKey = def.getOwner();

				// Groups actions by owner. For example, actions "A1" and "A2" both owned by "INV"
				// become {"INV": {"A1": text1, "A2": text2}}.
				if (!actionTypes.containsKey(componentKey)) {
					actionTypes.put(componentKey, new HashMap<String, String>());
				}

				actionTypes.get(componentKey).put(key,
						OWMSGQuery.fetchMessage(def.getMsgCat(), def.getMsgNumber()));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs even after an exception, so owner groups built before the failure are kept.
			data.setActionMap(actionTypes);
		}

		Map<String, String> componentMap = new HashMap<String, String>();
		// These calls are outside the try, so a failure here reaches the caller instead of being
		// printed.
		IComponentManager compMgr = CmComponentManager.getComponentManager();
		List<IComponentProperties> compList = compMgr.getInstalledCompProps();
		try {
			for (IComponentProperties prop : compList) {
				// Only components that own at least one audit action get a name entry.
				if (actionTypes.containsKey(prop.getAppCode())) {
					componentMap.put(prop.getAppCode(), prop.getName());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			data.setComponentMap(componentMap);
		}

		return result;
	}

	public SimpleModelParams<AuditDef> getAuditDefinitions() {

		IAuditTrailDefMgr auditTrailDefMgr = Factory
				.getInstance(IAuditTrailDefMgr.class);

		SimpleModelParams<AuditDef> params = new SimpleModelParams<AuditDef>();
		try {
			Map<String, AuditActionDTO> auditDefNPCMap = auditTrailDefMgr
					.getAuditActionDefinitions();
			List<AuditDef> auditDefModel = Lists.newArrayList();
			// The list is attached before the conversion loop, so a conversion failure still
			// returns the definitions converted so far.
			params.setModel(auditDefModel);

			if (auditDefNPCMap != null) {
				for (AuditActionDTO npc : auditDefNPCMap.values()) {
					AuditDef auditDefDTO = auditDefNPCToDTO(npc);
					auditDefModel.add(auditDefDTO);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return params;
	}

	public ModificationParams saveAuditDefinition(AuditDef auditDefDTO) {

		ModificationParams retParams = new ModificationParams();

		try {
			IAuditTrailDefMgr auditTrailDefMgr = Factory
					.getInstance(IAuditTrailDefMgr.class);

			// Only the owner, action, disabled flag, emit-event flag and security level are passed
			// to the manager.
			AuditActionDTO dto = new AuditActionDTO();
			dto.setOwner(auditDefDTO.getOwnerCode());
			dto.setAction(auditDefDTO.getActionCode());
			dto.setDisabled(auditDefDTO.isDisabled());
			dto.setEmitEvent(auditDefDTO.isEmitEvent());
			dto.setSecurityLevel(auditDefDTO.getSecurityLevel());
			auditTrailDefMgr.updateAuditActionDef(dto);

			// Set only if the update did not throw.
			retParams.setEntityId(auditDefDTO.getActionKey());
		} catch (Exception e) {
			retParams.setResponse(NVSError.create(NVSErrorType.ERROR, "Error saving audit trail definition: "
					+ auditDefDTO.getActionName()));
			e.printStackTrace();
		}

		return retParams;
	}

	/**
	 * Builds an AuditDef from a definition, adding the owner's component name from compsMap and
	 * the action's message text.
	 */
	private AuditDef auditDefNPCToDTO(AuditActionDTO npc) {
		AuditDef dto = new AuditDef();

		// Note: to improve performance, we cache the component name attr
		if (compsMap == null) {
			compsMap = new HashMap<String, String>();
			List<IComponentProperties> comps = CmComponentManager
					.getComponentManager().getInstalledCompProps();
			for (IComponentProperties comp : comps) {
				compsMap.put(comp.getAppCode(), comp.getName());
			}
		}

		dto.setOid(npc.getOid());
		dto.setOwnerCode(npc.getOwner());
		dto.setActionCode(npc.getAction());
		dto.setDisabled(npc.isDisabled());
		dto.setEmitEvent(npc.isEmitEvent());
		dto.setSecurityLevel(npc.getSecurityLevel());
		// Null for an owner code that matches no installed component.
		dto.setOwnerName(compsMap.get(npc.getOwner()));
		dto.setActionName(OWMSGQuery.fetchMessage(npc.getMsgCat(), npc.getMsgNumber()));
		// Joins owner and action with a colon, so owner "INV" and action "DEL" give "INV:DEL".
		dto.setActionKey(npc.getOwner() + ":" + npc.getAction());
		return dto;
	}
}
