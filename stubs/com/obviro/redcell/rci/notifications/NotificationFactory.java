// Stand-in for the host platform: hands out the notification publisher. The stand-in has no event
// bus, so what is published goes nowhere.
package com.obviro.redcell.rci.notifications;

public class NotificationFactory {

    public static INotificationPublisher getPublisher() {
        return notification -> {
        };
    }
}
