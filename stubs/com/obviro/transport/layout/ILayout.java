// Stand-in for the host platform: the layout of an edit form: its parts in order.
package com.obviro.transport.layout;

import java.io.Serializable;
import java.util.List;

public interface ILayout extends Serializable {

    List<ILayoutContainer> getContainers();
}
