// Stand-in for the host platform: a selection of a form; its value is the index of the chosen item.
package com.obviro.ddi.view.form.model;

import java.util.ArrayList;
import java.util.List;

public class SelectionElement extends AbstractFormElement {
    private static final long serialVersionUID = 1L;

    private final List<SelectionItem> items = new ArrayList<SelectionItem>();

    public SelectionElement addItem(String label, Object value) {
        items.add(new SelectionItem(label, value));
        return this;
    }

    public List<SelectionItem> getItems() {
        return items;
    }

    /** The value of the chosen item, or null when none is chosen. */
    public Object getSelectedItemValue() {
        Object index = getValue();
        return index instanceof Integer && (Integer) index >= 0 && (Integer) index < items.size()
                ? items.get((Integer) index).getValue() : null;
    }

    @Override
    public SelectionElement label(String label) {
        super.label(label);
        return this;
    }

    @Override
    public SelectionElement tooltip(String tooltip) {
        super.tooltip(tooltip);
        return this;
    }
}
