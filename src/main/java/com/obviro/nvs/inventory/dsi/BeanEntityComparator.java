/*
 * Orders BeanEntity objects by the value of one named attribute, ascending or descending. getValue
 * scans an entity's attributes for the one whose name equals orderBy. compare ranks a missing
 * value below a present one before any flip for descending order, and uses Comparable only when
 * both values share a class.
 */
package com.obviro.nvs.inventory.dsi;

import com.obviro.transport.beans.BeanAttribute;
import com.obviro.transport.beans.BeanEntity;

import java.util.Comparator;
import java.util.Iterator;

public class BeanEntityComparator implements Comparator<BeanEntity> {
    /**
     * Matched exactly and case-sensitively against each BeanAttribute name.
     */
    private String orderBy;
    private boolean descending;

    public BeanEntityComparator(String orderBy, boolean descending) {
        this.orderBy = orderBy;
        this.descending = descending;
    }

    /**
     * Returns null for a null entity, an empty attribute map, no matching name, or an exception
     * during the scan, so all of these sort as a missing value.
     */
    private Object getValue(BeanEntity data) {
        if (data == null || data.getAttributes() == null || data.getAttributes().size() == 0)
            return null;

        try {
            // Linear scan over the attribute values, and the first name match wins.
            Iterator<BeanAttribute> iter = data.getAttributes().values().iterator();
            while (iter.hasNext()) {
                BeanAttribute attr = iter.next();
                if (attr.getName().equals(orderBy))
                    return attr.getValue();
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @SuppressWarnings({ "rawtypes", "unchecked" })
    @Override
    public int compare(BeanEntity bean1, BeanEntity bean2) {
        Object v1, v2;
        // When descending is false the values compare in their natural order. When it is true the
        // operands are swapped.
        if (!descending) {
            v1 = getValue(bean1);
            v2 = getValue(bean2);
        } else {
            v1 = getValue(bean2);
            v2 = getValue(bean1);
        }

        // The null ordering flips with the operand swap above: ascending puts entities without the
        // value first, descending puts them last.
        if (v1 == null && v2 == null)
            return 0;
        if (v1 != null && v2 == null)
            return 1;
        if (v1 == null && v2 != null)
            return -1;

        // Values of different classes, or values that are not Comparable, compare as equal; for
        // example Integer 5 against Long 3 returns 0.
        if (v1 != null && v2 != null && v1.getClass().equals(v2.getClass()) && v1 instanceof Comparable)
            return ((Comparable) v1).compareTo(v2);
        return 0;
    }

}
