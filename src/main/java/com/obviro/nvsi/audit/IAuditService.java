/*
 * Deletes audit records by OID, singly or as a batch, and lists audit types as AuditTrailData. It
 * also reads and saves AuditDef definitions, with every result wrapped in ReturnParams,
 * SimpleModelParams or ModificationParams.
 */
package com.obviro.nvsi.audit;


import com.obviro.core.config.annotations.Service;
import com.obviro.nvsi.inventory.dap.model.type.AuditTrailData;
import com.obviro.nvsi.transport.ModificationParams;
import com.obviro.nvsi.transport.ReturnParams;
import com.obviro.nvsi.transport.SimpleModelParams;
import java.util.List;

@Service("com.obviro.nvs.audit.AuditServiceImpl")
public interface IAuditService {

    ReturnParams deleteAuditRecord(String oid);

    ReturnParams deleteAuditRecords(List<String> oids);

    SimpleModelParams<AuditTrailData> getAuditTypes();

    SimpleModelParams<AuditDef> getAuditDefinitions();

    ModificationParams saveAuditDefinition(AuditDef auditDefDTO);
}

