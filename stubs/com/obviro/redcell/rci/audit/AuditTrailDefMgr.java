// Stand-in for the host platform: the definitions of the audited actions, kept in memory by
// "owner:action"; none until one is saved.
package com.obviro.redcell.rci.audit;

import com.obviro.redcell.interfaces.audit.dto.AuditActionDTO;

import java.util.LinkedHashMap;
import java.util.Map;

public class AuditTrailDefMgr implements IAuditTrailDefMgr {

    private final Map<String, AuditActionDTO> definitions = new LinkedHashMap<String, AuditActionDTO>();

    @Override
    public synchronized Map<String, AuditActionDTO> getAuditActionDefinitions() {
        return new LinkedHashMap<String, AuditActionDTO>(definitions);
    }

    @Override
    public synchronized void updateAuditActionDef(AuditActionDTO dto) {
        String key = dto.getOwner() + ":" + dto.getAction();
        AuditActionDTO stored = definitions.get(key);
        if (stored == null) {
            stored = dto;
            stored.setOid("AuditActionDef:" + key);
            definitions.put(key, stored);
        }
        stored.setDisabled(dto.isDisabled());
        stored.setEmitEvent(dto.isEmitEvent());
        stored.setSecurityLevel(dto.getSecurityLevel());
    }
}
