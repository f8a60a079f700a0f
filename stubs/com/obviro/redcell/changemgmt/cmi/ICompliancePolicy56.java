// Stand-in for the host platform: a compliance policy of the inventory (CMCompliancePolicy).
package com.obviro.redcell.changemgmt.cmi;

import java.util.Date;
import java.util.List;

public interface ICompliancePolicy56 {

    void setName(String name);

    void setEnabled(boolean enabled);

    void setDescription(String description);

    void setTargets(List<String> targetOids);

    void setInheritedTargets(List<String> inheritedTargetOids);

    void setType(int type);

    void setCriteria(String criteria);

    void setOwner(String owner);

    void setACLIOID(String acliOid);

    void setConfigDate(Date configDate);

    void setLabelOid(String labelOid);
}
