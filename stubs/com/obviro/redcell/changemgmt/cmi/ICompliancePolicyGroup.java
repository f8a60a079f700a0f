// Stand-in for the host platform: a group of compliance policies of the inventory
// (CMCompliancePolicyGroup).
package com.obviro.redcell.changemgmt.cmi;

import java.util.List;

public interface ICompliancePolicyGroup {

    void setName(String name);

    void setEnabled(boolean enabled);

    void setDescription(String description);

    void setTargets(List<String> targetOids);

    void setProscans(List<String> proscanOids);

    void setOwner(String owner);
}
