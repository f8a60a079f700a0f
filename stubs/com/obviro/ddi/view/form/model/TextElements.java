// Stand-in for the host platform: TextElements.
package com.obviro.ddi.view.form.model;

import java.io.Serializable;

public class TextElements implements Serializable {
    private static final long serialVersionUID = 1L;
}
