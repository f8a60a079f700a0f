// Stand-in for the host platform: how the criteria of an inventory filter group combine.
package com.obviro.redcell.rci.inventory.base;

public enum ConcatOperator {
    AND, OR;

    public String getValue() {
        return name();
    }
}
