// Stand-in for the host platform: a part of an edit form's layout.
package com.obviro.transport.layout;

import java.io.Serializable;

public interface ILayoutContainer extends Serializable {

    enum Type {
        SECTION, TABSET, TAB, COLGROUP
    }

    Type getType();
}
