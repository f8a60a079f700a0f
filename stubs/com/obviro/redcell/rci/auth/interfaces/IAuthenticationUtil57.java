// Stand-in for the host platform: IAuthenticationUtil57.
package com.obviro.redcell.rci.auth.interfaces;

public interface IAuthenticationUtil57 {

    Object getEquipmentCredentials(String deviceOid, int protocol, boolean resolve);

    boolean isEquipmentNormal(String oid, boolean resolve);

    boolean isEquipmentMaintenanced(String oid, boolean resolve);
}
