/*
 * Builds the text key that names one view of a client session, made from the session id, a view id
 * and any further ids. Instances come only from get, because the constructor is private.
 */
package com.obviro.nvsi.inventory.context;

import com.obviro.transport.messaging.RemoteContext;
import java.io.Serializable;

public class ContextKey implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String sessionId;
    private final String viewId;
    private final Object[] ids;

    private ContextKey(String sessionId, String viewId, Object[] ids) {
        this.sessionId = sessionId;
        this.viewId = viewId;
        this.ids = ids;
    }

    /** The key of a view of the caller's session, for the given ids. */
    public static ContextKey get(RemoteContext context, String viewId, Object... ids) {
        // A null context gives a null session id, which generateKey writes as the text "null".
        return new ContextKey(context == null ? null : context.getSessionId(), viewId, ids);
    }

    /** The key as text: "session:view:id1,id2". */
    public String generateKey() {
        StringBuilder key = new StringBuilder().append(sessionId).append(':').append(viewId).append(':');
        // With no ids, or with a null array, the key ends at the second colon, as in "s1:v:".
        if (ids != null) {
            for (int i = 0; i < ids.length; i++) {
                // Each id is written by StringBuilder.append, and a comma goes before every id but
                // the first. For example, session "s1", view "v" and ids 7 and "a" give
                // "s1:v:7,a".
                key.append(i == 0 ? "" : ",").append(ids[i]);
            }
        }
        return key.toString();
    }
}

