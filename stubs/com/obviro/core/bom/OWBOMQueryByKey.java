// Stand-in for the host platform: a query by an object's key. The host's schema names each
// class's key attributes; the stand-in has no schema, so an object answers a key query when its
// bean reports that key as its "KEY" property (getKEY()); other objects never match a key.
package com.obviro.core.bom;

import com.obviro.runtime.IOWBean;

public class OWBOMQueryByKey extends OWBOMQuery {
    private static final long serialVersionUID = 1L;

    private final String key;

    public OWBOMQueryByKey(String className, String key) {
        super(className);
        this.key = key;
    }

    public OWBOMQueryByKey(String className, String key, boolean subclasses) {
        this(className, key);
    }

    @Override
    protected boolean accepts(IOWBean bean) {
        return super.accepts(bean) && key != null && key.equals(bean.readProperty("KEY"));
    }
}
