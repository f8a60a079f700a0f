// Stand-in for the host platform: the properties an attribute may have, as flags.
package com.obviro.transport.beans.property;

public enum AttributeProperty {
    NOT_FILTERABLE, NOT_VIEWABLE;

    public int getValue() {
        return 1 << ordinal();
    }
}
