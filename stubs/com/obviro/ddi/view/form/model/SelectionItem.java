// Stand-in for the host platform: an item of a form's selection, its label and value.
package com.obviro.ddi.view.form.model;

import java.io.Serializable;

public class SelectionItem implements Serializable {
    private static final long serialVersionUID = 1L;

    private String label;
    private Object value;

    public SelectionItem(String label, Object value) {
        this.label = label;
        this.value = value;
    }

    public String getLabel() {
        return label;
    }

    public Object getValue() {
        return value;
    }
}
