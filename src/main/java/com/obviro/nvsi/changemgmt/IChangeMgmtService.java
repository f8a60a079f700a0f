/*
 * Running a policy, running a group, refreshing targets and deleting policies all declare throws
 * Throwable, so callers must catch Throwable, not just Exception. createCompliancePolicy and
 * createCompliancePolicyGroup take no arguments and return a SimpleModelParams holding the DTO
 * type that the matching save method accepts. Schedules are read and stored per policy OID as
 * ScheduleData.
 */
package com.obviro.nvsi.changemgmt;


import com.obviro.changemgmt.domain.vo.StatusCount;
import com.obviro.changemgmt.interfaces.dto.CompliancePolicyDTO;
import com.obviro.changemgmt.interfaces.dto.CompliancePolicyGroupDTO;
import com.obviro.core.config.annotations.Service;
import com.obviro.nvsi.schedule.model.ScheduleData;
import com.obviro.nvsi.transport.ModificationParams;
import com.obviro.nvsi.transport.ReturnParams;
import com.obviro.nvsi.transport.SimpleModelParams;
import com.obviro.transport.beans.BeanEntity;
import java.util.List;
/**
 * Compliance policies and their groups: edit them, run them on their targets in the background, and
 * schedule their runs.
 */
@Service("com.obviro.nvs.changemgmt.ChangeMgmtService")
public interface IChangeMgmtService {

    void deleteCompliances(List<String> policyOids) throws Throwable;

    /**
     * Runs return a String rather than a result object; executeComplianceGroup does the same for a
     * whole group.
     */
    String executeCompliance(String oid) throws Throwable;

    String executeComplianceGroup(String oid) throws Throwable;

    SimpleModelParams<CompliancePolicyDTO> getCompliancePolicy(String policyOid);

    SimpleModelParams<CompliancePolicyGroupDTO> getCompliancePolicyGroup(String groupOid);

    SimpleModelParams<BeanEntity> getCompliancePolicyTargets(String policyOid);

    /**
     * Two forms of the same query: one over many policy OIDs, and the next for a single policy.
     * Both give StatusCount values.
     */
    List<StatusCount> groupHistoryStatusByPolicies(List<String> policyOids);

    List<StatusCount> groupHistoryStatusByPolicy(String policyOid);

    /**
     * Takes many policy OIDs but returns a single String for the whole batch.
     */
    String refreshTargets(List<String> policyOids) throws Throwable;

    ReturnParams saveCompliancePolicy(CompliancePolicyDTO policy);

    ReturnParams saveCompliancePolicyGroup(CompliancePolicyGroupDTO policy);

    SimpleModelParams<CompliancePolicyGroupDTO> createCompliancePolicyGroup();

    SimpleModelParams<CompliancePolicyDTO> createCompliancePolicy();

    ScheduleData getScheduleForProfile(String policyOid);

    ModificationParams saveScheduleForProfile(String policyOid, ScheduleData scheduleModel);
}
