// Stand-in for the host platform: publishes thread lifecycle phases to the listeners bound in
// the Factory. Nothing in this application binds one.
package com.obviro.enterprise.lifecycle.internal;

import com.obviro.common.binder.Factory;
import com.obviro.common.binder.IBinding;
import com.obviro.enterprise.lifecycle.plugin.thread.IThreadLifecycleListener;
import com.obviro.enterprise.lifecycle.plugin.thread.ThreadLifecyclePhase;
import com.obviro.enterprise.lifecycle.plugin.thread.ThreadScope;

public final class LifecycleRegistry {
    private LifecycleRegistry() {
    }

    public static void publish(Class<IThreadLifecycleListener> type, ThreadLifecyclePhase phase, ThreadScope scope) {
        for (IBinding<IThreadLifecycleListener> binding : Factory.findBindingsByType(type)) {
            Factory.getNamedInstance(type, binding.getKey().getName()).onPhase(phase, scope);
        }
    }
}
