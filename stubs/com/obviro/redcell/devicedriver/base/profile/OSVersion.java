// Stand-in for the host platform: OSVersion.
package com.obviro.redcell.devicedriver.base.profile;

public class OSVersion {

    private String aboutBoxDisplay;

    public String getAboutBoxDisplay() {
        return aboutBoxDisplay;
    }
}
