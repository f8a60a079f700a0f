// Stand-in for the host platform: the object store client. One store, kept in memory, serves the
// whole JVM: objects are kept by OID; a committed object is stored as a copy and every read
// hands out a copy, so a change counts only once it is committed. A query by OID or by attribute
// values that finds nothing throws OWBOMNotFoundException.

package com.obviro.core.bom;

import com.obviro.core.jdbchelper.OWJDBCUtility;
import com.obviro.runtime.IOWBean;
import com.obviro.runtime.OWBaseBean;
import com.obviro.runtime.OWBean;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class OWBOMEJBOptimisticClient implements IOWBOMClient {
    private static final OWBOMEJBOptimisticClient CLIENT = new OWBOMEJBOptimisticClient();

    private final Map<String, IOWBean> objects = new LinkedHashMap<String, IOWBean>();

    public static OWBOMEJBOptimisticClient getBOMClient() {
        return CLIENT;
    }

    /** The stored object with this OID, or null. */
    IOWBean find(String oid) {
        synchronized (objects) {
            return objects.get(oid);
        }
    }

    private List<IOWBean> select(OWBOMQuery query) {
        List<IOWBean> found = new ArrayList<IOWBean>();
        synchronized (objects) {
            for (IOWBean bean : objects.values()) {
                if (query.accepts(bean)) {
                    found.add(copy(bean));
                }
            }
        }
        if (found.isEmpty() && (query instanceof OWBOMQueryByOWOID || query instanceof OWBOMQueryByAttribs)) {

            throw new OWBOMNotFoundException("No object with OID " + query);
        }
        return found;
    }

    private static IOWBean copy(IOWBean bean) {
        return bean instanceof OWBaseBean ? (IOWBean) ((OWBaseBean) bean).clone() : bean;
    }

    @Override
    public OWBOMRequest getObject(OWBOMQuery query) {
        return new OWBOMRequest(select(query));
    }

    @Override
    public OWBOMRequest getObjects(OWBOMQuery query) {
        return new OWBOMRequest(select(query));
    }

    @Override
    public Vector<IOWBean> getObjectsEnumeration(OWBOMQuery query) {
        return new Vector<IOWBean>(select(query));
    }

    /** One map: "mapHandle" to the OIDs found, and each attribute to its values, in that order. */
    @Override
    public OWBOMRequest getObjectsAttributes(OWBOMQuery query, Vector<String> attributes) {
        Map<String, List<Object>> columns = new LinkedHashMap<String, List<Object>>();
        columns.put("mapHandle", new ArrayList<Object>());
        for (String attribute : attributes) {
            columns.put(attribute, new ArrayList<Object>());
        }
        for (IOWBean bean : select(query)) {
            columns.get("mapHandle").add(bean.getHandle().getOID());
            for (String attribute : attributes) {
                columns.get(attribute).add(bean.readProperty(attribute));
            }
        }
        return new OWBOMRequest(Collections.singletonList(columns));
    }

    @Override
    public int getCount(OWBOMQuery query) {
        int count = 0;
        synchronized (objects) {
            for (IOWBean bean : objects.values()) {
                if (query.accepts(bean)) {
                    count++;
                }
            }
        }
        return count;
    }

    @Override
    public void getObjectForUpdate(IOWBean bean) {
        if (find(bean.getHandle().getOID()) == null) {
            throw new OWBOMNotFoundException("No object with OID " + bean.getHandle());
        }
    }

    @Override
    public void commitObject(IOWBean bean) {
        commitObjects(Collections.singletonList(bean), Collections.<IOWBean>emptyList());
    }

    @Override
    public void commitObjects(Collection<? extends IOWBean> beans) {
        commitObjects(beans, Collections.<IOWBean>emptyList());
    }

    @Override
    public void commitObjects(Collection<? extends IOWBean> commits, Collection<? extends IOWBean> deletes) {
        synchronized (objects) {
            for (IOWBean bean : commits) {
                if (bean instanceof OWBean) {
                    ((OWBean) bean).setNewInstance(false);
                }
                objects.put(bean.getHandle().getOID(), copy(bean));
                if (bean instanceof OWBean) {
                    ((OWBean) bean).committed(false);
                }
            }
            for (IOWBean bean : deletes) {
                IOWBean removed = objects.remove(bean.getHandle().getOID());
                if (removed instanceof OWBean) {
                    ((OWBean) removed).committed(true);
                }
            }
        }
    }

    @Override
    public void deleteObjects(Collection<? extends IOWBean> beans) {
        commitObjects(Collections.<IOWBean>emptyList(), beans);
    }

    /** Commits take effect at once, so nothing is left to commit. */
    @Override
    public void commitAll() {
    }

    @Override
    public void executePassThruQuery(OWBOMPassThruQuery query) {
        try (Connection connection = OWJDBCUtility.getConnection();
                Statement statement = connection.createStatement()) {
            statement.execute(query.getSQL());
        } catch (SQLException e) {
            throw new OWBOMAPIException(e.getMessage());
        }
    }
}
