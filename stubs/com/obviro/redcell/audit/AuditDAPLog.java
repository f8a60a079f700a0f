// Stand-in for the host platform: the settings of the audit trail aging policy, as stored (XML).
package com.obviro.redcell.audit;

import com.obviro.runtime.OWBaseBean;
import com.obviro.runtime.OWSoapFactory;
import java.util.ArrayList;
import java.util.List;
public class AuditDAPLog extends OWBaseBean {
    private static final long serialVersionUID = 1L;

    private List<AuditDAPPolicies> auditPolicies = new ArrayList<AuditDAPPolicies>();

    public List<AuditDAPPolicies> getAuditPolicies() {
        return auditPolicies;
    }

    public String toXML() {
        return OWSoapFactory.toXML(this);
    }
}
