// Stand-in for the host platform: a query for the objects of a class whose attributes match.
package com.obviro.core.bom;

import com.obviro.runtime.IOWBean;

import java.util.ArrayList;
import java.util.List;

public class OWBOMQueryByAttribs extends OWBOMQuery {
    private static final long serialVersionUID = 1L;

    private final List<OWBOMAttribValueOperator> operators = new ArrayList<OWBOMAttribValueOperator>();

    public OWBOMQueryByAttribs(String className) {
        super(className);
    }

    public OWBOMQueryByAttribs(String className, boolean subclasses) {
        super(className);
    }

    public OWBOMQueryByAttribs(String className, OWBOMAttribValueOperator operator) {
        super(className);
        addAttribValueOperator(operator);
    }

    public OWBOMQueryByAttribs(String className, OWBOMAttribValueOperator operator, boolean subclasses) {
        this(className, operator);
    }

    public void addAttribValueOperator(OWBOMAttribValueOperator operator) {
        operators.add(operator);
    }

    /** The operators are joined left to right by their conjunctions ("AND", "OR"). */
    @Override
    protected boolean accepts(IOWBean bean) {
        if (!super.accepts(bean)) {
            return false;
        }
        boolean result = true;
        for (int i = 0; i < operators.size(); i++) {
            OWBOMAttribValueOperator operator = operators.get(i);
            boolean matches = operator.matches(bean);
            if (i == 0) {
                result = matches;
            } else if (operator.isOr()) {
                result = result || matches;
            } else {
                result = result && matches;
            }
        }
        return result;
    }
}
