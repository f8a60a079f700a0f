// Stand-in for the host platform: the base of the rules that export the stored objects of one
// class (the parameter set names no class): those with the OIDs given, or all of them, written as
// GenericExportRule writes them.
package com.obviro.redcell.inventory.base;

import com.obviro.runtime.AbstractRule;

public abstract class RCXMLExportRule extends AbstractRule<RCXMLExportRuleParamSet> {
    private static final long serialVersionUID = 1L;

    private final Class<?> type;

    protected RCXMLExportRule(Class<?> type) {
        super(RCXMLExportRuleParamSet.class);
        this.type = type;
    }

    @Override
    public void runRule(RCXMLExportRuleParamSet params) {
        params.setOutputFileData(GenericExportRule.toXML(type, GenericExportRule.oids(params.getObjects())));
    }
}
