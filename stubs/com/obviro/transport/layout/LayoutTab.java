// Stand-in for the host platform: a tab of an edit form, its attributes in one or more columns.
package com.obviro.transport.layout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class LayoutTab implements ILayoutTab {
    private static final long serialVersionUID = 1L;

    private String title;
    private TreeMap<Integer, List<String>> columnMap = new TreeMap<Integer, List<String>>();

    public static LayoutTab create(String title, List<String> attributes) {
        LayoutTab tab = new LayoutTab();
        tab.title = title;
        tab.columnMap.put(0, attributes == null ? new ArrayList<String>() : new ArrayList<String>(attributes));
        return tab;
    }

    /** A tab with attributes by column index. */
    public static LayoutTab create(String title, Map<Integer, List<String>> columnMap) {
        LayoutTab tab = new LayoutTab();
        tab.title = title;
        if (columnMap != null) {
            for (Map.Entry<Integer, List<String>> e : columnMap.entrySet()) {
                tab.columnMap.put(e.getKey(), new ArrayList<String>(e.getValue()));
            }
        }
        return tab;
    }

    @Override
    public Type getType() {
        return Type.TAB;
    }

    @Override
    public String getTitle() {
        return title;
    }

    public Map<Integer, List<String>> getColumnMap() {
        return columnMap;
    }

    /** The attributes of all columns, column by column. */
    @Override
    public List<String> getAttributes() {
        List<String> all = new ArrayList<String>();
        for (List<String> column : columnMap.values()) {
            all.addAll(column);
        }
        return all;
    }
}
