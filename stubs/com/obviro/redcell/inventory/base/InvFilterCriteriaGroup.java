// Stand-in for the host platform: a stored group of criteria combined by AND or OR.
package com.obviro.redcell.inventory.base;

public class InvFilterCriteriaGroup extends InvFilterCriteriaBase {
    private static final long serialVersionUID = 1L;

    private String concatenationOperator;

    public String getConcatenationOperator() {
        return concatenationOperator;
    }

    public void setConcatenationOperator(String concatenationOperator) {
        this.concatenationOperator = concatenationOperator;
    }
}
