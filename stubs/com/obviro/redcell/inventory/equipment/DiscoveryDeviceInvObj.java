// Stand-in for the host platform: a kind of device that discovery can recognize, built from the
// class identifier rule's parameters.
package com.obviro.redcell.inventory.equipment;

import RedCell.Config;
import com.obviro.legacy.redcell.common.interfaces.IDiscoveryDevice;

public class DiscoveryDeviceInvObj implements IDiscoveryDevice, java.io.Serializable {
    private static final long serialVersionUID = 1L;

    private boolean rtm;

    public DiscoveryDeviceInvObj(GetRTMClassIdentifierEvent event) {
        classIdentifier = event.getClassIdentifier();
        commonType = event.getCommonType();
        deviceName = event.getModel();
        equipmentClassName = event.getEquipmentClass();
        icon = event.getIcon();
        invEntityType = event.getInvEntityType();
        deviceModel = event.getModel();
        rtm = event.isRTM();
        sysObjectID = event.getSysObjectId();
        deviceVendor = event.getVendorName();
    }

    private Config.ClassIdentifier classIdentifier;

    public Config.ClassIdentifier getClassIdentifier() {
        return classIdentifier;
    }

    private String commonType;

    public String getCommonType() {
        return commonType;
    }

    private String deviceName;

    public String getDeviceName() {
        return deviceName;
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

    private String deviceModel;

    public String getDeviceModel() {
        return deviceModel;
    }

    public boolean canManageDevice() {
        return rtm;
    }

    private String sysObjectID;

    public String getSysObjectID() {
        return sysObjectID;
    }

    private String deviceVendor;

    public String getDeviceVendor() {
        return deviceVendor;
    }









}
