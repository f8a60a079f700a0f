// Stand-in for the host platform: a query on an attribute reached through referenced objects.
package com.obviro.core.bom;

public class OWBOMQueryByNestedAttribs extends OWBOMQueryByAttribs {
    private static final long serialVersionUID = 1L;

    public OWBOMQueryByNestedAttribs(String className, OWBOMNestedAttribValueOperator operator, boolean subclasses) {
        super(className, operator);
    }
}
