/*
 * Builds dynamic form presentations and times hierarchy lookups. getFormPresentation assembles one
 * form with text, multi-line, numeric, checkbox, selection and pattern-checked fields.
 * getTabbedPresentation reuses that form as its first tab, next to a tab of multi-selection
 * fields. testH runs child and descendant queries through two association APIs and prints each
 * call's duration and result size to standard output.
 */
package com.obviro.nvs.tests;

import com.obviro.common.binder.Factory;
import com.obviro.common.utility.OWOID;
import com.obviro.ddi.view.form.AbstractPresentation;
import com.obviro.ddi.view.form.FormPresentation;
import com.obviro.ddi.view.form.TabbedFormPresentation;
import com.obviro.ddi.view.form.model.CheckboxElement;
import com.obviro.ddi.view.form.model.SelectionElement;
import com.obviro.ddi.view.form.model.SelectionItem;
import com.obviro.ddi.view.form.model.SelectionMultiElement;
import com.obviro.ddi.view.form.model.TabItem;
import com.obviro.ddi.view.form.model.TextElements;
import com.obviro.nvsi.tests.TestService;
import com.obviro.redcell.interfaces.assoc.HAssociation;
import com.obviro.redcell.interfaces.assoc.dto.HAssociationDTO;
import com.obviro.redcell.rci.assocframework.IEGetHChildren;
import com.obviro.redcell.rci.assocframework.IHAssociationUtil57;

import java.util.List;
import java.util.Map;

public class TestServiceImpl implements TestService {

	@Override
	public FormPresentation getFormPresentation() {
		FormPresentation fp = new FormPresentation("Dynamic Form Options");
		
		fp.add().text("a1")
		 .label("Basic Text")
		 .required(true)
		 .value("hello world")
		 ;
		fp.add().textMulti("a2")
		 .label("Multi-line Text")
		 .tooltip("This is a test tooltip")
		 .value("I would like to thank you for testing this form!")
		 ;
		// Integer field limited to 0–100 by the validator, starting at 10. end() returns from the
		// validator to the field builder.
		fp.add().numeric("a3", Integer.class)
		 .label("Numeric")
		 .hint("between 0-100")
		 .validate().min(0).max(100)
		   .end()
		 .required(true)
		 .value(10)
		 ;
		fp.add().checkbox("a4")
		 .label("Checkbox")
		 .value(true)
		 ;
		fp.add().selection("a5")
		 .label("Selection")
		 .addItem("Option 1", "Opt. Value 1")
		 .addItem("Option 2", "Opt. Value 2")
		 .addItem("Option 3", "Opt. Value 3")
		 .value(1)
		 ;
		// Accepts three digits, two digits and four digits, with an optional dash or space after
		// each of the first two groups. So "123-45-6789", "123456789", "123-456789" and
		// "12345-6789" all pass.
		fp.add().text("a6")
		 .label("Text (RegExp)")
		 .tooltip("SSN format xxx-xx-xxxx, xxxxxxxxx, xxx-xxxxxx; xxxxx-xxxx")
		 .validate().regexp("^\\d{3}[- ]?\\d{2}[- ]?\\d{4}$")
		   .end()
		 ;
		
		return fp;
	}

	@Override
	public AbstractPresentation<?> getTabbedPresentation() {
		TabbedFormPresentation tabs = new TabbedFormPresentation("Dynamic Forms in Tabs");
		// A fresh form is built for this tab on each call, because getFormPresentation creates a
		// new instance every time.
		tabs.addTabItem(TabItem.create("tab1", "General", getFormPresentation()));
		
		FormPresentation fp = new FormPresentation("MultiSelection Test");
		fp.add().selectionMulti("m1")
		 .label("Multi Selection")
		 .addItem("Option 1", "Opt. Value 1")
		 .addItem("Option 2", "Opt. Value 2")
		 .addItem("Option 3", "Opt. Value 3")
		 .value(new SelectionItem("Option 1", "Opt. Value 1"))
		 ;
		// Same items as m1, but shown in dual-list mode and preselecting the second option instead
		// of the first.
		fp.add().selectionMulti("m2")
		 .label("Dual List Multi")
		 .mode(SelectionMultiElement.Mode.DUAL_LIST)
		 .addItem("Option 1", "Opt. Value 1")
		 .addItem("Option 2", "Opt. Value 2")
		 .addItem("Option 3", "Opt. Value 3")
		 .value(new SelectionItem("Option 2", "Opt. Value 2"))
		 ;
		tabs.addTabItem(TabItem.create("tab2", "Advanced", fp));
		
		return tabs;
	}

	@Override
	public void testH(String entityId) {
		// Each API is measured inside its own try that catches Throwable, so a failure in the new
		// API still lets the old one run.
		try {
		System.out.println("------------ NEW API -----------");			
		HAssociation h = Factory.getInstance(HAssociation.class);
		// Each timing covers only the lookup call, measured in wall-clock milliseconds.
		long start = System.currentTimeMillis();
		List<HAssociationDTO> c = h.getChildren(entityId);
		System.out.println("CHILD TIME: " + (System.currentTimeMillis()-start));
		System.out.println("CHILD SIZE = " + c.size());
		
		start = System.currentTimeMillis();
		c = h.getAllDecendants(entityId);
		System.out.println("DESCENDANTS TIME: " + (System.currentTimeMillis()-start));
		System.out.println("DESCENDANTS SIZE = " + c.size());
		} catch (Throwable t) {
			t.printStackTrace();
		}
		try {
		System.out.println("------------ OLD API -----------");			
		IHAssociationUtil57 hh = Factory.getInstance(IHAssociationUtil57.class);
		long start = System.currentTimeMillis();
		// The old API uses one request type for both queries: setDescendents is false for the
		// child query and true for the descendant query.
		IEGetHChildren params = new IEGetHChildren();
		params.setEntityId(new OWOID(entityId));
		params.setDescendents(false);
		Map<?,?> cc = hh.getChildren(params);
		System.out.println("CHILD TIME: " + (System.currentTimeMillis()-start));
		System.out.println("CHILD SIZE = " + cc.size());
	
		start = System.currentTimeMillis();
		// A new request object is built for the descendant query instead of reusing the first one.
		params = new IEGetHChildren();
		params.setEntityId(new OWOID(entityId));
		params.setDescendents(true);
		cc = hh.getChildren(params);
		System.out.println("DESCENDANTS TIME: " + (System.currentTimeMillis()-start));
		System.out.println("DESCENDANTS SIZE = " + cc.size());
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}
}
