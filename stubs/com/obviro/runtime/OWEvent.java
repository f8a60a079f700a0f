// Stand-in for the host platform: the base of events (parameter sets) handed to rules.
package com.obviro.runtime;

public class OWEvent extends OWBaseBean implements IOWEvent {
    private static final long serialVersionUID = 1L;

    private String ruleName;

    @Override
    public String get_OW_RuleName() {
        return ruleName;
    }

    @Override
    public void set_OW_RuleName(String ruleName) {
        this.ruleName = ruleName;
    }
}
