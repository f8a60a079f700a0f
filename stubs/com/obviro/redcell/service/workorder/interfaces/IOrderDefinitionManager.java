// Stand-in for the host platform: IOrderDefinitionManager.
package com.obviro.redcell.service.workorder.interfaces;


import com.obviro.rest.studio.order.api.OrderDefinition;
public interface IOrderDefinitionManager {

    OrderDefinition getDefinition(String oid);
}
