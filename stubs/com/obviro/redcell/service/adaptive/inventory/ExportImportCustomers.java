// Stand-in for the host platform: the rule that exports or imports customers, the stored objects
// that are ICustomer57 (ExportImportRule).
package com.obviro.redcell.service.adaptive.inventory;

public class ExportImportCustomers extends ExportImportRule {
    private static final long serialVersionUID = 1L;

    public ExportImportCustomers() {
        super(com.obviro.redcell.service.api.ICustomer57.class);
    }
}
