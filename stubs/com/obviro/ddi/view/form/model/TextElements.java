// Stand-in for the host platform: TextElements, the text elements of a form: a text of one line, one of several lines, and a number of a numeric type.
package com.obviro.ddi.view.form.model;

import java.io.Serializable;

public class TextElements implements Serializable {
    private static final long serialVersionUID = 1L;

    public static class Text extends AbstractFormElement {
        private static final long serialVersionUID = 1L;
    }

    public static class TextMulti extends AbstractFormElement {
        private static final long serialVersionUID = 1L;
    }

    public static class Numeric extends AbstractFormElement {
        private static final long serialVersionUID = 1L;

        /** The class name of the number type, e.g. java.lang.Integer. */
        private String numberType;

        public Numeric() {
        }

        public Numeric(Class<? extends Number> type) {
            this.numberType = type.getName();
        }

        public String getNumberType() {
            return numberType;
        }
    }
}
