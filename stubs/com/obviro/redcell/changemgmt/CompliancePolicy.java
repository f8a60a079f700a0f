// Stand-in for the host platform: a compliance policy kept in the inventory (CMCompliancePolicy);
// its fields are the attributes "CMCompliancePolicy_<Field>".
package com.obviro.redcell.changemgmt;

import com.obviro.redcell.changemgmt.cmi.ICompliancePolicy56;
import com.obviro.redcell.inventory.base.AbstractBaseDomainObject;

import java.util.Date;
import java.util.List;

public class CompliancePolicy extends AbstractBaseDomainObject implements ICompliancePolicy56 {

    static final String PREFIX = "CMCompliancePolicy_";

    @Override
    public void setName(String name) {
        storeProperty(PREFIX + "Name", name);
    }

    @Override
    public void setEnabled(boolean enabled) {
        storeProperty(PREFIX + "Enabled", enabled);
    }

    @Override
    public void setDescription(String description) {
        storeProperty(PREFIX + "Description", description);
    }

    @Override
    public void setTargets(List<String> targetOids) {
        storeProperty(PREFIX + "Targets", targetOids);
    }

    @Override
    public void setInheritedTargets(List<String> inheritedTargetOids) {
        storeProperty(PREFIX + "InheritedTargets", inheritedTargetOids);
    }

    @Override
    public void setType(int type) {
        storeProperty(PREFIX + "Type", type);
    }

    @Override
    public void setCriteria(String criteria) {
        storeProperty(PREFIX + "Criteria", criteria);
    }

    @Override
    public void setOwner(String owner) {
        storeProperty(PREFIX + "Owner", owner);
    }

    @Override
    public void setACLIOID(String acliOid) {
        storeProperty(PREFIX + "ACLIOID", acliOid);
    }

    @Override
    public void setConfigDate(Date configDate) {
        storeProperty(PREFIX + "ConfigDate", configDate);
    }

    @Override
    public void setLabelOid(String labelOid) {
        storeProperty(PREFIX + "LabelOid", labelOid);
    }
}
