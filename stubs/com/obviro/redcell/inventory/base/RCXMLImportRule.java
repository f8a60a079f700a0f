// Stand-in for the host platform: the rule that imports an export of stored objects (inventory
// objects or beans of the object store, of any class, or event processing rules as their
// templates) as GenericImportRule does.
package com.obviro.redcell.inventory.base;

import com.obviro.runtime.AbstractRule;

public class RCXMLImportRule extends AbstractRule<RCXMLImportRuleParamSet> {
    private static final long serialVersionUID = 1L;

    public RCXMLImportRule() {
        super(RCXMLImportRuleParamSet.class);
    }

    @Override
    public void runRule(RCXMLImportRuleParamSet params) {
        try {
            GenericImportRule.fromXML(params.getInputFileData(), Object.class);
        } catch (IllegalArgumentException e) {
            params.setErrorMessage(e.getMessage());
        }
    }
}
