// Stand-in for the host platform: base of the inventory objects; their data sits in objImpl.
package com.obviro.redcell.inventory.base;

import com.obviro.core.buscomp.datatransport.OWBCDTAttribute;
import com.obviro.core.buscomp.interfaces.IOWBCDTValidationError;
import com.obviro.redcell.rci.inventory.base.IInvDomainObject;
import com.obviro.redcell.rci.inventory.base.IInvObject54;
import com.obviro.redcell.rci.inventory.base.IInvTxn;
import com.obviro.runtime.IOWBaseBean;
import com.obviro.transport.messaging.RemoteContext;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class AbstractBaseDomainObject implements IInvObject54, IInvDomainObject, Cloneable {

    /** The object's data; read by name ("objImpl") by callers that describe inventory objects. */
    protected InvBaseObject objImpl = new InvBaseObject(null, null, Collections.<OWBCDTAttribute>emptyList());

    /** Called by the object manager when it creates the object for an entity type. */
    public void init(InvBaseObject data) {
        this.objImpl = data;
    }

    public InvBaseObject getObjImpl() {
        return objImpl;
    }

    /** A copy of this object with its own attribute values (the object manager keeps one). */
    public AbstractBaseDomainObject copy(String oid) {
        try {
            AbstractBaseDomainObject c = (AbstractBaseDomainObject) clone();
            c.objImpl = objImpl.copy(oid);
            return c;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public String getOID() {
        return objImpl.getOID();
    }

    @Override
    public boolean isNew() {
        return objImpl.isNew();
    }

    @Override
    public String getEntityType() {
        return objImpl.getEntityType();
    }

    @Override
    public Object readProperty(String name) {
        return objImpl.readProperty(name);
    }

    @Override
    public void storeProperty(String name, Object value) {
        objImpl.storeProperty(name, value);
    }

    @Override
    public void storeProperties(Map<String, ?> values) {
        if (values != null) {
            for (Map.Entry<String, ?> e : values.entrySet()) {
                objImpl.storeProperty(e.getKey(), e.getValue());
            }
        }
    }

    @Override
    public Map<String, Object> readProperties(List<String> names) {
        Map<String, Object> values = new java.util.LinkedHashMap<String, Object>();
        for (String name : names == null ? objImpl.getAttributeNames() : names) {
            values.put(name, objImpl.readProperty(name));
        }
        return values;
    }

    @Override
    public boolean isUpdateable() {
        return true;
    }

    @Override
    public Map<String, OWBCDTAttribute> readAttributes(List<String> names) {
        return objImpl.readAttributes(names);
    }

    @Override
    public void storeAttributes(List<OWBCDTAttribute> attributes) {
        objImpl.storeAttributes(attributes);
    }

    @Override
    public IOWBCDTValidationError validate(IInvTxn invTxn) {
        return validate();
    }

    /** The stand-in checks nothing: every object is valid (a result with no error or warning). */
    @Override
    public IOWBCDTValidationError validate() {
        return new com.obviro.core.buscomp.datatransport.OWBCDTValidationError();
    }

    @Override
    public Long getDomainId() {
        return domainId;
    }

    /** The domain of the remote caller on this thread, or null when there is none. */
    public static Long getCurrentDomainId() {
        RemoteContext context = RemoteContext.getCurrent();
        return context == null ? null : context.getDomainId();
    }

    /** Puts a bean of the object store in the current caller's domain (its "DomainId" property). */
    public static void setDomainId(Object bean) {
        if (bean instanceof IOWBaseBean) {
            ((IOWBaseBean) bean).storeProperty("DomainId", getCurrentDomainId());
        }
    }

    private Long domainId;

    public void setDomainId(Long domainId) {
        this.domainId = domainId;
    }

    /**
     * Called by the object manager as it stores the object. Objects that the host also keeps as
     * beans of the object store (users, groups) write those here.
     */
    protected void storing() {
    }

    /** Called by the object manager once it has deleted the object. */
    protected void deleted() {
    }

    /**
     * Writes the object's attributes named "<bean class>_<Property>" to that property of the bean
     * (made with the object's OID) and commits the bean to the object store.
     */
    protected void storeBean(com.obviro.runtime.IOWBean bean) {
        String prefix = bean.getClass().getName() + "_";
        for (String name : objImpl.getAttributeNames()) {
            if (name.startsWith(prefix)) {
                bean.storeProperty(name.substring(prefix.length()), objImpl.readProperty(name));
            }
        }
        com.obviro.common.binder.Factory.getInstance(com.obviro.core.bom.IOWBOMClient.class).commitObject(bean);
    }
}
