// Stand-in for the host platform: ContextHelperFactory.
package com.obviro.redcell.inventory.context;


import com.obviro.redcell.container.context.IDataContext;
public class ContextHelperFactory {

    public static boolean isContextHelperRegistered(String entityType) {
        return false;
    }

    public static Object getContextHelper(String entityTypeToGet, IDataContext dataCtx, Object userOid) {
        return null;
    }
}
