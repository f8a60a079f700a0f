// Stand-in for the host platform: a short description of an inventory entity.
package com.obviro.transport.beans;

import java.io.Serializable;

public class BeanSummary implements Serializable {
    private static final long serialVersionUID = 1L;

    private String name;

    public String getName() {
        return name;
    }
}
