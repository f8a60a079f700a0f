// Stand-in for the host platform: a checkbox of a form; it starts unchecked.
package com.obviro.ddi.view.form.model;

public class CheckboxElement extends AbstractFormElement {
    private static final long serialVersionUID = 1L;

    public CheckboxElement() {
        setValue(Boolean.FALSE);
    }
}
