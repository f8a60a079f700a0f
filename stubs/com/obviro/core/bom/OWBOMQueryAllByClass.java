// Stand-in for the host platform: a query for every object of a class.
package com.obviro.core.bom;

public class OWBOMQueryAllByClass extends OWBOMQuery {
    private static final long serialVersionUID = 1L;

    public OWBOMQueryAllByClass(String className) {
        super(className);
    }

    public OWBOMQueryAllByClass(String className, boolean subclasses) {
        super(className);
    }
}
