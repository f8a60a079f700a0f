/*
 * Container operations: create, validate, save, read and delete containers, list their static
 * members and auths by container id, and check whether an action is permitted on a container given
 * by OID.
 */
package com.obviro.nvsi.container;

import com.obviro.core.config.annotations.Service;
import com.obviro.core.security.PermittedAction;
import com.obviro.nvsi.transport.EntityModificationParams;
import com.obviro.nvsi.transport.SimpleMapModelParams;
import com.obviro.nvsi.transport.SimpleModelParams;
import com.obviro.nvsi.transport.ValidationParams;
import com.obviro.redcell.container.ContainerAccessType;
import java.util.Set;

@Service("com.obviro.nvs.container.ContainerClientService")
public interface IContainerClientService {

    EntityModificationParams saveContainer(ContainerDTO container);

    ValidationParams validateContainer(String name, Integer parentId);

    /**
     * Works from a String OID, while the member and auth reads take the Integer id.
     */
    ContainerOpParams deleteContainer(String containerOid);

    ContainerDTO getContainer(String oid);

    /**
     * The parent is an Integer, so null is a legal argument here, as it is for
     * getParentAccessType.
     */
    ContainerDTO createContainer(String name, Integer parent, ContainerAccessType accessType);

    ContainerAccessType getParentAccessType(Integer parentId);

    SimpleModelParams<ContainerMemberDTO> getStaticMembers(Integer containerId);

    SimpleMapModelParams<String, ContainerAuthDTO> getContainerAuths(Integer containerId);

    boolean isAuthorized(String containerOid, PermittedAction action);

    Set<PermittedAction> getPermittedActions(String containerOid);
}
