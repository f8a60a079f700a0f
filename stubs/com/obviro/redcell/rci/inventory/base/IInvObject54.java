// Stand-in for the host platform: an inventory object (OID, entity type, attribute values).
package com.obviro.redcell.rci.inventory.base;


import com.obviro.core.buscomp.datatransport.OWBCDTAttribute;
import com.obviro.core.buscomp.interfaces.IOWBCDTValidationError;
import java.util.List;
import java.util.Map;
public interface IInvObject54 {

    String getOID();

    boolean isNew();

    String getEntityType();

    Object readProperty(String name);

    void storeProperty(String name, Object value);

    void storeProperties(Map<String, ?> values);

    /** The values of the named properties, or of all of them when names is null. */
    Map<String, Object> readProperties(List<String> names);

    boolean isUpdateable();

    Map<String, OWBCDTAttribute> readAttributes(List<String> names);

    void storeAttributes(List<OWBCDTAttribute> attributes);

    IOWBCDTValidationError validate(IInvTxn invTxn);

    IOWBCDTValidationError validate();
}
