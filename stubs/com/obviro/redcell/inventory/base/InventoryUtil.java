// Stand-in for the host platform: inventory helpers: builders of filter criteria and property tests.
package com.obviro.redcell.inventory.base;

import com.obviro.redcell.rci.inventory.base.AttributeProperty;
import com.obviro.redcell.rci.inventory.base.ComparativeOperator;
import com.obviro.redcell.rci.inventory.base.ConcatOperator;
import com.obviro.redcell.rci.inventory.base.EntityTypeProperty;
import com.obviro.redcell.rci.inventory.base.IInventoryUtil57;
import com.obviro.redcell.rci.inventory.base.InvAttributeNPC;
import com.obviro.redcell.rci.inventory.base.InvEntityTypeNPC;
import com.obviro.redcell.rci.inventory.base.InvFilterCriteriaBaseNPC;
import com.obviro.redcell.rci.inventory.base.InvFilterCriteriaGroupNPC;
import com.obviro.redcell.rci.inventory.base.InvFilterCriteriaNPC;
import com.obviro.redcell.rci.inventory.base.InvFilterReferenceCriteriaNPC;
import com.obviro.redcell.rci.inventory.base.InvFilterSetCriteriaNPC;
import com.obviro.runtime.OWSet;
import java.io.Serializable;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public class InventoryUtil implements IInventoryUtil57 {

    /** The stand-in holds no code tables, so no code has a name. */
    @Override
    public Map<String, String> getCodeNames(String[] codes, String table) {
        return new LinkedHashMap<String, String>();
    }

    @Override
    public InvFilterCriteriaGroupNPC createGroupFilterCriteria(ConcatOperator operator) {
        InvFilterCriteriaGroupNPC group = new InvFilterCriteriaGroupNPC();
        group.setConcatenationOperator(operator);
        return group;
    }

    @Override
    public InvFilterCriteriaNPC createFilterCriteria(String attributeName, ComparativeOperator operator, Serializable value) {
        InvFilterCriteriaNPC criteria = new InvFilterCriteriaNPC();
        criteria.setAttribute(attribute(attributeName));
        criteria.setOperator(operator);
        criteria.setValue(value);
        return criteria;
    }

    @Override
    public InvFilterSetCriteriaNPC createSetFilterCriteria(String attributeName, ComparativeOperator operator, Collection<?> values) {
        InvFilterSetCriteriaNPC criteria = new InvFilterSetCriteriaNPC();
        criteria.setAttribute(attribute(attributeName));
        criteria.setOperator(operator);
        criteria.setValueSet(values == null ? null : new java.util.HashSet<Object>(values));
        return criteria;
    }

    @Override
    public InvFilterReferenceCriteriaNPC createReferenceFilterCriteria(String attributeName, ComparativeOperator operator,
            Collection<String> oids) {
        InvFilterReferenceCriteriaNPC criteria = new InvFilterReferenceCriteriaNPC();
        criteria.setAttribute(attribute(attributeName));
        criteria.setOperator(operator);
        OWSet<String> set = new OWSet<String>(String.class);
        if (oids != null) {
            set.addAll(oids);
        }
        criteria.setOIDs(set);
        return criteria;
    }

    @Override
    public boolean isEntityTypePropertySet(InvEntityTypeNPC entityType, EntityTypeProperty property) {
        return (entityType.getProperties() & property.getValue()) != 0;
    }

    @Override
    public boolean isAttributePropertySet(InvAttributeNPC attribute, AttributeProperty property) {
        return (attribute.getProperties() & property.getValue()) != 0;
    }

    /** Criteria kept as text (their serialized form, Base64). */
    @Override
    public String deflateWhereClause(InvFilterCriteriaBaseNPC criteria) {
        try {
            java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
            try (java.io.ObjectOutputStream out = new java.io.ObjectOutputStream(bytes)) {
                out.writeObject(criteria);
            }
            return java.util.Base64.getEncoder().encodeToString(bytes.toByteArray());
        } catch (java.io.IOException e) {
            throw new IllegalArgumentException(e);
        }
    }

    @Override
    public InvFilterCriteriaBaseNPC inflateWhereClause(String whereClause) {
        try (java.io.ObjectInputStream in = new java.io.ObjectInputStream(
                new java.io.ByteArrayInputStream(java.util.Base64.getDecoder().decode(whereClause)))) {
            return (InvFilterCriteriaBaseNPC) in.readObject();
        } catch (java.io.IOException | ClassNotFoundException e) {
            throw new IllegalArgumentException("Not a where clause: " + whereClause, e);
        }
    }

    /** The attribute's definition; null when no entity type defines it. */
    private static InvAttributeNPC attribute(String attributeName) {
        return new DSInvDataMgr().getInvAttribute(attributeName);
    }
}
