// Stand-in for the host platform: PermittedAction.
package com.obviro.core.security;

public enum PermittedAction {
    ADD, DELETE, EXECUTE, READ, WRITE
}
