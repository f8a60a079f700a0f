// Stand-in for the host platform: the legacy message catalog query.
package com.obviro.legacy.redcell.common.util;

import com.obviro.core.message.OWMSGQuery;

public class RCMessageQuery {

    /** The message's text (see OWMSGQuery) with the substitution. */
    public static String getStringWithSubstitution(String category, long number, String substitution) {
        return OWMSGQuery.fetchMessageWithSubstitution(category, number, substitution);
    }
}
