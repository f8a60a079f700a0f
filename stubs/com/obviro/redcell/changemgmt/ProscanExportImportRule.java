// Stand-in for the host platform: the rule that exports or imports (by the event's export flag)
// compliance policies, as GenericExportRule and GenericImportRule do.
package com.obviro.redcell.changemgmt;

import com.obviro.common.utility.OWOID;
import com.obviro.redcell.inventory.base.GenericExportRule;
import com.obviro.redcell.inventory.base.GenericImportRule;
import com.obviro.runtime.AbstractRule;

import java.util.ArrayList;
import java.util.List;

public class ProscanExportImportRule extends AbstractRule<ProscanExportImportEvent> {
    private static final long serialVersionUID = 1L;

    public ProscanExportImportRule() {
        super(ProscanExportImportEvent.class);
    }

    @Override
    public void runRule(ProscanExportImportEvent event) {
        if (event.isExportFlag()) {
            List<String> oids = new ArrayList<String>();
            if (event.getOIDs() != null) {
                for (OWOID oid : event.getOIDs()) {
                    oids.add(oid.getOID());
                }
            }
            event.setText(GenericExportRule.toXML(CompliancePolicy.class, oids));
        } else {
            try {
                GenericImportRule.fromXML(event.getText(), CompliancePolicy.class);
            } catch (IllegalArgumentException e) {
                event.setError(e.getMessage());
            }
        }
    }
}
