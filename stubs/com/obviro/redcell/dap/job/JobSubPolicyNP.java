// Stand-in for the host platform: one part of the job status aging policy.
package com.obviro.redcell.dap.job;

import com.obviro.runtime.OWBaseBean;
public class JobSubPolicyNP extends OWBaseBean {
    private static final long serialVersionUID = 1L;
}
