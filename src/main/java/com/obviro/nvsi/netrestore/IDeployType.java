/*
 * Pairs each deploy type with a fixed int code kept in the public final field type: IMAGE has 0
 * and CONFIGLET has 1.
 */
package com.obviro.nvsi.netrestore;

/**
 * What an OS image archive deploys: an image, or a configlet (a script).
 */
public enum IDeployType {
    IMAGE(0), CONFIGLET(1);

    /** The archive's stored deploy type. */
    public final int type;

    IDeployType(int type) {
        this.type = type;
    }
}
