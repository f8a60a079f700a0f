// Stand-in for the host platform: the rule that exports discovery profiles (RCXMLExportRule).
package com.obviro.redcell.inventory.base;

public class RCXMLExportDiscoveryProfiles extends RCXMLExportRule {
    private static final long serialVersionUID = 1L;

    public RCXMLExportDiscoveryProfiles() {
        super(com.obviro.redcell.discovery.equipment.RCDiscoveryProfile.class);
    }
}
