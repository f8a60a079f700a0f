// Stand-in for the host platform: the scopes of a service thread.
package com.obviro.enterprise.lifecycle.plugin.thread;

public enum ThreadScope {
    SERVICE
}
