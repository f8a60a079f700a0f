// Stand-in for the host platform: the settings of the configuration file aging policy, as stored (XML).
package com.obviro.redcell.netrestore.dap;

import com.obviro.runtime.OWBaseBean;
import com.obviro.runtime.OWSoapFactory;
import java.util.ArrayList;
import java.util.List;
public class ConfigPolicy extends OWBaseBean {
    private static final long serialVersionUID = 1L;

    private List<ConfigSubPolicy> subPolicies = new ArrayList<ConfigSubPolicy>();

    public List<ConfigSubPolicy> getSubPolicies() {
        return subPolicies;
    }

    public String toXML() {
        return OWSoapFactory.toXML(this);
    }
}
