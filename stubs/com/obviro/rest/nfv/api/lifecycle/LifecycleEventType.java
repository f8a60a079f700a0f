// Stand-in for the host platform: the lifecycle event a task of a VNF descriptor handles.
package com.obviro.rest.nfv.api.lifecycle;

public enum LifecycleEventType {
    INSTANTIATE(1), TERMINATE(2), SCALE(3), HEAL(4);

    private final int value;

    LifecycleEventType(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
