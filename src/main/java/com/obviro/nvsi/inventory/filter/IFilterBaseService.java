/*
 * Declares the filter operations that are not tied to an entity type: lookup by oid, listing the
 * available filters or one user's filters, save, delete and name validation. Only getFilterByOid
 * returns a bare Filter rather than a wrapper.
 */
package com.obviro.nvsi.inventory.filter;

import com.obviro.core.config.annotations.Service;
import com.obviro.nvsi.transport.ReturnParams;
import com.obviro.nvsi.transport.SimpleModelParams;
import com.obviro.nvsi.transport.ValidationParams;
import com.obviro.transport.filter.Filter;

@Service("com.obviro.nvs.inventory.filter.FilterServiceImpl")
public interface IFilterBaseService {

    Filter getFilterByOid(String filterOID);

    SimpleModelParams<Filter> findAvailable();

    SimpleModelParams<Filter> findByUser(String userName);

    ReturnParams saveFilter(Filter filter);

    ReturnParams deleteFilter(String filterId);

    ValidationParams validateFilterName(String filterName);
}
