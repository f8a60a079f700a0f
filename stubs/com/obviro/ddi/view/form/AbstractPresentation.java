// Stand-in for the host platform: AbstractPresentation.
package com.obviro.ddi.view.form;

public class AbstractPresentation<T> implements java.io.Serializable {
    private static final long serialVersionUID = 1L;
}
