// Stand-in for the host platform: the authorizations on containers.
package com.obviro.redcell.container;


import com.obviro.core.security.PermittedAction;
import java.util.Collection;
public interface IContainerAuthService {

    /** The authorizations on a container and on those above it. */
    Collection<ContainerAuth> findAll(Container c);

    /** Whether an authorization on the container or above it gives the user the action. */
    boolean isAuthorized(String userOid, Container c, PermittedAction action);
}
