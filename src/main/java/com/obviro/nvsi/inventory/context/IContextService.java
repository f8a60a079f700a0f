/*
 * Declares how a client registers, creates and updates web contexts, each named by an entity type,
 * a view id and extra ids.
 */
package com.obviro.nvsi.inventory.context;

import com.obviro.core.config.annotations.Service;

@Service("com.obviro.nvs.inventory.context.ContextServiceImpl")
public interface IContextService {

    IWebContext registerContext(String entityType, String viewId, Object... ids);

    void updateContext(IWebContext context);

    IWebContext createContext(String entityType, String entityId, String viewId, Object... ids);
}
