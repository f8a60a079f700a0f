// Stand-in for the host platform: inventory filter criteria combined by AND or OR.
package com.obviro.redcell.rci.inventory.base;

import java.util.ArrayList;
import java.util.List;

public class InvFilterCriteriaGroupNPC extends InvFilterCriteriaBaseNPC {

    private List<InvFilterCriteriaBaseNPC> criteria = new ArrayList<InvFilterCriteriaBaseNPC>();

    private ConcatOperator concatenationOperator = ConcatOperator.AND;

    public List<InvFilterCriteriaBaseNPC> getCriteria() {
        return criteria;
    }

    @SuppressWarnings("unchecked")
    public void setCriteria(List<? extends InvFilterCriteriaBaseNPC> criteria) {
        this.criteria = (List<InvFilterCriteriaBaseNPC>) criteria;
    }

    public ConcatOperator getConcatenationOperator() {
        return concatenationOperator;
    }

    public void setConcatenationOperator(ConcatOperator concatenationOperator) {
        this.concatenationOperator = concatenationOperator;
    }
}
