// Stand-in for the host platform: ContainerContextHelper.
package com.obviro.redcell.inventory.container;


import com.obviro.redcell.container.context.IDataContext;
public class ContainerContextHelper {

    public Object getContextFilter(IDataContext dataCtx, String entityTypeToGet) {
        return null;
    }
}
