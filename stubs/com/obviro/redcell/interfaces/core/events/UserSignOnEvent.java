// Stand-in for the host platform: UserSignOnEvent.
package com.obviro.redcell.interfaces.core.events;

public class UserSignOnEvent {

    private String userOid;

    public void setUserOid(String userOid) {
        this.userOid = userOid;
    }

    private String appServerAddress;

    public void setAppServerAddress(String appServerAddress) {
        this.appServerAddress = appServerAddress;
    }
}
