// Stand-in for the host platform: an object that belongs to a container; static when added by
// hand rather than found through the container's groups or filters.
package com.obviro.redcell.container;

public class ContainerMember {
    private final String entityType;
    private final String memberOID;

    public ContainerMember(String entityType, String memberOID, boolean staticValue) {
        this.entityType = entityType;
        this.memberOID = memberOID;
        this.staticValue = staticValue;
    }
    private boolean staticValue;

    public boolean isStatic() {
        return staticValue;
    }

    public String entityType() {
        return entityType;
    }

    public String memberOID() {
        return memberOID;
    }

}
