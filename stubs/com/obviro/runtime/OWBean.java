// Stand-in for the host platform: a persistent bean; its handle, "<class>::<unique id>", is made
// when the bean is created.
package com.obviro.runtime;

import com.obviro.common.utility.OWOID;

import java.util.Collections;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

public class OWBean extends OWBaseBean implements IOWBean {
    private static final long serialVersionUID = 1L;

    /** Handles of persistent objects that are not OWBeans. */
    private static final Map<Object, OWOID> HANDLES = Collections.synchronizedMap(new WeakHashMap<Object, OWOID>());

    private OWOID handle;
    private boolean newInstance = true;

    public OWBean() {
        handle = newHandle(this);
    }

    /** A bean with the given OID (an object that the host installs under a known OID). */
    protected OWBean(String oid) {
        handle = new OWOID(oid);
    }

    @Override
    public OWOID getHandle() {
        return handle;
    }

    public boolean isNewInstance() {
        return newInstance;
    }

    /** Set by the object store when it keeps the bean. */
    public void setNewInstance(boolean newInstance) {
        this.newInstance = newInstance;
    }

    /** A copy of the bean under a new handle: the same values as a new object. */
    public OWBean copyAsNew() {
        OWBean copy = (OWBean) clone();
        copy.handle = newHandle(copy);
        copy.newInstance = true;
        return copy;
    }

    /** Called by the object store once it has kept (or deleted) the bean. */
    public void committed(boolean deleted) {
    }

    static OWOID handleOf(Object bean) {
        return HANDLES.computeIfAbsent(bean, OWBean::newHandle);
    }

    private static OWOID newHandle(Object bean) {
        return new OWOID(bean.getClass().getName() + "::" + UUID.randomUUID());
    }
}
