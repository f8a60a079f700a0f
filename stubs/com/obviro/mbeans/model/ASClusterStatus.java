// Stand-in for the host platform: the status of the application server cluster: whether its
// servers are ready.
package com.obviro.mbeans.model;

import java.io.Serializable;

public class ASClusterStatus implements Serializable {
    private static final long serialVersionUID = 1L;

    private boolean ready;

    public ASClusterStatus() {
    }

    public ASClusterStatus(boolean ready) {
        this.ready = ready;
    }

    public boolean isReady() {
        return ready;
    }
}
