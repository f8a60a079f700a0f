// Stand-in for the host platform: a TL1 authentication profile.
package com.obviro.redcell.interfaces.equipment.auth.dto;

public class TL1AuthenticationDTO extends AuthenticationDTO {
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

    private int priority;

    public int getPriority() {
        return priority;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }
}
