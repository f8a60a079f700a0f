// Stand-in for the host platform: a titled section of an edit form with attributes and sub-parts.
package com.obviro.transport.layout;

import java.util.ArrayList;
import java.util.List;

public class LayoutSection implements ILayoutContainer {
    private static final long serialVersionUID = 1L;

    private String title;
    private List<String> attributes = new ArrayList<String>();
    private List<ILayoutContainer> containers = new ArrayList<ILayoutContainer>();

    public static LayoutSection create(String title, List<String> attributes) {
        LayoutSection section = new LayoutSection();
        section.title = title;
        if (attributes != null) {
            section.attributes = new ArrayList<String>(attributes);
        }
        return section;
    }

    @Override
    public Type getType() {
        return Type.SECTION;
    }

    public String getTitle() {
        return title;
    }

    public List<String> getAttributes() {
        return attributes;
    }

    /** Whether the section shows attributes of its own. */
    public boolean isAttributeContainer() {
        return !attributes.isEmpty();
    }

    public List<ILayoutContainer> getContainers() {
        return containers;
    }
}
