/*
 * Serializable description of one input attribute in a task's schema: name, data type, collection
 * flag, label, description, default and current value, allowed values, free-form properties, and
 * display flags. The type is held twice, as the raw int dataType and as the DataType enum. Neither
 * type setter touches dataType, and setDataType does not touch type, so code that changes one must
 * keep the other in step. Valid values and properties start as empty mutable collections that
 * addValidValue and addProperty append to.
 */
package com.obviro.nvsi.inventory.task.model;

import com.obviro.common.pattern.IValueEnum;
import com.obviro.transport.attributes.DataType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One input attribute of a task's schema: its definition, its current value and its UI flags.
 */
public class TaskSchemaAttribute implements Serializable {
    private static final long serialVersionUID = 1L;

    private String name;
    /**
     * Raw int code; setDataType only stores it and never updates type.
     */
    private int dataType;
    /**
     * Set directly, or from an int code through setType(int).
     */
    private DataType type;
    private boolean collection;
    private String label;
    private String description;
    /**
     * The default is kept as a String while value is an Object, so the two need not share a Java
     * type.
     */
    private String defaultValue;
    private Object value;
    /**
     * An ArrayList, so the order of insertion is kept and duplicates are allowed.
     */
    private List<Comparable<?>> validValues = new ArrayList<Comparable<?>>();
    /**
     * A LinkedHashMap keeps properties in insertion order; adding an existing key replaces its
     * value without moving its position.
     */
    private Map<String, Comparable<?>> properties = new LinkedHashMap<String, Comparable<?>>();
    private boolean hidden;
    private boolean affectsEdits;
    private boolean mandatory;
    private boolean NA;
    /**
     * readable and updateable start true, while hidden, affectsEdits, mandatory and NA start
     * false.
     */
    private boolean readable = true;
    private boolean updateable = true;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public DataType getType() {
        return type;
    }

    public void setType(DataType type) {
        this.type = type;
    }

    /** The schema's data type code. */
    public void setType(int dataType) {
        // Resolves the code to a DataType through IValueEnum.Resolver and leaves the dataType
        // field unchanged; what an unmatched code yields is up to the resolver.
        this.type = IValueEnum.Resolver.resolve(DataType.class, dataType);
    }

    public boolean isCollection() {
        return collection;
    }

    public void setCollection(boolean collection) {
        this.collection = collection;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    /** The value as the caller set it, to be turned into the Java type of the attribute's type. */
    public Object getTypedValue() {
        return value;
    }

    public List<Comparable<?>> getValidValues() {
        return validValues;
    }

    /**
     * Replaces the list by reference; passing null makes a later addValidValue throw
     * NullPointerException.
     */
    public void setValidValues(List<Comparable<?>> validValues) {
        this.validValues = validValues;
    }

    public void addValidValue(Comparable<?> validValue) {
        validValues.add(validValue);
    }

    public Map<String, Comparable<?>> getProperties() {
        return properties;
    }

    /**
     * Replaces the map by reference and drops the insertion-ordered map set up at construction
     * unless the one passed in keeps order too; passing null makes a later addProperty throw
     * NullPointerException.
     */
    public void setProperties(Map<String, Comparable<?>> properties) {
        this.properties = properties;
    }

    /**
     * Replaces any existing value under the same key, as Map.put does.
     */
    public void addProperty(String key, Comparable<?> value) {
        properties.put(key, value);
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public boolean isAffectsEdits() {
        return affectsEdits;
    }

    public void setAffectsEdits(boolean affectsEdits) {
        this.affectsEdits = affectsEdits;
    }

    public boolean isMandatory() {
        return mandatory;
    }

    public void setMandatory(boolean mandatory) {
        this.mandatory = mandatory;
    }

    public boolean isNA() {
        return NA;
    }

    public void setNA(boolean NA) {
        this.NA = NA;
    }

    public boolean isReadable() {
        return readable;
    }

    public void setReadable(boolean readable) {
        this.readable = readable;
    }

    public boolean isUpdateable() {
        return updateable;
    }

    public void setUpdateable(boolean updateable) {
        this.updateable = updateable;
    }
}
