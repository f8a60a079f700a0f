// Stand-in for the host platform: what a traffic report summarises.
package com.obviro.netflow.business;

public enum TASummaryType {
    Application, Endpoint, AutonomousSystem, Receiver, Sender, Conversation, ExporterEqMgr, ExporterSubComp;

    /** The key of the type's display name, which is its name. */
    public String getResourceKey() {
        return name();
    }

    /** The business class whose objects the report lists. */
    public Class<?> getSummaryClass() {
        return TABusinessBase.class;
    }

    public static TASummaryType getByResourceKey(String resourceKey) {
        for (TASummaryType type : values()) {
            if (type.getResourceKey().equals(resourceKey)) {
                return type;
            }
        }
        return null;
    }
}
