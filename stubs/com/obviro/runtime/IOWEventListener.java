// Stand-in for the host platform: a listener that events are delivered to.
package com.obviro.runtime;

import com.obviro.common.exception.OWException;

public interface IOWEventListener {
    void action(OWEvent event) throws OWException;

    void disconnectOccurred(String reason);

    void exceptionOccurred(Exception exception);
}
