// Stand-in for the host platform: the setting of one custom attribute of an entity type, kept in
// the object store.
package com.obviro.redcell.inventory.base;

import com.obviro.runtime.OWBean;

public class RCAttribsCfg extends OWBean {
    private static final long serialVersionUID = 1L;

    private String invType;
    private String attribName;
    private String invAttribName;
    private boolean customEntityData;
    private String label;
    private int dataType;
    private boolean enabled;
    private String tooltip;
    private Integer order;

    public String getInvType() {
        return invType;
    }

    public void setInvType(String invType) {
        this.invType = invType;
    }

    public String getAttribName() {
        return attribName;
    }

    public void setAttribName(String attribName) {
        this.attribName = attribName;
    }

    public String getInvAttribName() {
        return invAttribName;
    }

    public void setInvAttribName(String invAttribName) {
        this.invAttribName = invAttribName;
    }

    public boolean getCustomEntityData() {
        return customEntityData;
    }

    public void setCustomEntityData(boolean customEntityData) {
        this.customEntityData = customEntityData;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getTooltip() {
        return tooltip;
    }

    public void setTooltip(String tooltip) {
        this.tooltip = tooltip;
    }

    /** The position of the attribute among the custom attributes of its entity type. */
    public Integer getOrder() {
        return order;
    }

    public void setOrder(Integer order) {
        this.order = order;
    }
}
