// Stand-in for the host platform: DeviceInterface.
package com.obviro.redcell.devicedriver.base.profile;

public class DeviceInterface {

    private String sendLineEnd;

    public String getSendLineEnd() {
        return sendLineEnd;
    }
}
