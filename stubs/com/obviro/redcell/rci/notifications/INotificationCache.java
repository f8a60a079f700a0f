// Stand-in for the host platform: the cache of event definitions and event processing rules.
package com.obviro.redcell.rci.notifications;

public interface INotificationCache {

    Object getNotificationDefs();

    String getObjectName(String id);

    void reloadCache();

    NotificationMappingNP getMapping(String oID);
}
