// Stand-in for the host platform: the rule that loads the saved system settings into its event.
package com.obviro.redcell.systemsettings;

import com.obviro.runtime.AbstractRule;

public class LoadSystemSettings extends AbstractRule<SystemSettingsEvent> {
    private static final long serialVersionUID = 1L;

    public LoadSystemSettings() {
        super(SystemSettingsEvent.class);
    }

    @Override
    public void runRule(SystemSettingsEvent event) {
        event.setSystemSettings(SaveSystemSettings.saved());
    }
}
