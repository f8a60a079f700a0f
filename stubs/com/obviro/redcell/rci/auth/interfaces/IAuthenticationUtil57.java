// Stand-in for the host platform: IAuthenticationUtil57.
package com.obviro.redcell.rci.auth.interfaces;

public interface IAuthenticationUtil57 {

    Object getEquipmentCredentials(String deviceOid, int arg1, boolean arg2);

    boolean isEquipmentNormal(String oid, boolean arg1);

    boolean isEquipmentMaintenanced(String oid, boolean arg1);
}
