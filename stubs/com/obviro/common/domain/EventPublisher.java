// Stand-in for the host platform: the domain event publisher. The host's listeners are not here,
// so an event reaches no one.
package com.obviro.common.domain;

public class EventPublisher implements IEventPublisher {

    @Override
    public void publishAsync(Object event) {
    }
}
