/*
 * Keeps a process-wide cache of data contexts keyed by string, where an entry expires after a
 * configurable number of minutes without access. registerContext stores a new WebContext under a
 * key. updateContext and getContextItems fetch a context by key through getContext, then either
 * change its selection or work out entity ids from it. The cache is static, so every instance sees
 * the same entries.
 */
package com.obviro.nvs.core;

import com.obviro.common.binder.Factory;
import com.obviro.common.collections.ExpiringMap;
import com.obviro.core.usermanagement.IUserService;
import com.obviro.nvsi.inventory.context.ContextKey;
import com.obviro.nvsi.inventory.context.IContextDefs;
import com.obviro.nvsi.inventory.context.IWebContext;
import com.obviro.nvsi.inventory.context.WebContext;
import com.obviro.redcell.container.context.IContextHelper;
import com.obviro.redcell.container.context.IDataContext;
import com.obviro.redcell.inventory.container.ContainerContextHelper;
import com.obviro.redcell.inventory.context.ContextHelperFactory;
import com.obviro.redcell.rci.inventory.base.InvFilterSetCriteriaNPC;
import com.obviro.transport.messaging.RemoteContext;
import com.google.common.collect.Lists;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.Logger;

public class NVContextManager implements IContextDefs {

	static Logger LOG = Logger.getLogger(NVContextManager.class);

    /**
     * 360 minutes is the fallback; the static block below replaces it when the system property
     * parses.
     */
    private static Long duration = 360l;

    private static final Map<String, IDataContext> rootContextCache;
    static {
        try {
            // The property value is trimmed before parsing, so "120" and " 120 " both give 120
            // minutes. A non-numeric value leaves duration at 360 and logs an error.
            String durationStr = System.getProperty("redcell.context.timeout.expiration", "360").trim();
            duration = Long.valueOf(durationStr);
        } catch (Throwable t) {
            LOG.error("Unable to parse context timeout property \"redcell.context.timeout.expiration\". Make sure it is a valid number and has no spaces. Setting to default of 360.");
        }

        // The ACCESSED policy restarts an entry's timer on each access, so only a context left
        // untouched for the full duration is dropped. The map is built once at class load, so
        // later changes to the property have no effect.
        rootContextCache = ExpiringMap.builder().expirationPolicy(ExpiringMap.ExpirationPolicy.ACCESSED).expiration(duration, TimeUnit.MINUTES).build();
    }


    
	/**
	 * The constructor is package-private; NVBridgeManager in this package creates the shared
	 * instance.
	 */
	NVContextManager() {
	}

	public IWebContext registerContext(String key) {
		// Registering a key that already exists replaces the earlier context. The raw Map cast
		// below removes the compile-time check that the value is an IDataContext.
		IWebContext webContext = new WebContext(key);
		
		((Map) rootContextCache).put(key, webContext);

		return webContext;
	}
	
    public ContextKey getContextKey(RemoteContext context, String viewId, Object... id) {
    	return ContextKey.get(context, viewId, id);
    }
	
	public void updateContext(IWebContext webContext) {
		if (webContext == null) {
			return;
		}
		IDataContext context = getContext(webContext.getContextKey());
		if (context != null) {
			// The data context takes the web context's entity type and its selected id: an empty
			// list when the id is null, otherwise a one-element list.
			context.setContext(webContext.getEntityType(), (webContext.getId() == null ? Lists.<String>newArrayList() : Lists.<String> newArrayList( webContext.getId())));
		}
	}	
	
	public <T extends IContextHelper> List<String> getContextItems(String ctx, String entityTypeToGet) {
		List<String> entityIds = Lists.newArrayList();
		
		IDataContext dataCtx = getContext(ctx);
		
		// Assign results from the data context.
		if (dataCtx != null) {
		    String entityType = dataCtx.getEntityType();

		    try {
		        // The branch depends on the stored context's entity type. A null entity type
		        // throws here, the catch swallows it, and the method returns an empty list.
		        if (entityType.equals("EquipmentManager")) {
		            entityIds = dataCtx.getContextItems();
		        } else if (entityType.equals("Container")) {
		            ContainerContextHelper containerHelper = new ContainerContextHelper();
		            // The container helper builds a filter for the requested entity type; its
		            // value set supplies the ids.
		            InvFilterSetCriteriaNPC criteria = (InvFilterSetCriteriaNPC) containerHelper.getContextFilter(dataCtx, entityTypeToGet);
		            Set<String> oids = criteria.getValueSet();

		            entityIds.addAll(oids);
		        } else {
    		        // The check is on the context's own entity type, but the helper is built for
    		        // entityTypeToGet and scoped to the current user's oid.
    		        if (ContextHelperFactory.isContextHelperRegistered(entityType)) {
                        T helper = (T) ContextHelperFactory.getContextHelper(entityTypeToGet, dataCtx,
                                Factory.getInstance(IUserService.class).findOidForCurrentUser());
                        
                        InvFilterSetCriteriaNPC criteria = (InvFilterSetCriteriaNPC) helper.getContextFilter();

                        Set<String> oids = criteria.getValueSet();

                        entityIds.addAll(oids);
    		        }		            
		        }
		    } catch (Exception e) {
		        // on failure, return whatever has been collected so far
		    }
		}	
		
		// The list is empty when the key is unknown or expired, or when the context yields
		// nothing.
		return entityIds;
	}

	public IDataContext getContext(String contextKey) {
	    // Unknown or expired keys give null, and every caller in this class checks for null before
	    // using the result.
	    if (!rootContextCache.containsKey(contextKey)) {
	        return null;
	    } else {
            return rootContextCache.get(contextKey);
	    }
	}
}
