// Stand-in for the host platform: the kinds of authentication profile, each with its bean class
// (its value) and the class of its transfer object.
package com.obviro.redcell.interfaces.equipment.auth;

import com.obviro.common.pattern.IValueEnum;
import com.obviro.redcell.interfaces.equipment.auth.dto.ASCIIAuthenticationDTO;
import com.obviro.redcell.interfaces.equipment.auth.dto.AuthenticationDTO;
import com.obviro.redcell.interfaces.equipment.auth.dto.EMCAuthenticationDTO;
import com.obviro.redcell.interfaces.equipment.auth.dto.FTPAuthenticationDTO;
import com.obviro.redcell.interfaces.equipment.auth.dto.HTTPAuthenticationDTO;
import com.obviro.redcell.interfaces.equipment.auth.dto.IPMIAuthenticationDTO;
import com.obviro.redcell.interfaces.equipment.auth.dto.POWERVAULTAuthenticationDTO;
import com.obviro.redcell.interfaces.equipment.auth.dto.SNMPAuthenticationDTO;
import com.obviro.redcell.interfaces.equipment.auth.dto.SNMPV3AuthenticationDTO;
import com.obviro.redcell.interfaces.equipment.auth.dto.TL1AuthenticationDTO;
import com.obviro.redcell.interfaces.equipment.auth.dto.WMIAuthenticationDTO;

public enum AuthenticationType implements IValueEnum<String> {
    ASCII("RedCell.Config$ASCIIAuthentication", ASCIIAuthenticationDTO.class),
    EMC("RedCell.Config$EMCAuthentication", EMCAuthenticationDTO.class),
    FTP("RedCell.Config$FTPAuthentication", FTPAuthenticationDTO.class),
    HTTP("RedCell.Config$HTTPSAuthentication", HTTPAuthenticationDTO.class),
    IPMI("RedCell.Config$IPMIAuthentication", IPMIAuthenticationDTO.class),
    POWERVAULT("RedCell.Config$POWERVAULTAuthentication", POWERVAULTAuthenticationDTO.class),
    SNMP("RedCell.Config$SNMPAuthentication", SNMPAuthenticationDTO.class),
    TL1("RedCell.Config$TL1Authentication", TL1AuthenticationDTO.class),
    WINDOWS("RedCell.Config$WindowsAuthentication", WMIAuthenticationDTO.class),
    SNMPv3("RedCell.Config$SNMPv3Authentication", SNMPV3AuthenticationDTO.class);

    private final String persistedClassName;
    private final Class<? extends AuthenticationDTO> dTOClass;

    AuthenticationType(String persistedClassName, Class<? extends AuthenticationDTO> dTOClass) {
        this.persistedClassName = persistedClassName;
        this.dTOClass = dTOClass;
    }

    @Override
    public String getValue() {
        return persistedClassName;
    }

    public Class<? extends AuthenticationDTO> getDTOClass() {
        return dTOClass;
    }

    public String getPersistedClassName() {
        return persistedClassName;
    }
}
