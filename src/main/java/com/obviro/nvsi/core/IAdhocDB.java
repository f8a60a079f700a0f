/*
 * Declares lookups that answer raw SQL with rows as maps, an entity type's filters and bean
 * description, and functional permissions for the caller, a user id or a user name.
 */
package com.obviro.nvsi.core;

import com.obviro.core.config.annotations.Service;
import com.obviro.nvsi.transport.FunctionalPerm;
import com.obviro.transport.beans.BeanInfo;
import com.obviro.transport.filter.Filter;
import java.util.List;
import java.util.Map;

/**
 * Runs the caller's SQL on the server's database, and answers entity definitions and the
 * caller's permissions.
 */
@Service("com.obviro.nvs.core.AdhocDBImpl")
public interface IAdhocDB {

    List<Map> query(String sql);

    /**
     * Takes the same SQL as query plus an int limit on the rows returned.
     */
    List<Map> queryWithLimit(String sql, int limit);

    Map<String, Filter> getFiltersForEntity(String entityType);

    List<FunctionalPerm> getRCPermissions();

    List<FunctionalPerm> getRCPermissions(long userId);

    List<FunctionalPerm> getRCPermissionsForUser(String userName);

    BeanInfo getBeanInfo(String entityType, String... attributes);
}
