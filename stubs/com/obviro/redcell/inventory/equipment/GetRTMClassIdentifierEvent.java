// Stand-in for the host platform: the parameters of the rule that finds the right-to-manage
// class identifier of a discovered device.
package com.obviro.redcell.inventory.equipment;

import RedCell.Config;

public class GetRTMClassIdentifierEvent implements java.io.Serializable {
    private static final long serialVersionUID = 1L;

    private Config.ClassIdentifier classIdentifier;

    public void setClassIdentifier(Config.ClassIdentifier classIdentifier) {
        this.classIdentifier = classIdentifier;
    }

    private String commonType;

    public void setCommonType(String commonType) {
        this.commonType = commonType;
    }

    private String equipmentClass;

    public void setEquipmentClass(String equipmentClass) {
        this.equipmentClass = equipmentClass;
    }

    private String icon;

    public void setIcon(String icon) {
        this.icon = icon;
    }

    private String invEntityType;

    public void setInvEntityType(String invEntityType) {
        this.invEntityType = invEntityType;
    }

    private String model;

    public void setModel(String model) {
        this.model = model;
    }

    private boolean rTM;

    public void setRTM(boolean rTM) {
        this.rTM = rTM;
    }

    private String sysObjectId;

    public void setSysObjectId(String sysObjectId) {
        this.sysObjectId = sysObjectId;
    }

    private String vendorName;

    public void setVendorName(String vendorName) {
        this.vendorName = vendorName;
    }

    public Config.ClassIdentifier getClassIdentifier() {
        return classIdentifier;
    }

    public String getCommonType() {
        return commonType;
    }

    public String getEquipmentClass() {
        return equipmentClass;
    }

    public String getIcon() {
        return icon;
    }

    public String getInvEntityType() {
        return invEntityType;
    }

    public String getModel() {
        return model;
    }

    public boolean isRTM() {
        return rTM;
    }

    public String getSysObjectId() {
        return sysObjectId;
    }

    public String getVendorName() {
        return vendorName;
    }
}
