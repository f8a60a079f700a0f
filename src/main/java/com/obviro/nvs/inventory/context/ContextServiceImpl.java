/*
 * Builds and maintains web contexts through the bridge's context manager. A key is derived from
 * the injected remote context, a view id and extra ids, then registered to get an IWebContext.
 * createContext fills in the new context's entity type and id and sends it through updateContext,
 * which puts DUMMY_OID in place of a null id before handing the context to the manager.
 */
package com.obviro.nvs.inventory.context;

import com.obviro.common.binder.Inject;
import com.obviro.common.utility.OWLog4JUtil;
import com.obviro.nvs.core.NVBridgeManager;
import com.obviro.nvsi.inventory.context.ContextKey;
import com.obviro.nvsi.inventory.context.IContextService;
import com.obviro.nvsi.inventory.context.IWebContext;
import com.obviro.transport.messaging.RemoteContext;

import org.apache.log4j.Logger;

public class ContextServiceImpl implements IContextService {

  static Logger log = OWLog4JUtil.getLogger(ContextServiceImpl.class);
  final static String DUMMY_OID = "DUMMYOID";
  
  @Inject
  RemoteContext context;  
  
  @Override  
  public IWebContext registerContext(String entityType, String viewId, Object...ids) {
    ContextKey key = NVBridgeManager.getContextManager().getContextKey(context, viewId, ids);
    return NVBridgeManager.getContextManager().registerContext(key.generateKey());
  }

  @Override
  public void updateContext(IWebContext context) {
    if (context != null && context.getId() == null) {
      context.setId(DUMMY_OID);
    }
    NVBridgeManager.getContextManager().updateContext(context);
  }

  @Override
  public IWebContext createContext(String entityType, String entityId, String viewId, Object...ids) {
    ContextKey key = NVBridgeManager.getContextManager().getContextKey(context, viewId, ids);
    IWebContext newContext = NVBridgeManager.getContextManager().registerContext(key.generateKey());
    newContext.setEntityType(entityType);
    newContext.setId(entityId);
    // A null entityId set just above is replaced with DUMMY_OID by updateContext before the
    // manager sees it.
    updateContext(newContext);
    return newContext;
  }
}
