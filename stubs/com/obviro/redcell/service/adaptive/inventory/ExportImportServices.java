// Stand-in for the host platform: the rule that exports or imports services (adaptive services) (ExportImportRule).
package com.obviro.redcell.service.adaptive.inventory;

public class ExportImportServices extends ExportImportRule {
    private static final long serialVersionUID = 1L;

    public ExportImportServices() {
        super(AdaptiveServiceInvObject.class);
    }
}
