// Stand-in for the host platform: the settings of the printer data aging policy, as stored (XML).
package com.obviro.redcell.datacollection;

import com.obviro.runtime.OWBaseBean;
import com.obviro.runtime.OWSoapFactory;
import java.util.ArrayList;
import java.util.List;
public class DCDAPNP extends OWBaseBean {
    private static final long serialVersionUID = 1L;

    private List<DCDAPSubPolicyNP> subPolicies = new ArrayList<DCDAPSubPolicyNP>();

    public List<DCDAPSubPolicyNP> getSubPolicies() {
        return subPolicies;
    }

    public String toXML() {
        return OWSoapFactory.toXML(this);
    }
}
