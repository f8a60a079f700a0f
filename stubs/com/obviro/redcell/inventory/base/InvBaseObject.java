// Stand-in for the host platform: the data of an inventory object (OID, entity type, attributes), in memory.
package com.obviro.redcell.inventory.base;


import com.obviro.core.buscomp.datatransport.OWBCDTAttribute;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
public class InvBaseObject implements Cloneable {

    private String oid;

    private String entityType;

    private boolean isNew = true;

    private Map<String, OWBCDTAttribute> attributes = new LinkedHashMap<String, OWBCDTAttribute>();

    public InvBaseObject(String entityType, String oid, List<OWBCDTAttribute> definedAttributes) {
        this.entityType = entityType;
        this.oid = oid;
        for (OWBCDTAttribute a : definedAttributes) {
            attributes.put(a.getName(), a);
        }
    }

    public String getOID() {
        return oid;
    }

    public String getEntityType() {
        return entityType;
    }

    public boolean isNew() {
        return isNew;
    }

    public void setNew(boolean isNew) {
        this.isNew = isNew;
    }

    public Object readProperty(String name) {
        OWBCDTAttribute a = attributes.get(name);
        return a == null ? null : a.getValue();
    }

    public void storeProperty(String name, Object value) {
        OWBCDTAttribute a = attributes.get(name);
        if (a == null) {
            a = new OWBCDTAttribute(name, null, null);
            attributes.put(name, a);
        }
        a.setValue(value);
        a.setLastTouched(System.currentTimeMillis());
    }

    /** Copies of the named attributes that the object has; names it lacks are left out. */
    public Map<String, OWBCDTAttribute> readAttributes(List<String> names) {
        Map<String, OWBCDTAttribute> result = new LinkedHashMap<String, OWBCDTAttribute>();
        if (names != null) {
            for (String n : names) {
                OWBCDTAttribute a = attributes.get(n);
                if (a != null) {
                    result.put(n, a.copy());
                }
            }
        }
        return result;
    }

    public void storeAttributes(List<OWBCDTAttribute> values) {
        long now = System.currentTimeMillis();
        for (OWBCDTAttribute a : values) {
            OWBCDTAttribute stored = a.copy();
            stored.setLastTouched(now);
            attributes.put(a.getName(), stored);
        }
    }

    public Map<String, OWBCDTAttribute> readAllAttributes(Object descriptor) {
        return readAttributes(getAttributeNames());
    }

    public Map<String, OWBCDTAttribute> readAttributesTouchedSince(long touchPoint, Object descriptor) {
        Map<String, OWBCDTAttribute> result = new LinkedHashMap<String, OWBCDTAttribute>();
        for (OWBCDTAttribute a : attributes.values()) {
            if (a.getLastTouched() >= touchPoint) {
                result.put(a.getName(), a.copy());
            }
        }
        return result;
    }

    public List<String> getAttributeNames() {
        return new ArrayList<String>(attributes.keySet());
    }

    /** A copy whose attributes can change without touching this one. */
    public InvBaseObject copy(String newOid) {
        try {
            InvBaseObject c = (InvBaseObject) clone();
            c.oid = newOid;
            c.attributes = new LinkedHashMap<String, OWBCDTAttribute>();
            for (OWBCDTAttribute a : attributes.values()) {
                c.attributes.put(a.getName(), a.copy());
            }
            return c;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
