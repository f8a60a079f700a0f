// Stand-in for the host platform: the compliance policy group service.
package com.obviro.changemgmt.interfaces;

import com.obviro.changemgmt.interfaces.dto.CompliancePolicyGroupDTO;

public interface ICompliancePolicyGroupService {

    CompliancePolicyGroupDTO getByOid(String groupOid);

    void executeCompliance(String jobId, String groupOid);
}
