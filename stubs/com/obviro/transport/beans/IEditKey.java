// Stand-in for the host platform: the key of an object being edited by a client (its session,
// domain and OID); an object edited inside another one has a key within its parent's key.
package com.obviro.transport.beans;

import java.io.Serializable;
import java.util.List;

public interface IEditKey extends Serializable {

    String getOID();

    boolean hasContainedKeys();

    List<IEditKey> getContainedKeys();

    /** Lists a key within this one (once). */
    void addContainedKey(IEditKey key);
}
