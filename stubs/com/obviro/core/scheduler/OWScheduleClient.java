// Stand-in for the host platform: the scheduler's client; reads the items that ScheduleUtil keeps
// in the object store.
package com.obviro.core.scheduler;

import com.obviro.common.utility.BOMUtil;
import com.obviro.common.utility.OWOID;
import com.obviro.core.bom.OWBOMEJBOptimisticClient;
import com.obviro.oware.core.scheduler.OWScheduleItemBean;
import com.obviro.runtime.IOWEvent;
import com.obviro.runtime.OWSoapFactory;

public class OWScheduleClient {

    /** The item with this OID; OWScheduleException when there is none. */
    public OWScheduleItem getItem(OWOID oid) {
        OWScheduleItemBean bean;
        try {
            bean = BOMUtil.result(OWBOMEJBOptimisticClient.getBOMClient(), OWScheduleItemBean.class, oid.getOID());
        } catch (RuntimeException e) {
            bean = null;
        }
        if (bean == null) {
            throw new OWScheduleException("No schedule item with OID " + oid);
        }
        IOWEvent event = bean.getEventXML() == null ? null : (IOWEvent) OWSoapFactory.getObjectFromXML(bean.getEventXML());
        return new OWScheduleItem(bean.getCategory(), bean.getEJBName(), event);
    }
}
