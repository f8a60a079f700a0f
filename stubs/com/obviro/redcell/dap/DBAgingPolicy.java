// Stand-in for the host platform: a data aging policy as the object store keeps it. Its other
// properties (Name, Enabled, PrimaryArchiveLocation, ...) are kept by name. Its key is its name.
package com.obviro.redcell.dap;

import com.obviro.runtime.OWBean;

public class DBAgingPolicy extends OWBean {
    private static final long serialVersionUID = 1L;

    private String dAPType;

    public String getKEY() {
        return (String) readProperty("Name");
    }

    public String getDAPType() {
        return dAPType;
    }

    private String userData;

    public String getUserData() {
        return userData;
    }

    public void setUserData(String userData) {
        this.userData = userData;
    }

    private String executeRule;

    public void setExecuteRule(String executeRule) {
        this.executeRule = executeRule;
    }

    /** The handle is made with the bean, so there is nothing left to assign. */
    public String assignOID() {
        return getHandle().getOID();
    }

    public void setDAPType(String dAPType) {
        this.dAPType = dAPType;
    }
}
