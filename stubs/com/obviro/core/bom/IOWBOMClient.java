// Stand-in for the host platform: the client of the object store (BOM).
package com.obviro.core.bom;

import com.obviro.runtime.IOWBean;

import java.util.Collection;
import java.util.Vector;

public interface IOWBOMClient {
    OWBOMRequest getObject(OWBOMQuery query);

    OWBOMRequest getObjects(OWBOMQuery query);

    Vector<IOWBean> getObjectsEnumeration(OWBOMQuery query);

    OWBOMRequest getObjectsAttributes(OWBOMQuery query, Vector<String> attributes);

    int getCount(OWBOMQuery query);

    void getObjectForUpdate(IOWBean bean);

    void commitObject(IOWBean bean);

    void commitObjects(Collection<? extends IOWBean> beans);

    void commitObjects(Collection<? extends IOWBean> commits, Collection<? extends IOWBean> deletes);

    void deleteObjects(Collection<? extends IOWBean> beans);

    void commitAll();

    void executePassThruQuery(OWBOMPassThruQuery query);
}
