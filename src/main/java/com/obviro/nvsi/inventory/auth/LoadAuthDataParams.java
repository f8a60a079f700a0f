/*
 * Carries what getDiscoveryAuthData returns in one object. It holds the commToProtocol map from
 * string keys to lists of strings, authentication DTOs by key, and management interface type DTOs
 * by key. Each map is stored and returned as given, with no copy, and stays null until set.
 */
package com.obviro.nvsi.inventory.auth;

import com.obviro.redcell.interfaces.equipment.auth.dto.AuthenticationDTO;
import com.obviro.redcell.interfaces.equipment.auth.dto.ManagementInterfaceTypeDTO;
import java.util.List;
import java.util.Map;
import java.io.Serializable;

public class LoadAuthDataParams implements Serializable {
    private static final long serialVersionUID = 1L;

    private Map<String,List<String>> commToProtocol;

    public void setCommToProtocol(Map<String,List<String>> commToProtocol) {
        this.commToProtocol = commToProtocol;
    }

    public Map<String,List<String>> getCommToProtocol() {
        return commToProtocol;
    }

    private Map<String,AuthenticationDTO> authenticationData;

    public void setAuthenticationData(Map<String,AuthenticationDTO> authenticationData) {
        this.authenticationData = authenticationData;
    }

    private Map<String,ManagementInterfaceTypeDTO> managementInterfaceMap;

    public void setManagementInterfaceMap(Map<String,ManagementInterfaceTypeDTO> managementInterfaceMap) {
        this.managementInterfaceMap = managementInterfaceMap;
    }

    /**
     * Returns the map held, not a copy, so the caller and this object share its entries.
     */
    public Map<String,AuthenticationDTO> getAuthenticationData() {
        return authenticationData;
    }

    public Map<String,ManagementInterfaceTypeDTO> getManagementInterfaceMap() {
        return managementInterfaceMap;
    }
}
