/*
 * Names the four kinds of node a MIB tree shows.
 */
package com.obviro.nvsi.mib;

public enum MibTreeNodeType {
    OBJECT_GROUP_NODE, OBJECT_NODE, TEXTUAL_NODE, TRAP_NODE
}
