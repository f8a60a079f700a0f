// Stand-in for the host platform: the names of attribute properties.
package com.obviro.transport.attributes;

public class AttributeProp {
    public static final String HIDDEN = "HIDDEN";
    public static final String AFFECTS_EDITS = "AFFECTS_EDITS";
}
