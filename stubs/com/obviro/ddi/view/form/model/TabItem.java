// Stand-in for the host platform: one tab of a tabbed form.
package com.obviro.ddi.view.form.model;

import java.io.Serializable;

public class TabItem<T> implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    private T presentation;

    /** A tab with its id, its name (shown) and its presentation. */
    public static <T> TabItem<T> create(String id, String name, T presentation) {
        TabItem<T> tab = new TabItem<T>();
        tab.id = id;
        tab.name = name;
        tab.presentation = presentation;
        return tab;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public T getPresentation() {
        return presentation;
    }
}
