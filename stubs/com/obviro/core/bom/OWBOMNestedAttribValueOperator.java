// Stand-in for the host platform: a condition on an attribute reached through a path of
// attributes; each step reads the next attribute of the referenced object.
package com.obviro.core.bom;

import com.obviro.common.utility.OWOID;
import com.obviro.runtime.IOWBaseBean;
import com.obviro.runtime.IOWBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class OWBOMNestedAttribValueOperator extends OWBOMAttribValueOperator {
    private static final long serialVersionUID = 1L;

    private final List<String> path;

    public OWBOMNestedAttribValueOperator(Vector<String> path, String operator, Object value) {
        super(String.join(".", path), operator, value);
        this.path = new ArrayList<String>(path);
    }

    @Override
    public boolean matches(IOWBean bean) {
        Object current = bean;
        for (String attribute : path) {
            if (current instanceof OWOID || current instanceof String) {
                // a reference to another stored object
                current = OWBOMEJBOptimisticClient.getBOMClient().find(String.valueOf(current));
            }
            current = current instanceof IOWBaseBean ? ((IOWBaseBean) current).readProperty(attribute) : null;
        }
        return test(current);
    }
}
