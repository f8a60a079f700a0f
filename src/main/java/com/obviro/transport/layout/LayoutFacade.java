/*
 * Turns a column group into a layout tab of the given entry type.
 */
package com.obviro.transport.layout;

public class LayoutFacade {
    public static ILayoutTab convertToTab(LayoutColGroup colGroup, String entryType) {
        // The column map is used when present; otherwise the group's attributes are used.
        if (colGroup.columnMap != null) {
            return LayoutTab.create(entryType, colGroup.columnMap);
        } else {
            return LayoutTab.create(entryType, colGroup.getAttributes());
        }
    }
}
