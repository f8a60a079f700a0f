// Stand-in for the host platform: a form of named elements that a client shows and fills in.
package com.obviro.ddi.view.form;


import com.obviro.ddi.view.form.model.AbstractFormElement;
import com.obviro.ddi.view.form.model.CheckboxElement;
import com.obviro.ddi.view.form.model.SelectionElement;
import com.obviro.ddi.view.form.model.SelectionMultiElement;
import com.obviro.ddi.view.form.model.TextElements;
public class FormPresentation extends AbstractPresentation<FormPresentation> {
    private static final long serialVersionUID = 1L;


    private String title;

    public FormPresentation(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    private final java.util.List<AbstractFormElement> elements = new java.util.ArrayList<AbstractFormElement>();

    /** Adds the next element of the form, e.g. add().text("id").value(v).readonly(true). */
    public Adder add() {
        return new Adder();
    }

    /** Makes the element that add() adds. */
    public class Adder {
        public AbstractFormElement text(String id) {
            return add(new TextElements.Text(), id);
        }

        public AbstractFormElement numeric(String id, Class<? extends Number> type) {
            return add(new TextElements.Numeric(type), id);
        }

        /** A text of several lines. */
        public AbstractFormElement textMulti(String id) {
            return add(new TextElements.TextMulti(), id);
        }

        public CheckboxElement checkbox(String id) {
            return add(new CheckboxElement(), id);
        }

        /** A selection; its value is the index of the chosen item. */
        public SelectionElement selection(String id) {
            return add(new SelectionElement(), id);
        }

        /** Radio buttons: a selection shown as buttons. */
        public SelectionElement radio(String id) {
            return selection(id);
        }

        public SelectionMultiElement selectionMulti(String id) {
            return add(new SelectionMultiElement(), id);
        }

        private <E extends AbstractFormElement> E add(E element, String id) {
            element.setId(id);
            elements.add(element);
            return element;
        }
    }

    /** The element with this id, or null. */
    public AbstractFormElement getAttribute(String id) {
        for (AbstractFormElement element : elements) {
            if (element.getId().equals(id)) {
                return element;
            }
        }
        return null;
    }

    /** The value of the element with this id; for a selection, the value of the chosen item. */
    public Object getValueFor(String id) {
        AbstractFormElement element = getAttribute(id);
        if (element instanceof SelectionElement) {
            return ((SelectionElement) element).getSelectedItemValue();
        }
        return element == null ? null : element.getValue();
    }

    public FormPresentation() {
    }
}
