// Stand-in for the host platform: an entity bean whose attribute values can be read by name.
package com.obviro.transport.beans;

public interface IBeanEntity {

    <T> T getValue(String attributeName);
}
