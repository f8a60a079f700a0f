/*
 * Gives remote callers direct database access and metadata lookups. Raw SQL runs against the
 * shared JDBC data source, while entity filters, bean and attribute definitions, user ids and
 * functional permissions come from their utility classes. Each method is a thin pass-through that
 * keeps no state between calls.
 */
package com.obviro.nvs.core;

import com.obviro.common.utility.OWLog4JUtil;
import com.obviro.core.jdbcbom.OWJDBCConnection;
import com.obviro.legacy.redcell.core.usersys.RCUserUtil;
import com.obviro.nvs.inventory.dsi.DSIDefinitionUtil;
import com.obviro.nvs.inventory.filter.EntityTypeFiltersAdapter;
import com.obviro.nvsi.core.IAdhocDB;
import com.obviro.nvsi.transport.FunctionalPerm;
import com.obviro.transport.beans.AttributeInfo;
import com.obviro.transport.beans.BeanInfo;
import com.obviro.transport.beans.IBeanInfoResolver;
import com.obviro.transport.filter.Filter;
import com.google.common.collect.Lists;
import com.rendion.ajl.DB;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class AdhocDBImpl implements IAdhocDB, IBeanInfoResolver {
    @Override
    public List<Map> query(String sql) {
        // -1 means no row limit, because queryWithLimit applies a limit only when it is above -1.
        return queryWithLimit(sql, -1);
    }

    @Override
    public List<Map> queryWithLimit(String sql, int limit) {
        try{
            DB db = new DB( OWJDBCConnection.getDataSource() );
            // A limit of 0 or more sets both the row limit and the fetch size; 50 reads at most 50
            // rows with a fetch size of 50. A limit of 0 is applied as given, not treated as
            // unlimited.
            if( limit > -1 ) {
                db.setLimit( limit );
                db.setFetchSize( limit );
            }
            // A new DB wrapper is built on each call, so no limit carries over between queries.
            DB.Result result = db.query( sql );
            return result.unwrapAll();
        }catch( RuntimeException re ){
            OWLog4JUtil.getLogger( AdhocDBImpl.class ).error( "Error executing query for SQL: " + sql );
            throw re;
        }
    }

    @Override
    public Map<String, Filter> getFiltersForEntity( String entityType ){
        return EntityTypeFiltersAdapter.getDefaultFilters(entityType);
    }

    public List<String> getRCUserList( ) {
        List<String> _list = new ArrayList<String>();
        Vector _users = RCUserUtil.filterUsers("UserId", "");
        // A null or empty user set gives an empty list, never null.
        if( _users != null && _users.size() > 0 ){
            String _userId = null;
            Enumeration _enum = _users.elements();
            while( _enum.hasMoreElements() ) {
                // Each entry is a Hashtable and only its UserId value is kept, so an entry without
                // that key adds null.
                _userId = (String)((Hashtable) _enum.nextElement()).get("UserId");
                _list.add(_userId);
            }  
        }
        return _list;
    }

    public BeanInfo getBeanInfo( String entityType ) {
        return DSIDefinitionUtil.getDefinition(entityType);
    }

    public Map<String, AttributeInfo> getAttributeDefinitions( String entityType, List<String> attributes ){
        return DSIDefinitionUtil.getAttributeDefinitions(entityType, attributes);
    }

    public Map<String,BeanInfo> getBeanInfos( List<String> entityTypes ) {
        Map<String, BeanInfo> ret = new HashMap<String, BeanInfo>();
        BeanInfo bi;
        for( String s : entityTypes ){
            bi = DSIDefinitionUtil.getDefinition( s );
            // Types with no definition are left out, and a repeated type overwrites its own key,
            // so the map can be smaller than the input list.
            if( bi != null ) ret.put( s, bi );
        }
        return ret;
    }
    
    @Override
    public List<FunctionalPerm> getRCPermissions() {
        return PermissionUtil.getCurrentUser();
    }

    @Override
    public List<FunctionalPerm> getRCPermissions( long userId ) {
        return PermissionUtil.getUserId( userId );
    }

    @Override
    public List<FunctionalPerm> getRCPermissionsForUser( String userName ) {
        return PermissionUtil.getUser( userName );
    }

    @Override
    public BeanInfo getBeanInfo( String entityType, String ... attributes ) {
        // A null or empty attribute array returns the full definition. Otherwise only the named
        // attributes are requested.
        if( attributes == null || attributes.length < 1 )
            return DSIDefinitionUtil.getDefinition(entityType);
        else
            return DSIDefinitionUtil.getDefinition(entityType, Lists.newArrayList( attributes ));
    }


}
