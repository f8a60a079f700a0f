// Stand-in for the host platform: helpers for the names of bean attributes.
package com.obviro.transport.beans;

public class BeanAttributes {

    /** The name with every character that is not a letter, digit or underscore made "_". */
    public static String toSafeName(String attrName) {
        return attrName == null ? null : attrName.replaceAll("\\W", "_");
    }
}
