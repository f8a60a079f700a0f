// Stand-in for the host platform: reads and sets the options of the system settings by name.
package com.obviro.legacy.redcell.common.util;

import RedCell.SystemSettings;

public class RedCellRuntimeUtil {

    /** The option's value as text, or null when it is not set. */
    public static Object getOption(SystemSettings settings, String name) {
        return settings.getOptions().get(name);
    }

    /** Sets the option; a null value clears it. */
    public static void setOption(SystemSettings settings, String name, String value) {
        if (value == null) {
            settings.getOptions().remove(name);
        } else {
            settings.getOptions().put(name, value);
        }
    }
}
