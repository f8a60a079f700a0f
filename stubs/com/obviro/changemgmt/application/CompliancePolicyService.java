// Stand-in for the host platform: the compliance policy service over the policies kept in the
// inventory (CMCompliancePolicy). The engine that checks device configurations against a policy
// is not here: a run finds no configuration to check and fails, and no run history is recorded.
package com.obviro.changemgmt.application;

import com.obviro.changemgmt.domain.vo.StatusCount;
import com.obviro.changemgmt.interfaces.ICompliancePolicyService;
import com.obviro.changemgmt.interfaces.dto.CompliancePolicyDTO;
import com.obviro.changemgmt.interfaces.dto.PolicyCheckType;
import com.obviro.changemgmt.interfaces.exceptions.CompliancePolicyException;
import com.obviro.common.binder.Factory;
import com.obviro.redcell.rci.inventory.base.IDSObjectMgr57;
import com.obviro.redcell.rci.inventory.base.IInvObject54;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CompliancePolicyService implements ICompliancePolicyService {

    static final String POLICY = "CMCompliancePolicy";

    /** The inventory object of the entity type with this OID, or null. */
    static IInvObject54 find(String entityType, String oid) {
        IInvObject54 obj = Factory.getInstance(IDSObjectMgr57.class).getInvObject(entityType, oid);
        return obj != null && entityType.equals(obj.getEntityType()) ? obj : null;
    }

    static IInvObject54 existing(String entityType, String oid) {
        IInvObject54 obj = find(entityType, oid);
        if (obj == null) {
            throw new CompliancePolicyException(CompliancePolicyException.Type.NOT_FOUND, oid, "No such " + entityType);
        }
        return obj;
    }

    @SuppressWarnings("unchecked")
    static List<String> oids(IInvObject54 obj, String attribute) {
        List<String> oids = (List<String>) obj.readProperty(attribute);
        return oids == null ? null : new ArrayList<String>(oids);
    }

    @Override
    public CompliancePolicyDTO getByOid(String policyOid) {
        IInvObject54 obj = find(POLICY, policyOid);
        if (obj == null) {
            return null;
        }
        String p = POLICY + "_";
        CompliancePolicyDTO dto = new CompliancePolicyDTO();
        dto.setOid(obj.getOID());
        dto.setName((String) obj.readProperty(p + "Name"));
        dto.setEnabled(Boolean.TRUE.equals(obj.readProperty(p + "Enabled")));
        dto.setDescription((String) obj.readProperty(p + "Description"));
        dto.setTargetOids(oids(obj, p + "Targets"));
        dto.setInheritedTargetOids(oids(obj, p + "InheritedTargets"));
        for (PolicyCheckType type : PolicyCheckType.values()) {
            if (Integer.valueOf(type.type()).equals(obj.readProperty(p + "Type"))) {
                dto.setType(type);
            }
        }
        dto.setCriteria((String) obj.readProperty(p + "Criteria"));
        dto.setOwner((String) obj.readProperty(p + "Owner"));
        dto.setACLIOID((String) obj.readProperty(p + "ACLIOID"));
        dto.setConfigDate((Date) obj.readProperty(p + "ConfigDate"));
        dto.setLabelOid((String) obj.readProperty(p + "LabelOid"));
        return dto;
    }

    /** A policy runs only when it exists and is enabled. */
    @Override
    public void validateExecution(String policyOid) {
        CompliancePolicyDTO policy = getByOid(policyOid);
        if (policy == null) {
            throw new CompliancePolicyException(CompliancePolicyException.Type.NOT_FOUND, policyOid, "No such compliance policy");
        }
        if (!policy.isEnabled()) {
            throw new CompliancePolicyException(CompliancePolicyException.Type.DISABLED, policyOid, "The compliance policy is disabled");
        }
    }

    @Override
    public void executeCompliance(String jobId, String policyOid) {
        existing(POLICY, policyOid);
        throw new CompliancePolicyException(CompliancePolicyException.Type.UNKNOWN, policyOid,
                "No device configuration is available to check");
    }

    /** Deletes the policies (or groups) with these OIDs; none is deleted when one is unknown. */
    @Override
    public void deleteCompliances(List<String> policyOids) {
        IDSObjectMgr57 objects = Factory.getInstance(IDSObjectMgr57.class);
        List<IInvObject54> found = new ArrayList<IInvObject54>();
        for (String oid : policyOids) {
            IInvObject54 obj = objects.getInvObject(POLICY, oid);
            if (obj == null) {
                throw new CompliancePolicyException(CompliancePolicyException.Type.NOT_FOUND, oid, "No such compliance policy");
            }
            found.add(obj);
        }
        for (IInvObject54 obj : found) {
            objects.deleteInvObject(obj.getEntityType(), obj.getOID());
        }
    }

    /** Targets are only the policies' own; there is nothing to refresh them from. */
    @Override
    public String refreshTargets(List<String> policyOids) {
        for (String oid : policyOids) {
            existing(POLICY, oid);
        }
        return null;
    }

    @Override
    public List<StatusCount> groupHistoryStatusByPolicies(List<String> policyOids) {
        return new ArrayList<StatusCount>();
    }

    @Override
    public List<StatusCount> groupHistoryStatusByPolicy(String policyOid) {
        return new ArrayList<StatusCount>();
    }
}
