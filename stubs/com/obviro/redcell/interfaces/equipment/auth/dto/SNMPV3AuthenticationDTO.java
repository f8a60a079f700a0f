// Stand-in for the host platform: a SNMPV3 authentication profile.
package com.obviro.redcell.interfaces.equipment.auth.dto;

public class SNMPV3AuthenticationDTO extends AuthenticationDTO {
    private static final long serialVersionUID = 1L;

    private String password;

    public void setPassword(String password) {
        this.password = password;
    }

    private String privacyKey;

    public void setPrivacyKey(String privacyKey) {
        this.privacyKey = privacyKey;
    }

    private int securityLevel;

    public int getSecurityLevel() {
        return securityLevel;
    }

    private String authenticationProtocol;

    public String getAuthenticationProtocol() {
        return authenticationProtocol;
    }

    private String privacyProtocol;

    public String getPrivacyProtocol() {
        return privacyProtocol;
    }

    public String getPassword() {
        return password;
    }

    public String getPrivacyKey() {
        return privacyKey;
    }

    private String userId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setSecurityLevel(int securityLevel) {
        this.securityLevel = securityLevel;
    }

    public void setAuthenticationProtocol(String authenticationProtocol) {
        this.authenticationProtocol = authenticationProtocol;
    }

    public void setPrivacyProtocol(String privacyProtocol) {
        this.privacyProtocol = privacyProtocol;
    }
}
