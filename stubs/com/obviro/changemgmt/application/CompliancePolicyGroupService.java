// Stand-in for the host platform: the compliance policy group service over the groups kept in the
// inventory (CMCompliancePolicyGroup). As for single policies, a run finds no device
// configuration to check and fails.
package com.obviro.changemgmt.application;

import com.obviro.changemgmt.interfaces.ICompliancePolicyGroupService;
import com.obviro.changemgmt.interfaces.dto.CompliancePolicyGroupDTO;
import com.obviro.changemgmt.interfaces.exceptions.CompliancePolicyException;
import com.obviro.redcell.rci.inventory.base.IInvObject54;

public class CompliancePolicyGroupService implements ICompliancePolicyGroupService {

    private static final String GROUP = "CMCompliancePolicyGroup";

    @Override
    public CompliancePolicyGroupDTO getByOid(String groupOid) {
        IInvObject54 obj = CompliancePolicyService.find(GROUP, groupOid);
        if (obj == null) {
            return null;
        }
        String p = GROUP + "_";
        CompliancePolicyGroupDTO dto = new CompliancePolicyGroupDTO();
        dto.setOid(obj.getOID());
        dto.setName((String) obj.readProperty(p + "Name"));
        dto.setEnabled(Boolean.TRUE.equals(obj.readProperty(p + "Enabled")));
        dto.setDescription((String) obj.readProperty(p + "Description"));
        dto.setTargetOids(CompliancePolicyService.oids(obj, p + "Targets"));
        dto.setProscanOids(CompliancePolicyService.oids(obj, p + "Proscans"));
        dto.setOwner((String) obj.readProperty(p + "Owner"));
        return dto;
    }

    @Override
    public void executeCompliance(String jobId, String groupOid) {
        CompliancePolicyService.existing(GROUP, groupOid);
        throw new CompliancePolicyException(CompliancePolicyException.Type.UNKNOWN, groupOid,
                "No device configuration is available to check");
    }
}
