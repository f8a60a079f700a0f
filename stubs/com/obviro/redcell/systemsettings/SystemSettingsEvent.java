// Stand-in for the host platform: carries the system settings to and from the rules that load and save them.
package com.obviro.redcell.systemsettings;


import RedCell.SystemSettings;
public class SystemSettingsEvent {

    private SystemSettings systemSettings;

    public SystemSettings getSystemSettings() {
        return systemSettings;
    }

    public void setSystemSettings(SystemSettings systemSettings) {
        this.systemSettings = systemSettings;
    }
}
