/*
 * Records the actions one user or role may perform on a container, with an Integer id, an
 * inherited flag and the OID of the container the grant comes from. The constructor sets the id,
 * the user or role OID, the actions and that container OID, but not the flag. The flag therefore
 * stays false until setInherited runs, and a non-null inhertedContainerOid alone does not make
 * isInherited() true.
 */
package com.obviro.nvsi.container;

import com.obviro.core.security.PermittedAction;
import java.util.Collection;
import java.io.Serializable;

public class ContainerAuthDTO implements Serializable {
    private static final long serialVersionUID = 1L;

    private String userOrRoleOID;

    public String getUserOrRoleOID() {
        return userOrRoleOID;
    }

    private boolean inherited;

    public boolean isInherited() {
        return inherited;
    }

    /**
     * Kept as passed, not copied, and may be null.
     */
    private Collection<PermittedAction> permittedActions;

    public Collection<PermittedAction> getPermittedActions() {
        return permittedActions;
    }

    public void setInherited(boolean inherited) {
        this.inherited = inherited;
    }

    public ContainerAuthDTO(Integer id, String userOrRoleOID, Collection<PermittedAction> permittedActions,
            String inhertedContainerOid) {
        this.id = id;
        this.userOrRoleOID = userOrRoleOID;
        this.permittedActions = permittedActions;
        this.inhertedContainerOid = inhertedContainerOid;
    }

    /**
     * An Integer rather than an int, so it can be null.
     */
    private Integer id;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setUserOrRoleOID(String userOrRoleOID) {
        this.userOrRoleOID = userOrRoleOID;
    }

    public void setPermittedActions(Collection<PermittedAction> permittedActions) {
        this.permittedActions = permittedActions;
    }

    private String inhertedContainerOid;

    public String getInhertedContainerOid() {
        return inhertedContainerOid;
    }

    public void setInhertedContainerOid(String inhertedContainerOid) {
        this.inhertedContainerOid = inhertedContainerOid;
    }
}
