// Stand-in for the host platform: the reject event pattern, which has no parameters.
package com.obviro.assure.correlation.patterns;

import com.obviro.runtime.OWBaseBean;

public class RejectEventPatternConfig extends OWBaseBean {
    private static final long serialVersionUID = 1L;
}
