// Stand-in for the host platform: an element of a form: its id, value, label, tooltip, hint and checks.
package com.obviro.ddi.view.form.model;

import java.io.Serializable;

public class AbstractFormElement implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private Object value;
    private boolean readonly;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public Object getValue() {
        return value;
    }

    public AbstractFormElement value(Object value) {
        this.value = value;
        return this;
    }

    public AbstractFormElement readonly(boolean readonly) {
        this.readonly = readonly;
        return this;
    }

    public boolean isReadonly() {
        return readonly;
    }

    private String label;
    private String tooltip;

    public String getLabel() {
        return label;
    }

    public AbstractFormElement label(String label) {
        this.label = label;
        return this;
    }

    public String getTooltip() {
        return tooltip;
    }

    public AbstractFormElement tooltip(String tooltip) {
        this.tooltip = tooltip;
        return this;
    }

    private boolean required;
    private String hint;
    private Validator validator;

    public boolean isRequired() {
        return required;
    }

    public AbstractFormElement required(boolean required) {
        this.required = required;
        return this;
    }

    public String getHint() {
        return hint;
    }

    /** A hint shown beside the element. */
    public AbstractFormElement hint(String hint) {
        this.hint = hint;
        return this;
    }

    public Validator getValidator() {
        return validator;
    }

    /** The checks of the element's value, e.g. validate().min(0).max(100).end(). */
    public Validator validate() {
        if (validator == null) {
            validator = new Validator(this);
        }
        return validator;
    }
}
