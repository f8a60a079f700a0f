// Stand-in for the host platform: the security API.
package com.obviro.core.security;

import java.security.AccessController;

import javax.security.auth.Subject;

public class OWSecurityAPI {

    /** The subject that the current code runs as, or null. */
    @SuppressWarnings("removal")
    public static Subject getContextSubject() {
        return Subject.getSubject(AccessController.getContext());
    }
}
