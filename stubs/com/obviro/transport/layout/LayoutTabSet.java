// Stand-in for the host platform: a set of tabs of an edit form.
package com.obviro.transport.layout;

import java.util.ArrayList;
import java.util.List;

public class LayoutTabSet implements ILayoutContainer {
    private static final long serialVersionUID = 1L;

    private String title;
    private boolean bypassValidationOnChange;
    private List<ILayoutTab> tabs = new ArrayList<ILayoutTab>();

    public static LayoutTabSet create() {
        return new LayoutTabSet();
    }

    public static LayoutTabSet create(String title) {
        LayoutTabSet set = new LayoutTabSet();
        set.title = title;
        return set;
    }

    public static LayoutTabSet create(String title, List<? extends ILayoutTab> tabs) {
        LayoutTabSet set = create(title);
        set.tabs.addAll(tabs);
        return set;
    }

    @Override
    public Type getType() {
        return Type.TABSET;
    }

    public String getTitle() {
        return title;
    }

    public LayoutTabSet add(ILayoutTab tab) {
        tabs.add(tab);
        return this;
    }

    public List<ILayoutTab> getTabs() {
        return tabs;
    }

    public boolean isBypassValidationOnChange() {
        return bypassValidationOnChange;
    }

    public void setBypassValidationOnChange(boolean bypassValidationOnChange) {
        this.bypassValidationOnChange = bypassValidationOnChange;
    }
}
