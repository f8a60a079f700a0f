// Stand-in for the host platform: reads the named settings of a component.
package com.obviro.component.oci.client;

import java.util.Map;

public class OCIAdaptor {

    private final Map<String, String> settings;

    public OCIAdaptor(Map<String, String> settings) {
        this.settings = settings;
    }

    public String getString(String name) {
        return settings.get(name);
    }
}
