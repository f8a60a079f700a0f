// Stand-in for the host platform: the layout of an edit form.
package com.obviro.transport.layout;

import java.util.ArrayList;
import java.util.List;

public class Layout implements ILayout {
    private static final long serialVersionUID = 1L;

    private List<ILayoutContainer> containers = new ArrayList<ILayoutContainer>();

    public Layout addContainer(ILayoutContainer container) {
        containers.add(container);
        return this;
    }

    @Override
    public List<ILayoutContainer> getContainers() {
        return containers;
    }
}
