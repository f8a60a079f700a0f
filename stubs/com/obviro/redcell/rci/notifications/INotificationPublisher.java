// Stand-in for the host platform: publishes notifications to the platform's event bus.
package com.obviro.redcell.rci.notifications;

public interface INotificationPublisher {

    void publish(Object notification);
}
