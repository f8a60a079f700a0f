/*
 * Checks the sample forms that TestService builds. For the plain form it checks the title, values,
 * validators and element kinds. For the tabbed presentation it checks the tabs and their
 * multi-selection elements. Elements are read back by attribute keys such as a3 and m1, so a
 * renamed key or a changed sample value breaks these assertions.
 */
package com.obviro.nvs.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obviro.ddi.view.form.FormPresentation;
import com.obviro.ddi.view.form.TabbedFormPresentation;
import com.obviro.ddi.view.form.model.AbstractFormElement;
import com.obviro.ddi.view.form.model.SelectionMultiElement;
import com.obviro.ddi.view.form.model.TabItem;
import com.obviro.ddi.view.form.model.TextElements;
import com.obviro.nvs.WebAppServer;
import com.obviro.nvsi.tests.TestService;

import java.util.List;

import org.junit.Test;

public class TestServiceTest {

    @Test
    public void buildsTheSampleForms() throws Exception {
        TestService service = WebAppServer.service(TestService.class);

        FormPresentation form = service.getFormPresentation();
        assertEquals("Dynamic Form Options", form.getTitle());
        AbstractFormElement numeric = form.getAttribute("a3");
        assertEquals(10, numeric.getValue());
        assertTrue(numeric.isRequired());
        assertEquals(0, numeric.getValidator().getMin());
        assertEquals(100, numeric.getValidator().getMax());
        assertEquals("Opt. Value 2", form.getValueFor("a5"));
        // The regular expression is compared exactly as written, in Java string escaping.
        assertEquals("^\\d{3}[- ]?\\d{2}[- ]?\\d{4}$", form.getAttribute("a6").getValidator().getRegexp());

        // The tabbed presentation comes back as a wider type, so the cast is needed to reach its
        // tabs; the second tab holds a plain FormPresentation.
        List<TabItem<?>> tabs = ((TabbedFormPresentation) service.getTabbedPresentation()).getTabItems();
        assertEquals("General", tabs.get(0).getName());
        FormPresentation advanced = (FormPresentation) tabs.get(1).getPresentation();
        assertEquals(SelectionMultiElement.Mode.DUAL_LIST, ((SelectionMultiElement) advanced.getAttribute("m2")).getMode());
        assertEquals(3, ((SelectionMultiElement) advanced.getAttribute("m1")).getItems().size());
    }

    @Test
    public void multiLineAndNumericElementsKeepTheirKinds() throws Exception {
        FormPresentation form = WebAppServer.service(TestService.class).getFormPresentation();

        assertTrue(form.getAttribute("a2") instanceof TextElements.TextMulti);
        // The numeric element records its number type as a class name, so Integer is compared by
        // name.
        assertEquals(Integer.class.getName(), ((TextElements.Numeric) form.getAttribute("a3")).getNumberType());
    }
}
