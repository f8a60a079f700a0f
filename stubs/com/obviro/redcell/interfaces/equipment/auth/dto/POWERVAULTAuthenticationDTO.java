// Stand-in for the host platform: a POWERVAULT authentication profile.
package com.obviro.redcell.interfaces.equipment.auth.dto;

public class POWERVAULTAuthenticationDTO extends AuthenticationDTO {
    private static final long serialVersionUID = 1L;

    private String password;

    public void setPassword(String password) {
        this.password = password;
    }

    private String userId;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPassword() {
        return password;
    }

    public String getUserId() {
        return userId;
    }
}
