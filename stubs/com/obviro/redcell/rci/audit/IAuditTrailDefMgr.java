// Stand-in for the host platform: the manager of the audited actions' definitions.
package com.obviro.redcell.rci.audit;


import com.obviro.redcell.interfaces.audit.dto.AuditActionDTO;
import java.util.Map;
public interface IAuditTrailDefMgr {

    Map<String, AuditActionDTO> getAuditActionDefinitions();

    void updateAuditActionDef(AuditActionDTO dto);
}
