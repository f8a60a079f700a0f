/*
 * supportsAlarmInformation returns false for every entity type, null included, without looking at
 * its argument.
 */
package com.obviro.nvsi.inventory.dsi;

import java.io.Serializable;

public class DSIEntityInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public static boolean supportsAlarmInformation(String entityType) {
        return false;
    }
}
