// Stand-in for the host platform: the principal that names a user in a subject.
package com.obviro.extensions;

import java.io.Serializable;
import java.security.Principal;
import java.util.Objects;

public class OWUserPrincipal implements Principal, Serializable {
    private static final long serialVersionUID = 1L;

    private final String name;

    public OWUserPrincipal(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof OWUserPrincipal && Objects.equals(((OWUserPrincipal) o).name, name);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(name);
    }
}
