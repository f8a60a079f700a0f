/*
 * Classification of a device: class id OID, common type, equipment class name, icon, inventory
 * entity type, model, an RTM flag, system object ID, vendor name and device name. The same type
 * serves as InspectionAuthData's device data and as InspectionInitData's discovery template. All
 * string fields stay null until their setter is called, and no field depends on another.
 */
package com.obviro.nvsi.inventory.discovery;

import java.io.Serializable;

public class InspectionDeviceData implements Serializable {
    private static final long serialVersionUID = 1L;

    private String classIdOid;

    public String getClassIdOid() {
        return classIdOid;
    }

    private String commonType;

    public String getCommonType() {
        return commonType;
    }

    private String equipmentClassName;

    public String getEquipmentClassName() {
        return equipmentClassName;
    }

    private String icon;

    public String getIcon() {
        return icon;
    }

    private String invEntityType;

    public String getInvEntityType() {
        return invEntityType;
    }

    private String model;

    public String getModel() {
        return model;
    }

    /**
     * Primitive, so it reads false when never set and cannot be told apart from an explicit false.
     */
    private boolean rtm;

    public boolean isRtm() {
        return rtm;
    }

    /**
     * Independent of InspectionAuthData's own sysObjectID; nothing keeps the two in step.
     */
    private String sysObjectID;

    public String getSysObjectID() {
        return sysObjectID;
    }

    private String vendorName;

    public String getVendorName() {
        return vendorName;
    }

    public void setCommonType(String commonType) {
        this.commonType = commonType;
    }

    private String deviceName;

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setEquipmentClassName(String equipmentClassName) {
        this.equipmentClassName = equipmentClassName;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setInvEntityType(String invEntityType) {
        this.invEntityType = invEntityType;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setRtm(boolean rtm) {
        this.rtm = rtm;
    }

    public void setSysObjectID(String sysObjectID) {
        this.sysObjectID = sysObjectID;
    }

    public void setVendorName(String vendorName) {
        this.vendorName = vendorName;
    }

    public void setClassIdOid(String classIdOid) {
        this.classIdOid = classIdOid;
    }

    public String getDeviceName() {
        return deviceName;
    }
}
