// Stand-in for the host platform: one part of the printer data aging policy.
package com.obviro.redcell.datacollection;

import com.obviro.runtime.OWBaseBean;
public class DCDAPSubPolicyNP extends OWBaseBean {
    private static final long serialVersionUID = 1L;
}
