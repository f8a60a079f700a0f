package com.obviro.nvs.inventory.task;

import com.obviro.common.binder.Factory;
import com.obviro.common.function.Function;
import com.obviro.common.pattern.IValueEnum;
import com.obviro.core.buscomp.datatransport.OWBCDTAttribute;
import com.obviro.core.buscomp.datatransport.OWBCDTMappedCodedValueAttr;
import com.obviro.core.buscomp.properties.OWBCDTAttrProp;
import com.obviro.nvsi.inventory.task.model.TaskParams;
import com.obviro.nvsi.inventory.task.model.TaskSchemaAttribute;
import com.obviro.redcell.rci.inventory.base.IDSObjectMgr57;
import com.obviro.redcell.rci.inventory.base.IInvAttributeType57;
import com.obviro.redcell.rci.inventory.base.IInvEntityType57;
import com.obviro.redcell.rci.inventory.base.IInvObject54;
import com.obviro.redcell.rci.inventory.base.InvException;
import com.obviro.redcell.rci.task.ITask57;
import com.obviro.runtime.OWSet;
import com.obviro.transport.attributes.DataType;
import com.obviro.transport.beans.AttributeListValue;
import com.obviro.transport.beans.property.DataTypeUtil;
import com.google.common.collect.Maps;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.collections.CollectionUtils;

/**
 * Collection of Functions to be used in Task pipelines and workflows (inbound/outbound)
 */
public class TaskFunctions {

    /**
     * TaskInputMapFunction.
     *
     * @return a {@link com.obviro.nvs.inventory.task.TaskFunctions.TaskInputMapFunction} object.
     */
    public static TaskInputMapFunction input() {
        // Each call returns a new function instance.
        return new TaskInputMapFunction();
    }

    /**
     * Provides a Function mapping the attributes of a TaskParams object to a Map of attribute name to typed value.
     * List values are converted to OWSet instances.
     *
     */
    public static class TaskInputMapFunction extends Function<TaskParams, Map<String, Object>> {

        /**
         * Returns an empty map when the bean has no attributes. If two attributes share a name,
         * the later one replaces the earlier.
         */
        @Override
        public Map<String, Object> apply(TaskParams bean) {
            final Map<String, Object> map = Maps.newHashMap();

            if (CollectionUtils.isNotEmpty(bean.getAttributes())) {
                for (final TaskSchemaAttribute tskAttr : bean.getAttributes()) {
                    // The value is rebuilt from the attribute's type. The output function fills
                    // that type from the schema data type.
                    Object value = DataTypeUtil.getTypedValue(tskAttr.getType(), tskAttr.getTypedValue());

                    // list values are converted to an OWSet of the element type
                    if (value instanceof AttributeListValue) {
                        AttributeListValue attrList = (AttributeListValue) value;
                        if (CollectionUtils.isNotEmpty(attrList)) {
                            // The set's element class is taken from the runtime class of the first
                            // element, so every element is expected to share that class.
                            Object o = ((AttributeListValue) value).get(0);

                            OWSet<Object> set = new OWSet(o.getClass());
                            set.addAll((AttributeListValue) value);
                            value = set;
                        } else {
                            // An empty list has no element to infer a class from, so it becomes an
                            // empty String set. The result map never holds a raw
                            // AttributeListValue.
                            value = new OWSet<String>(String.class);
                        }
                    }

                    map.put(tskAttr.getName(), value);
                }
            }

            return map;
        }
    }

    /**
     * TaskOutputListFunction
     *
     * @return a {@link com.obviro.nvs.inventory.task.TaskFunctions.TaskOutputListFunction} object.
     */
    public static TaskOutputListFunction output() {
        return new TaskOutputListFunction();
    }

    /**
     * Provides a Function mapping an ITask57 inventory object to a TaskParams object, which holds a
     * TaskSchemaAttribute for each attribute definition of the task's schema.
     *
     */
    public static class TaskOutputListFunction extends Function<ITask57, TaskParams> {

        /**
         * New, task definition and OID are always set. Attributes are added only when user data
         * exists and has properties. An InvException is printed, and the params are returned with
         * the attributes added before the failure.
         */
        @Override
        public TaskParams apply(ITask57 taskObj) {

            final TaskParams params = new TaskParams();
            params.setNew(taskObj.isNew());
            params.setTargetTaskDefId(taskObj.getTaskDefOID());
            // The task object must also implement IInvObject54, or this cast throws.
            params.setTaskOid(((IInvObject54) taskObj).getOID());

            IDSObjectMgr57 dsObjMgr = Factory.getInstance(IDSObjectMgr57.class);
            // guard against a missing or empty userData object
            if (taskObj.getUserData() != null && taskObj.getUserData().readProperties(null) != null) {

                try {
                    IInvEntityType57 schemaObj = (IInvEntityType57) dsObjMgr.getInvObject("RCDSI-EntityTypeDefinition", taskObj.getTaskDefinition().getSchemaOID());

                    // BCDT attributes are read for every property name in the user data. Schema
                    // attributes without a matching entry get schema information only: no value
                    // and no BCDT flags.
                    final Map<String, OWBCDTAttribute> OWBCDMap = taskObj.getUserData().readAttributes(
                            new ArrayList<>(taskObj.getUserData().readProperties(null).keySet()));

                    for (IInvAttributeType57 attr : schemaObj.getAttributeDefinitions()) {
                        // populate list of attrs (name, description, type)

                        boolean hasBCDTInfo = OWBCDMap != null && OWBCDMap.containsKey(attr.getAttrName());

                        TaskSchemaAttribute attribute = new TaskSchemaAttribute();

                        // handle what bcdt properties to ignore or omit if BCDT is set.
                        if (OWBCDMap != null && hasBCDTInfo) {
                            OWBCDTAttribute owattr = OWBCDMap.get(attr.getAttrName());

                            // ignore N/A
                            if (owattr.isAttributePropertySet(OWBCDTAttrProp.NOT_APPLICABLE)) {
                                // Not-applicable attributes are left out of the result entirely,
                                // not just flagged.
                                continue;
                            }

                            // check if hidden
                            if (owattr.isAttributePropertySet(OWBCDTAttrProp.HIDDEN)) {
                                attribute.setHidden(true);
                            }
                        }

                        // 1. set basic information
                        attribute.setName(attr.getAttrName());
                        attribute.setDataType(attr.getDataType());
                        // Both fields hold the schema data type. The type is what input() uses to
                        // rebuild typed values.
                        attribute.setType(attr.getDataType());
                        attribute.setCollection(attr.isCollection());
                        attribute.setLabel(attr.getLabel());
                        attribute.setDescription(attr.getDescription());
                        // The default value is passed on as its string form. A null default stays
                        // null.
                        attribute.setDefaultValue(attr.getDefaultValue() != null ? attr.getDefaultValue() + "" : null);

                        // process only available attributes
                        if (OWBCDMap != null && hasBCDTInfo) {
                            // 2. copy the BCDT attribute properties
                            OWBCDTAttribute owattr = OWBCDMap.get(attr.getAttrName());

                            attribute.setAffectsEdits(owattr.isAttributePropertySet(OWBCDTAttrProp.AFFECTS_EDITS));
                            attribute.setMandatory(owattr.isAttributePropertySet(OWBCDTAttrProp.MANDATORY));
                            attribute.setNA(owattr.isAttributePropertySet(OWBCDTAttrProp.NOT_APPLICABLE));
                            // These are inverted flags, so an attribute is readable and updateable
                            // unless NOT_READABLE or NOT_WRITEABLE is set.
                            attribute.setReadable(!owattr.isAttributePropertySet(OWBCDTAttrProp.NOT_READABLE));
                            attribute.setUpdateable(!owattr.isAttributePropertySet(OWBCDTAttrProp.NOT_WRITEABLE));

                            // 3. populate the value in the bcdt value
                            if (attr.isCollection()) {
                                // as long as stored in the OWBCDTAttribute as an OWSet
                                OWSet<?> values = (OWSet<?>) owattr.getValue();
                                AttributeListValue listAttr = new AttributeListValue();
                                // The list type comes from the schema data type, not from the
                                // classes of the elements.
                                listAttr.setType(IValueEnum.Resolver.resolve(DataType.class, attr.getDataType()));

                                if (values != null) {
                                    for (Object value : values) {
                                        listAttr.add((Comparable) value);
                                    }
                                }

                                attribute.setValue(listAttr);
                            } else {
                                // Coded attributes store the mapped value, so the code sent out is
                                // found by a reverse search of the valid value map. When no entry
                                // matches the default, the default value stays null.
                                if ((Object) owattr instanceof OWBCDTMappedCodedValueAttr) {
                                    attribute.setValue(getCodeFromValue((Comparable) owattr.getValue(), ((OWBCDTMappedCodedValueAttr) (Object) owattr).getValidValueMap()));
                                    attribute.setDefaultValue(Objects.toString(getCodeFromValue((Comparable) attr.getDefaultValue(), ((OWBCDTMappedCodedValueAttr) (Object) owattr).getValidValueMap()), null));
                                } else {
                                    attribute.setValue((Comparable) owattr.getValue());
                                }
                            }
                        }

                        // 4. add any validValues
                        if (attr.getValidValues() != null) {
                            for (Object value : attr.getValidValues()) {
                                // valid values that are not Comparable are added as strings
                                if (value instanceof Comparable) {
                                    // Valid values that are not Comparable are kept as their
                                    // string form.
                                    attribute.addValidValue((Comparable) value);
                                } else {
                                    attribute.addValidValue(value + "");
                                }
                            }
                        }

                        // 5. add any attr properties
                        Map<String, Object> props = attr.readProperties(null);
                        // A key is skipped when it occurs anywhere inside one of these names. For
                        // example "ValidValues" is skipped because it is part of
                        // "RCDSI-AttributeDefinition_ValidValues".
                        for (String k : props.keySet()) {
                            if (isKey("RCDSI-AttributeDefinition_Properties", k)) {
                                continue;
                            }
                            if (isKey("RCDSI-AttributeDefinition_ValidValues", k) || isKey("RCDSI-AttributeDefinition_ReferencedAttrNames", k)) {
                                continue;
                            }
                            // Property values that are not Comparable are dropped without notice.
                            if (props.get(k) instanceof Comparable) {
                                attribute.addProperty(k, (Comparable) props.get(k));
                            }
                        }

                        // Attributes are added in schema definition order.
                        params.addAttribute(attribute);
                    }
                } catch (InvException e) {
                    e.printStackTrace();
                }
            }

            return params;
        }

        /**
         * Inefficient method for inverting the a map to grab the key (code value)
         * corresponding to the value entry in the map.
         *
         * Use sparingly
         *
         * @param value {@link java.lang.Comparable}
         * @param validValueMap {@link java.util.Map}
         * @return {@link java.lang.Comparable}
         */
        private static Comparable<?> getCodeFromValue(Comparable<?> value, Map<?, ?> validValueMap) {

            // descend the list of valid values looking for the value(value) and return the corresponding
            // code value to the mapped string value.  Expensive, use sparingly
            Iterator<?> entryIter = validValueMap.entrySet().iterator();
            // String values are matched with equals. Every map value must then be a String, or the
            // cast throws.
            boolean isString = value instanceof String ? true : false;

            // This is a linear scan over the map. The first matching entry in iteration order
            // wins, and null is returned when nothing matches.
            while (entryIter.hasNext()) {
                Map.Entry<?, ?> entry = (Map.Entry<?, ?>) entryIter.next();

                if (isString) {
                    String str = (String) entry.getValue();

                    if (str.equals(value)) {
                        return (Comparable<?>) (entry.getKey());
                    }
                } else {
                    Comparable<?> o = (Comparable<?>) entry.getValue();

                    // Non-string values are matched with equals too.
                    if (o == value || (o != null && o.equals(value))) {
                        return (Comparable<?>) (entry.getKey());
                    }
                }
            }

            return null;
        }

        /**
         * Checks whether the key occurs within the value string.
         *
         * @param value {@link java.lang.String}
         * @param key   {@link java.lang.String}
         *
         * @return boolean
         */
        private static boolean isKey(String value, String key) {
            // This is true when key is a substring of value, e.g.
            // isKey("RCDSI-AttributeDefinition_Properties", "Properties").
            return value.indexOf(key) > -1 ? true : false;
        }

    }
}
