// Stand-in for the host platform: the rule that exports or imports (by the event's export flag)
// compliance policies, as GenericExportRule and GenericImportRule do.
package com.obviro.redcell.changemgmt;

import com.obviro.redcell.inventory.base.GenericExportRule;
import com.obviro.redcell.inventory.base.GenericImportRule;
import com.obviro.runtime.AbstractRule;

public class ProscanExportImportRule extends AbstractRule<ProscanExportImportEvent> {
    private static final long serialVersionUID = 1L;

    public ProscanExportImportRule() {
        super(ProscanExportImportEvent.class);
    }

    @Override
    public void runRule(ProscanExportImportEvent event) {
        if (event.isExportFlag()) {
            event.setText(GenericExportRule.toXML(CompliancePolicy.class, GenericExportRule.oids(event.getOIDs())));
        } else {
            try {
                GenericImportRule.fromXML(event.getText(), CompliancePolicy.class);
            } catch (IllegalArgumentException e) {
                event.setError(e.getMessage());
            }
        }
    }
}
