/*
 * An event rule that keeps its parameters in a presentation form rather than in typed fields; the
 * rules service's getCorrelationPresentation returns a form of the same type.
 */
package com.obviro.nvsi.eventrules.model;

import com.obviro.ddi.view.form.AbstractPresentation;

/** A correlation rule; its parameters are the values of its correlation form. */
public class CorrelationRule extends EventRule {
    private static final long serialVersionUID = 1L;

    private AbstractPresentation<?> correlationForm;

    public AbstractPresentation<?> getCorrelationForm() {
        return correlationForm;
    }

    public void setCorrelationForm(AbstractPresentation<?> correlationForm) {
        this.correlationForm = correlationForm;
    }
}
