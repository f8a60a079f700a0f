// Stand-in for the host platform: a criterion of an inventory filter; most test one attribute.
package com.obviro.redcell.rci.inventory.base;

public abstract class InvFilterCriteriaBaseNPC implements java.io.Serializable {
    private static final long serialVersionUID = 1L;

    private int properties;

    private InvAttributeNPC attribute;

    private ComparativeOperator operator;

    public int getProperties() {
        return properties;
    }

    public void setProperties(int properties) {
        this.properties = properties;
    }

    public InvAttributeNPC getAttribute() {
        return attribute;
    }

    public void setAttribute(InvAttributeNPC attribute) {
        this.attribute = attribute;
    }

    public ComparativeOperator getOperator() {
        return operator;
    }

    public void setOperator(ComparativeOperator operator) {
        this.operator = operator;
    }

    /** The kind of the criterion, for messages. */
    public String name() {
        return getClass().getSimpleName();
    }
}
