// Stand-in for the host platform: an attribute definition of an entity type, as an inventory object
// (entity type RCDSI-AttributeDefinition) whose attributes are the definition's settings.
package com.obviro.redcell.inventory.base;

import com.obviro.core.buscomp.datatransport.OWBCDTAttribute;
import com.obviro.core.buscomp.datatransport.OWBCDTSetAttr;
import com.obviro.redcell.rci.inventory.base.IInvAttributeType57;
import com.obviro.transport.attributes.DataType;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AttributeTypeObject extends AbstractBaseDomainObject implements IInvAttributeType57 {

    public static final String ENTITY_TYPE = "RCDSI-AttributeDefinition";

    static final String P = ENTITY_TYPE + "_";
    public static final String ATTR_NAME = P + "AttrName";
    public static final String DATA_TYPE = P + "DataType";
    public static final String LABEL = P + "Label";
    public static final String DESCRIPTION = P + "Description";
    public static final String COLLECTION = P + "Collection";
    public static final String REFERENCE_TYPE = P + "ReferencedEntityType";
    public static final String VALID_VALUES = P + "ValidValues";
    public static final String CONSTRAINT = P + "Constraint";
    public static final String MAX_LENGTH = P + "MaxLength";

    /** The settings of an attribute definition and their data types. */
    private static final Map<String, DataType> SETTINGS = new LinkedHashMap<String, DataType>();

    /** The setting that holds the default value, by the attribute's data type. */
    private static final Map<DataType, String> DEFAULTS = new LinkedHashMap<DataType, String>();

    static {
        SETTINGS.put(ATTR_NAME, DataType.STRING);
        SETTINGS.put(DATA_TYPE, DataType.INT);
        SETTINGS.put(LABEL, DataType.STRING);
        SETTINGS.put(DESCRIPTION, DataType.STRING);
        SETTINGS.put(REFERENCE_TYPE, DataType.STRING);
        for (String b : new String[] { "Collection", "AllowDuplicates", "AllowReordering", "IPMask", "Subnet", "Allow32BitMask",
                "AllowAnyValidIP", "AllowIPv4orIPv6", "RequireIPv6", "UpperCase", "LowerCase", "CaseInsensitive", "MultiLineText",
                "OneWayEncrypt", "Truncate", "ValidValuesEditable", "DefaultBool" }) {
            SETTINGS.put(P + b, DataType.BOOL);
        }
        for (String i : new String[] { "SetMinLength", "SetMaxLength", "MinLength", "MaxLength", "DefaultInt" }) {
            SETTINGS.put(P + i, DataType.INT);
        }
        SETTINGS.put(P + "DefaultLong", DataType.LONG);
        SETTINGS.put(P + "DefaultDecimal", DataType.DECIMAL);
        SETTINGS.put(P + "DefaultDate", DataType.DATE);
        SETTINGS.put(P + "DefaultIP", DataType.IP);
        SETTINGS.put(P + "DefaultString", DataType.STRING);
        SETTINGS.put(P + "DefaultCodedValue", DataType.STRING);
        SETTINGS.put(P + "DefaultOWOID", DataType.STRING);
        SETTINGS.put(CONSTRAINT, DataType.STRING);
        SETTINGS.put(P + "ConstraintDescr", DataType.STRING);
        SETTINGS.put(VALID_VALUES, DataType.SET);

        DEFAULTS.put(DataType.BOOL, P + "DefaultBool");
        DEFAULTS.put(DataType.DATE, P + "DefaultDate");
        DEFAULTS.put(DataType.DATETIME, P + "DefaultDate");
        DEFAULTS.put(DataType.IP, P + "DefaultIP");
        DEFAULTS.put(DataType.INT, P + "DefaultInt");
        DEFAULTS.put(DataType.LONG, P + "DefaultLong");
        DEFAULTS.put(DataType.DECIMAL, P + "DefaultDecimal");
        DEFAULTS.put(DataType.STRING, P + "DefaultString");
        DEFAULTS.put(DataType.CODED_VALUE, P + "DefaultCodedValue");
        DEFAULTS.put(DataType.OWOID, P + "DefaultOWOID");
    }

    private boolean modified;

    /** The names of all settings of an attribute definition. */
    public static List<String> getAttributeList() {
        return new ArrayList<String>(SETTINGS.keySet());
    }

    /** Fresh (empty) settings for a new attribute definition object. */
    static List<OWBCDTAttribute> definedAttributes() {
        List<OWBCDTAttribute> attrs = new ArrayList<OWBCDTAttribute>();
        for (Map.Entry<String, DataType> e : SETTINGS.entrySet()) {
            attrs.add(e.getValue() == DataType.SET ? new OWBCDTSetAttr(e.getKey(), DataType.STRING, null)
                    : new OWBCDTAttribute(e.getKey(), e.getValue(), null));
        }
        return attrs;
    }

    @Override
    public String getAttrName() {
        return (String) readProperty(ATTR_NAME);
    }

    @Override
    public void setAttrName(String attrName) {
        storeProperty(ATTR_NAME, attrName);
    }

    @Override
    public String getLabel() {
        return (String) readProperty(LABEL);
    }

    @Override
    public String getDescription() {
        return (String) readProperty(DESCRIPTION);
    }

    @Override
    public int getDataType() {
        Object type = readProperty(DATA_TYPE);
        return type instanceof Number ? ((Number) type).intValue() : type == null ? DataType.STRING.value() : Integer.parseInt(String.valueOf(type));
    }

    @Override
    public Object getDefaultValue() {
        DataType type = com.obviro.common.pattern.IValueEnum.Resolver.resolve(DataType.class, getDataType());
        String setting = DEFAULTS.get(type);
        return setting == null ? null : readProperty(setting);
    }

    @Override
    public String getReferenceType() {
        return (String) readProperty(REFERENCE_TYPE);
    }

    @Override
    public boolean isCollection() {
        return Boolean.TRUE.equals(readProperty(COLLECTION));
    }

    @Override
    public List<String> getAttributeNames() {
        return objImpl.getAttributeNames();
    }

    @Override
    public void setIsModified() {
        modified = true;
    }

    public boolean isModified() {
        return modified;
    }

    @Override
    public Map<String, OWBCDTAttribute> readAllAttributes(Object requester) {
        return objImpl.readAllAttributes(requester);
    }
}
