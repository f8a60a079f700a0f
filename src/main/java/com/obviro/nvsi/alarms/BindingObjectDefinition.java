/*
 * A serializable bean for a notification binding object definition. The OID, the name and the two
 * flags are bound through @BeanProperty under NotificationBindingObjectDefinition_ names. entityId
 * and the correlation type carry no bean property and move only through their setters.
 */
package com.obviro.nvsi.alarms;

import com.obviro.core.config.annotations.BeanProperty;

import java.io.Serializable;

public class BindingObjectDefinition implements Serializable {
    private static final long serialVersionUID = 1L;

    private String entityId;
    @BeanProperty("NotificationBindingObjectDefinition_OID")
    private String bindObjOid;
    @BeanProperty("NotificationBindingObjectDefinition_Name")
    private String name;
    /**
     * Its type is nested in IEventDefs, and it is null until set.
     */
    private IEventDefs.BindObjectCorrelationType correlationType;
    @BeanProperty("NotificationBindingObjectDefinition_MineVarBindObjects")
    private Boolean mineVarBindObjects;
    @BeanProperty("NotificationBindingObjectDefinition_ForcedConversion")
    private boolean forcedConversion;

    public String getEntityId() {
        return entityId;
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    public String getBindObjOid() {
        return bindObjOid;
    }

    public void setBindObjOid(String bindObjOid) {
        this.bindObjOid = bindObjOid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public IEventDefs.BindObjectCorrelationType getCorrelationType() {
        return correlationType;
    }

    public void setCorrelationType(IEventDefs.BindObjectCorrelationType correlationType) {
        this.correlationType = correlationType;
    }

    public Boolean getMineVarBindObjects() {
        return mineVarBindObjects;
    }

    public void setMineVarBindObjects(Boolean mineVarBindObjects) {
        this.mineVarBindObjects = mineVarBindObjects;
    }

    public boolean isForcedConversion() {
        return forcedConversion;
    }

    public void setForcedConversion(boolean forcedConversion) {
        this.forcedConversion = forcedConversion;
    }
}
