// Stand-in for the host platform: RCViewColumnDef.
package com.obviro.redcell.layout;

public class RCViewColumnDef {

    private boolean enabled;

    public boolean isEnabled() {
        return enabled;
    }

    private String attrName;

    public String getAttrName() {
        return attrName;
    }
}
