// Stand-in for the host platform: the members of containers.
package com.obviro.redcell.container;


import java.util.List;
public interface IContainerMemberService {

    /** The OIDs of the static members. */
    List<String> findStaticMembers(Container to);

    void removeStaticMember(Container to, String member);

    List<ContainerMember> findAll(Container c);

    List<ContainerMember> findAllForEntityType(Container c, String entityType);

    /** Adds a member: a static one unless dynamic. */
    void addMember(Container to, String entityType, String oid, boolean dynamic);
}
