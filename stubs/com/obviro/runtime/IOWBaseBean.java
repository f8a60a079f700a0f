// Stand-in for the host platform: a bean whose properties can be read and stored by name
// (see OWBaseBean for how).
package com.obviro.runtime;

public interface IOWBaseBean {
    default Object readProperty(String name) {
        return OWBaseBean.read(this, name);
    }

    default void storeProperty(String name, Object value) {
        OWBaseBean.store(this, name, value);
    }
}
