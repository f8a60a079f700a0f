// Stand-in for the host platform: publishes domain events to the host's listeners.
package com.obviro.common.domain;

public interface IEventPublisher {

    void publishAsync(Object event);
}
