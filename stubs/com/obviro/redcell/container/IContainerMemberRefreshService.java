// Stand-in for the host platform: recomputes the members a container gets from its groups and
// filters.
package com.obviro.redcell.container;

public interface IContainerMemberRefreshService {

    void refreshMembers(Container c);
}
