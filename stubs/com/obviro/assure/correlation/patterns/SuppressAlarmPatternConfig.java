// Stand-in for the host platform: the suppress alarm pattern, which has no parameters.
package com.obviro.assure.correlation.patterns;

import com.obviro.runtime.OWBaseBean;

public class SuppressAlarmPatternConfig extends OWBaseBean {
    private static final long serialVersionUID = 1L;
}
