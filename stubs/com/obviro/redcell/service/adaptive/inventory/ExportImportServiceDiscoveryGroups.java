// Stand-in for the host platform: the rule that exports or imports service discovery groups (ExportImportRule).
package com.obviro.redcell.service.adaptive.inventory;

public class ExportImportServiceDiscoveryGroups extends ExportImportRule {
    private static final long serialVersionUID = 1L;

    public ExportImportServiceDiscoveryGroups() {
        super(com.obviro.redcell.service.discovery.ServiceDiscoveryGroupInvObject.class);
    }
}
