// Stand-in for the host platform: the checks of a form element's value (bounds, pattern), which
// the client applies.
package com.obviro.ddi.view.form.model;

import java.io.Serializable;

public class Validator implements Serializable {
    private static final long serialVersionUID = 1L;

    private final AbstractFormElement element;
    private Number min;
    private Number max;
    private String regexp;

    Validator(AbstractFormElement element) {
        this.element = element;
    }

    public Validator min(Number min) {
        this.min = min;
        return this;
    }

    public Validator max(Number max) {
        this.max = max;
        return this;
    }

    public Validator regexp(String regexp) {
        this.regexp = regexp;
        return this;
    }

    /** Back to the element. */
    public AbstractFormElement end() {
        return element;
    }

    public Number getMin() {
        return min;
    }

    public Number getMax() {
        return max;
    }

    public String getRegexp() {
        return regexp;
    }
}
