// Stand-in for the host platform: a group of compliance policies kept in the inventory
// (CMCompliancePolicyGroup); its fields are the attributes "CMCompliancePolicyGroup_<Field>".
package com.obviro.redcell.changemgmt;

import com.obviro.redcell.changemgmt.cmi.ICompliancePolicyGroup;
import com.obviro.redcell.inventory.base.AbstractBaseDomainObject;

import java.util.List;

public class CompliancePolicyGroup extends AbstractBaseDomainObject implements ICompliancePolicyGroup {

    static final String PREFIX = "CMCompliancePolicyGroup_";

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
    public void setProscans(List<String> proscanOids) {
        storeProperty(PREFIX + "Proscans", proscanOids);
    }

    @Override
    public void setOwner(String owner) {
        storeProperty(PREFIX + "Owner", owner);
    }
}
