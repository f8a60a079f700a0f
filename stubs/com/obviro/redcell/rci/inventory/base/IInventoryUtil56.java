// Stand-in for the host platform: builders of inventory filter criteria.
package com.obviro.redcell.rci.inventory.base;

import java.io.Serializable;
import java.util.Collection;

public interface IInventoryUtil56 extends IInventoryUtil51 {

    InvFilterCriteriaGroupNPC createGroupFilterCriteria(ConcatOperator operator);

    InvFilterCriteriaNPC createFilterCriteria(String attributeName, ComparativeOperator operator, Serializable value);

    InvFilterSetCriteriaNPC createSetFilterCriteria(String attributeName, ComparativeOperator operator, Collection<?> values);

    InvFilterReferenceCriteriaNPC createReferenceFilterCriteria(String attributeName, ComparativeOperator operator,
            Collection<String> oids);

    InvFilterCriteriaBaseNPC inflateWhereClause(String wc);

    String deflateWhereClause(InvFilterCriteriaBaseNPC criteriaNPC);
}
