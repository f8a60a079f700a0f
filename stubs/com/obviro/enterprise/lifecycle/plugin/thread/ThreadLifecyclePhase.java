// Stand-in for the host platform: the phases of a service thread.
package com.obviro.enterprise.lifecycle.plugin.thread;

public enum ThreadLifecyclePhase {
    STARTED, STOPPED
}
