/*
 * Has a single constant, so any non-null member type is STATIC.
 */
package com.obviro.nvsi.container;

/** How an object is a member of a container: STATIC when added by hand. */
public enum MemberType {
    STATIC
}
