/*
 * Adds lookups by entity type to IFilterBaseService: a default filter per type, one user's filters
 * of a single type, and getFilterBySAssociationResults. Both interfaces carry the same @Service
 * name.
 */
package com.obviro.nvsi.inventory.filter;

import com.obviro.core.config.annotations.Service;
import com.obviro.nvsi.transport.SimpleModelParams;
import com.obviro.transport.filter.Filter;

@Service("com.obviro.nvs.inventory.filter.FilterServiceImpl")
public interface IFilterService extends IFilterBaseService {

    Filter getDefaultFilter(String entityType);

    SimpleModelParams<Filter> findByUserAndType(String userName, String entityType);

    Filter getFilterBySAssociationResults(String entityId, String targetEntityType);
}
