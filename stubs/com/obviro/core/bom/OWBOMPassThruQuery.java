// Stand-in for the host platform: SQL passed through the object store to its database.
package com.obviro.core.bom;

import java.io.Serializable;

public class OWBOMPassThruQuery implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String sql;

    public OWBOMPassThruQuery(String sql) {
        this.sql = sql;
    }

    public void setReturnsObjects(boolean returnsObjects) {
    }

    String getSQL() {
        return sql;
    }
}
