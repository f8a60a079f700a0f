// Stand-in for the host platform: a selection of a form of which several items are chosen; its
// value is the chosen items. It shows as a list, or as two lists (available and chosen).
package com.obviro.ddi.view.form.model;

import java.util.ArrayList;
import java.util.List;

public class SelectionMultiElement extends AbstractFormElement {
    private static final long serialVersionUID = 1L;

    public enum Mode {
        DUAL_LIST
    }

    private final List<SelectionItem> items = new ArrayList<SelectionItem>();
    private Mode mode;

    public SelectionMultiElement addItem(String label, Object value) {
        items.add(new SelectionItem(label, value));
        return this;
    }

    public List<SelectionItem> getItems() {
        return items;
    }

    public SelectionMultiElement mode(Mode mode) {
        this.mode = mode;
        return this;
    }

    /** How the selection shows; null for a plain list. */
    public Mode getMode() {
        return mode;
    }

    @Override
    public SelectionMultiElement label(String label) {
        super.label(label);
        return this;
    }
}
