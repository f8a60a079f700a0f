// Stand-in for the host platform: IAuthenticationDefs.
package com.obviro.redcell.interfaces.equipment.auth;

public interface IAuthenticationDefs {
}
