// Stand-in for the host platform: a group of attribute columns of an edit form.
package com.obviro.transport.layout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LayoutColGroup implements ILayoutContainer {
    private static final long serialVersionUID = 1L;

    /** Attributes by column index; when null, the group is the plain list of attributes. */
    Map<Integer, List<String>> columnMap;

    private List<String> attributes = new ArrayList<String>();

    public LayoutColGroup() {
    }

    public LayoutColGroup(List<String> attributes, Map<Integer, List<String>> columnMap) {
        if (attributes != null) {
            this.attributes = new ArrayList<String>(attributes);
        }
        this.columnMap = columnMap;
    }

    @Override
    public Type getType() {
        return Type.COLGROUP;
    }

    public List<String> getAttributes() {
        return attributes;
    }

    public Map<Integer, List<String>> getColumnMap() {
        return columnMap;
    }
}
