// Stand-in for the host platform: Model.
package com.obviro.redcell.devicedriver.base.profile;

public class Model {

    private boolean doNotDisplay;

    public boolean getDoNotDisplay() {
        return doNotDisplay;
    }

    private String name;

    public String getName() {
        return name;
    }
}
