// Stand-in for the host platform: OWBCDTAttrProp.
package com.obviro.core.buscomp.properties;

public class OWBCDTAttrProp {

    public static final String NOT_WRITEABLE = "NOT_WRITEABLE";

    public static final String MODIFIED = "MODIFIED";

    public static final String LOCKED = "LOCKED";

    public static final String NOT_APPLICABLE = "NOT_APPLICABLE";

    public static final String HIDDEN = "HIDDEN";

    public static final String AFFECTS_EDITS = "AFFECTS_EDITS";

    public static final String MANDATORY = "MANDATORY";

    public static final String NOT_READABLE = "NOT_READABLE";
}
