// Stand-in for the host platform: the authorizations on containers; a container's own and those
// of the containers above it apply.
package com.obviro.redcell.container;

import com.obviro.core.security.PermittedAction;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ContainerAuthService implements IContainerAuthService {

    @Override
    public Collection<ContainerAuth> findAll(Container c) {
        List<ContainerAuth> auths = new ArrayList<ContainerAuth>();
        for (Container at = c; at != null; at = at.parent()) {
            auths.addAll(at.getAuths());
        }
        return auths;
    }

    @Override
    public boolean isAuthorized(String userOid, Container c, PermittedAction action) {
        for (ContainerAuth auth : findAll(c)) {
            if (auth.userOrRoleOID().equals(userOid) && allows(auth, action)) {
                return true;
            }
        }
        return false;
    }

    private static boolean allows(ContainerAuth auth, PermittedAction action) {
        switch (action) {
        case ADD:
            return auth.canAdd();
        case DELETE:
            return auth.canDelete();
        case EXECUTE:
            return auth.canExecute();
        case READ:
            return auth.canRead();
        default:
            return auth.canWrite();
        }
    }
}
