// Stand-in for the host platform: inventory helpers (code tables).
package com.obviro.redcell.rci.inventory.base;

import java.util.Map;

public interface IInventoryUtil51 {

    Map<String, String> getCodeNames(String[] codes, String table);
}
