// Stand-in for the host platform: the rule that saves the system settings of its event. The
// settings are kept in memory, one set per server.
package com.obviro.redcell.systemsettings;

import RedCell.SystemSettings;

import com.obviro.runtime.AbstractRule;

public class SaveSystemSettings extends AbstractRule<SystemSettingsEvent> {
    private static final long serialVersionUID = 1L;

    private static SystemSettings saved = new SystemSettings();

    public SaveSystemSettings() {
        super(SystemSettingsEvent.class);
    }

    @Override
    public void runRule(SystemSettingsEvent event) {
        synchronized (SaveSystemSettings.class) {
            saved = event.getSystemSettings().clone();
        }
    }

    /** A copy of the saved settings. */
    static synchronized SystemSettings saved() {
        return saved.clone();
    }
}
