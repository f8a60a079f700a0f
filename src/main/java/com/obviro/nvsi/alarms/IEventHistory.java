/*
 * Reads back a stored notification. getBindingsMap returns the bindings of one history entry as a
 * map of strings, and HISTORY_SUMMARY names the attributes that a list of history shows.
 */
package com.obviro.nvsi.alarms;

import com.obviro.core.config.annotations.Service;

import java.util.Map;

@Service("com.obviro.nvs.alarms.EventHistoryImpl")
public interface IEventHistory {

    /** The attributes of a history entry that a list of history shows. */
    String[] HISTORY_SUMMARY = { "RC_NotificationHistory_TypeOID", "RC_NotificationHistory_RecvTime" };

    Map<String, String> getBindingsMap(String historyOID);
}

