/*
 * Holds constant attribute name lists used with link data.
 */
package com.obviro.nvsi.inventory.link;

public interface ILinkDefs {

    /** The attributes of the ports that VLAN port data shows. */
    String[] PORT_ATRIBUTES = { "Port_Name", "Port_Description" };
}
