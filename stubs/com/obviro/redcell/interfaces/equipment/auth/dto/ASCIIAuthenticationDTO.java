// Stand-in for the host platform: a ASCII authentication profile.
package com.obviro.redcell.interfaces.equipment.auth.dto;

public class ASCIIAuthenticationDTO extends AuthenticationDTO {
    private static final long serialVersionUID = 1L;

    private String password;

    public String getPassword() {
        return password;
    }

    private String userId;

    public String getUserId() {
        return userId;
    }

    private String enablePassword;

    public String getEnablePassword() {
        return enablePassword;
    }

    private String enableUserId;

    public String getEnableUserId() {
        return enableUserId;
    }

    public void setEnablePassword(String enablePassword) {
        this.enablePassword = enablePassword;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setEnableUserId(String enableUserId) {
        this.enableUserId = enableUserId;
    }
}
