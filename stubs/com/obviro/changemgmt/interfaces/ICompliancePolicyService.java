// Stand-in for the host platform: the compliance policy service.
package com.obviro.changemgmt.interfaces;

import com.obviro.changemgmt.domain.vo.StatusCount;
import com.obviro.changemgmt.interfaces.dto.CompliancePolicyDTO;

import java.util.List;

public interface ICompliancePolicyService {

    void deleteCompliances(List<String> policyOids);

    void validateExecution(String policyOid);

    CompliancePolicyDTO getByOid(String policyOid);

    List<StatusCount> groupHistoryStatusByPolicies(List<String> policyOids);

    List<StatusCount> groupHistoryStatusByPolicy(String policyOid);

    String refreshTargets(List<String> policyOids);

    void executeCompliance(String jobId, String policyOid);
}
