// Stand-in for the host platform: recomputes the members a container gets from its groups and
// filters. The stand-in evaluates no groups or filters, so a container has only the members added
// to it by hand, and there is nothing to recompute.
package com.obviro.redcell.inventory.container;

import com.obviro.redcell.container.Container;
import com.obviro.redcell.container.IContainerMemberRefreshService;

public class ContainerMemberRefreshService implements IContainerMemberRefreshService {

    @Override
    public void refreshMembers(Container c) {
    }
}
