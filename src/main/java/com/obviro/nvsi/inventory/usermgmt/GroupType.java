/*
 * Lists four fixed groups, each pairing a group name with a description that the getters return
 * unchanged.
 */
package com.obviro.nvsi.inventory.usermgmt;

/**
 * The default user groups that are seeded when the application server starts.
 */
public enum GroupType {
    ADMININSTRATOR("Administrators", "System administrators"),
    SUPER_USER("Super Users", "Users with full access"),
    POWER_USER("Power Users", "Users who may change the inventory"),
    USER("Users", "Users who may run tasks");

    /**
     * Differs from the constant's name(): SUPER_USER yields "Super Users", so a lookup by stored
     * group name must compare against getGroupName.
     */
    private final String groupName;
    private final String description;

    GroupType(String groupName, String description) {
        this.groupName = groupName;
        this.description = description;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getDescription() {
        return description;
    }
}
