// Stand-in for the host platform: gives the utility of the equipments' credentials. The
// stand-in has no device, so no equipment has credentials.
package com.obviro.redcell.rci.auth;

import com.obviro.redcell.rci.auth.interfaces.IAuthenticationUtil57;

public class AuthenticationInterfaceFactory {

    public static IAuthenticationUtil57 createAuthenticationInterface() {
        return new IAuthenticationUtil57() {
            @Override
            public Object getEquipmentCredentials(String equipmentOid, int protocol, boolean resolve) {
                throw new IllegalArgumentException("No credentials found for equipment " + equipmentOid);
            }

            @Override
            public boolean isEquipmentNormal(String oid, boolean resolve) {
                return false;
            }

            @Override
            public boolean isEquipmentMaintenanced(String oid, boolean resolve) {
                return false;
            }
        };
    }
}

