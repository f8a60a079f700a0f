/*
 * Walks the container tree. getRootContainers gives the top level and getChildren the level under
 * one int container id, so a whole tree is built one level per call.
 */
package com.obviro.nvsi.container;

import com.obviro.core.config.annotations.Service;
import com.obviro.nvsi.transport.ReturnParams;
import com.obviro.redcell.container.dto.ContainerNode;
import com.obviro.redcell.interfaces.common.coordinate.dto.ContainerLocation;
import java.util.List;

@Service("com.obviro.nvs.container.ContainerTreeService")
public interface IContainerTreeService {

    List<ContainerNode> getRootContainers();

    List<ContainerNode> getChildren(int cid);

    List<ContainerNode> getChildrenWithState(int cid);

    /**
     * Both refresh calls take a single container id and return a ReturnParams.
     */
    ReturnParams refreshMembers(int cid);

    ReturnParams refreshMemberAlarms(int cid);

    List<ContainerLocation> findCoordsForContainerHierarchy(int cid);
}
