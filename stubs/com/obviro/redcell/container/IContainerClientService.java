// Stand-in for the host platform: the tree of containers, as nodes.
package com.obviro.redcell.container;


import com.obviro.redcell.container.dto.ContainerNode;
import java.util.List;
public interface IContainerClientService {

    List<ContainerNode> findRootForTree(boolean withAlarmState);

    List<ContainerNode> findChildTreeForContainer(int cid, boolean hasPerm);

    List<ContainerNode> findMemberTreeForContainer(int cid, boolean hasPerm);
}
