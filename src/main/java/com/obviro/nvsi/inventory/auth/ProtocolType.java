/*
 * Lists the two web protocols and resolves one from its exact constant name.
 */
package com.obviro.nvsi.inventory.auth;

public enum ProtocolType {
    HTTP, HTTPS;

    public String type() {
        return null;
    }

    /** The protocol of this name; IllegalArgumentException for an unknown one. */
    public static ProtocolType resolve(String name) {
        return valueOf(name);
    }
}

