// Stand-in for the host platform: the kinds of attributes of an entity definition.
package com.obviro.rest.inventory.api;

public enum AttributeDataType {
    VALUE, REFERENCE
}
