/*
 * Returns a form presentation and a tabbed presentation, and offers testH, which takes an entity
 * id and returns nothing.
 */
package com.obviro.nvsi.tests;


import com.obviro.core.config.annotations.Service;
import com.obviro.ddi.view.form.AbstractPresentation;
import com.obviro.ddi.view.form.FormPresentation;

/**
 * Sample dynamic forms.
 */
@Service("com.obviro.nvs.tests.TestServiceImpl")
public interface TestService {

    FormPresentation getFormPresentation();

    AbstractPresentation<?> getTabbedPresentation();

    void testH(String entityId);
}
