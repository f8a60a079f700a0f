/*
 * Value object for one overridden value, set once through the constructor and only read
 * afterwards. The value travels as a string together with its DataType.
 */
package com.obviro.nvsi.eventrules.model;

import com.obviro.nvsi.eventrules.IEventRuleDefs;
import com.obviro.transport.attributes.DataType;
import java.io.Serializable;

/** One value that an explicit member overrides. */
public class DataOverride implements Serializable {
    private static final long serialVersionUID = 1L;

    private IEventRuleDefs.OverrideType overrideType;
    private String category;
    private String name;
    private String id;
    /**
     * The value is kept as text alongside dataType rather than as a typed object.
     */
    private String valueString;
    private DataType dataType;

    /**
     * Leaves every field null, and since there are no setters, no code here ever fills such an
     * instance.
     */
    public DataOverride() {
    }

    /**
     * The five strings and types follow a fixed order: category, name, id, then value. Swapped
     * strings compile and are not caught here.
     */
    public DataOverride(IEventRuleDefs.OverrideType overrideType, String category, String name, String id,
            String valueString, DataType dataType) {
        this.overrideType = overrideType;
        this.category = category;
        this.name = name;
        this.id = id;
        this.valueString = valueString;
        this.dataType = dataType;
    }

    public IEventRuleDefs.OverrideType getOverrideType() {
        return overrideType;
    }

    public String getCategory() {
        return category;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    public String getValueString() {
        return valueString;
    }

    public DataType getDataType() {
        return dataType;
    }
}
