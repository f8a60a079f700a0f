// Stand-in for the host platform: the rule that exports event definitions (those with the
// notification OIDs given, or all of them), as GenericExportRule writes them.
package com.obviro.redcell.notifications;

import com.obviro.redcell.inventory.base.GenericExportRule;
import com.obviro.runtime.AbstractRule;

import java.util.ArrayList;
import java.util.List;

public class EventDefinitionExportRule extends AbstractRule<EventDefinitionExportParamSet> {
    private static final long serialVersionUID = 1L;

    public EventDefinitionExportRule() {
        super(EventDefinitionExportParamSet.class);
    }

    @Override
    public void runRule(EventDefinitionExportParamSet params) {
        List<String> oids = new ArrayList<String>();
        if (params.getNotificationOIDs() != null) {
            for (Object oid : params.getNotificationOIDs()) {
                oids.add(String.valueOf(oid));
            }
        }
        params.setOutputFileData(GenericExportRule.toXML(EventDefinitionObject.class, oids));
    }
}
