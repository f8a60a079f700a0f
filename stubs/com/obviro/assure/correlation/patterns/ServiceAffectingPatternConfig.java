// Stand-in for the host platform: the parameters of the set service affecting pattern.
package com.obviro.assure.correlation.patterns;

import com.obviro.runtime.OWBaseBean;

public class ServiceAffectingPatternConfig extends OWBaseBean {
    private static final long serialVersionUID = 1L;

    private boolean serviceAffecting;

    public boolean getServiceAffecting() {
        return serviceAffecting;
    }

    public void setServiceAffecting(boolean serviceAffecting) {
        this.serviceAffecting = serviceAffecting;
    }
}
