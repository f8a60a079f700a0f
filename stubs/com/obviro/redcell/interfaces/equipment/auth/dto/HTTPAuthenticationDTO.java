// Stand-in for the host platform: a HTTP authentication profile.
package com.obviro.redcell.interfaces.equipment.auth.dto;

public class HTTPAuthenticationDTO extends AuthenticationDTO {
    private static final long serialVersionUID = 1L;

    private String password;

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPassword() {
        return password;
    }

    private String userId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
