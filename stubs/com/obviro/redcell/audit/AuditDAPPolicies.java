// Stand-in for the host platform: one part of the audit trail aging policy.
package com.obviro.redcell.audit;

import com.obviro.runtime.OWBaseBean;
public class AuditDAPPolicies extends OWBaseBean {
    private static final long serialVersionUID = 1L;
}
