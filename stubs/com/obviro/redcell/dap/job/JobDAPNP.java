// Stand-in for the host platform: the settings of the job status aging policy, as stored (XML).
package com.obviro.redcell.dap.job;

import com.obviro.runtime.OWBaseBean;
import com.obviro.runtime.OWSoapFactory;
import java.util.ArrayList;
import java.util.List;
public class JobDAPNP extends OWBaseBean {
    private static final long serialVersionUID = 1L;

    private List<JobSubPolicyNP> subPolicies = new ArrayList<JobSubPolicyNP>();

    public List<JobSubPolicyNP> getSubPolicies() {
        return subPolicies;
    }

    public String toXML() {
        return OWSoapFactory.toXML(this);
    }
}
