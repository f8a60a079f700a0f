// Stand-in for the host platform: an attribute value of an inventory object.
package com.obviro.core.buscomp.interfaces;

public interface IOWBCDTAttribute {

    String getName();

    Object getValue();
}
