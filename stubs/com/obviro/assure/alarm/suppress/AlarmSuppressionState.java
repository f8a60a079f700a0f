// Stand-in for the host platform: an entity's alarm suppression, kept in the object store.
package com.obviro.assure.alarm.suppress;

import com.obviro.runtime.OWBean;

public class AlarmSuppressionState extends OWBean {
    private static final long serialVersionUID = 1L;

    private String entityOID;
    private String description;
    private String userID;
    private int suppressionType;

    public String getEntityOID() {
        return entityOID;
    }

    public void setEntityOID(String entityOID) {
        this.entityOID = entityOID;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public int getSuppressionType() {
        return suppressionType;
    }

    public void setSuppressionType(int suppressionType) {
        this.suppressionType = suppressionType;
    }
}
