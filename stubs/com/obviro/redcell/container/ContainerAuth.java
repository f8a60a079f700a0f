// Stand-in for the host platform: what a user or role may do with a container.
package com.obviro.redcell.container;

import com.obviro.core.security.PermittedAction;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class ContainerAuth {
    private static int lastId;

    private final Container container;
    private final String userOrRoleOID;
    private final Set<PermittedAction> actions = new HashSet<PermittedAction>();

    public String userOrRoleOID() {
        return userOrRoleOID;
    }

    public Container container() {
        return container;
    }

    public boolean canAdd() {
        return actions.contains(PermittedAction.ADD);
    }

    public boolean canExecute() {
        return actions.contains(PermittedAction.EXECUTE);
    }

    public boolean canRead() {
        return actions.contains(PermittedAction.READ);
    }

    public boolean canWrite() {
        return actions.contains(PermittedAction.WRITE);
    }

    public boolean canDelete() {
        return actions.contains(PermittedAction.DELETE);
    }

    private final Integer id;

    public Integer getId() {
        return id;
    }

    public ContainerAuth(Container container, String userOrRoleOID, Collection<PermittedAction> permittedActions) {
        synchronized (ContainerAuth.class) {
            this.id = ++lastId;
        }
        this.container = container;
        this.userOrRoleOID = userOrRoleOID;
        setPermittedActions(permittedActions);
    }

    public void setPermittedActions(Collection<PermittedAction> permittedActions) {
        actions.clear();
        if (permittedActions != null) {
            actions.addAll(permittedActions);
        }
    }
}
