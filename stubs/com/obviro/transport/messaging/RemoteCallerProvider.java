// Stand-in for the host platform: RemoteCallerProvider.
package com.obviro.transport.messaging;

import javax.security.auth.Subject;
import java.io.Serializable;

public class RemoteCallerProvider implements Serializable {
    private static final long serialVersionUID = 1L;

    public static void removeCallerFromCurrentSubject() {
    }

    public static void associateCallerToSubject(Subject s, RemoteContext context) {
    }
}
