// Stand-in for the host platform: a form made of tabs, each holding a presentation.
package com.obviro.ddi.view.form;

import com.obviro.ddi.view.form.model.TabItem;

import java.util.ArrayList;
import java.util.List;

public class TabbedFormPresentation extends AbstractPresentation<TabbedFormPresentation> {
    private static final long serialVersionUID = 1L;

    private String title;
    private final List<TabItem<?>> tabItems = new ArrayList<TabItem<?>>();

    public TabbedFormPresentation() {
    }

    public TabbedFormPresentation(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void addTabItem(TabItem<?> tab) {
        tabItems.add(tab);
    }

    public List<TabItem<?>> getTabItems() {
        return tabItems;
    }
}
