// Stand-in for the host platform: the profile of a device driver.
package com.obviro.redcell.devicedriver.base.profile;

import java.util.List;

public class Profile {

    private String description;

    public String getDescription() {
        return description;
    }

    private String name;

    public String getName() {
        return name;
    }

    private String appCode;

    public String getAppCode() {
        return appCode;
    }

    private List<OSVersion> oSVersions;

    public List<OSVersion> getOSVersions() {
        return oSVersions;
    }

    private List<Model> models;

    public List<Model> getModels() {
        return models;
    }

    private DeviceInterface deviceInterface;

    public DeviceInterface getDeviceInterface() {
        return deviceInterface;
    }
}
