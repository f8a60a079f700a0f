// Stand-in for the host platform: a listener of service thread starts and stops.
package com.obviro.enterprise.lifecycle.plugin.thread;

public interface IThreadLifecycleListener {
    void onPhase(ThreadLifecyclePhase phase, ThreadScope scope);
}
