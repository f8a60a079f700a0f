// Stand-in for the host platform: the rule that exports mediation servers (RCXMLExportRule).
package com.obviro.redcell.inventory.base;

public class RCXMLExportMediationServers extends RCXMLExportRule {
    private static final long serialVersionUID = 1L;

    public RCXMLExportMediationServers() {
        super(com.obviro.oware.core.mediation.entity.MediationServer.class);
    }
}
