/*
 * Turns the variable bindings of a notification history entry into a map from variable names to
 * string values, fetching the variables and their values through the notification helpers.
 */
package com.obviro.nvs.alarms;

import com.obviro.nvsi.alarms.IEventHistory;
import com.obviro.redcell.notifications.NotificationBindingHelper;
import com.obviro.redcell.notifications.NotificationUtil;
import com.obviro.redcell.rci.notifications.INotificationVariable;
import com.google.common.collect.Maps;

import java.util.Arrays;
import java.util.Map;

public class EventHistoryImpl implements IEventHistory 
{
    
    public EventHistoryImpl() 
    {
    }

    /**
     * Returns null if no variables or no binding values are found for the history OID, or if any
     * step throws; otherwise it returns a possibly empty map.
     */
    public Map<String, String> getBindingsMap(String historyOID) 
    {
        Map<String, String> bindingsMap = null;
        
        try 
        {
            INotificationVariable[] vars = NotificationBindingHelper.getNotificationHistoryVariables(historyOID);
            if (vars == null)
                return bindingsMap;
            
            Map<String, Object> bindingValuesMap = NotificationUtil.createBindingValuesMap(historyOID, Arrays.asList(vars));
            Map<String, String> names = NotificationUtil.getVariableNames(vars);
            
            if (bindingValuesMap == null)
                return bindingsMap;
            
            // Now convert the map values from object to string
            bindingsMap = Maps.newHashMap();
            
            // If two OIDs resolve to the same name, the one iterated later overwrites the earlier
            // entry.
            for (String oid : bindingValuesMap.keySet())
            {
                // If the binding value does have a name, use it
                String name = (names != null) && names.containsKey(oid) ? names.get(oid) : oid;
                // String.valueOf turns a null binding value into the text "null" instead of
                // failing.
                bindingsMap.put(name, String.valueOf(bindingValuesMap.get(oid)));
            }
        }
        catch (Exception e) 
        {
            e.printStackTrace();
            return null;
        }
        
        return bindingsMap;
    }

}
