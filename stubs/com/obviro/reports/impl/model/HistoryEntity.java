// Stand-in for the host platform: a past run of a report (entity type RPReportRun), kept in the inventory: the report's id and when it ran.
package com.obviro.reports.impl.model;

import com.obviro.core.buscomp.datatransport.OWBCDTAttribute;
import com.obviro.redcell.inventory.base.AbstractBaseDomainObject;
import com.obviro.redcell.inventory.base.InvBaseObject;
import com.obviro.transport.attributes.DataType;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

public class HistoryEntity extends AbstractBaseDomainObject {

    public static final String ENTITY_TYPE = "RPReportRun";

    public static final String REPORT_ID = HistoryEntity.class.getName() + "_reportId";

    public static final String RUNDATE = HistoryEntity.class.getName() + "_rundate";

    private static final AtomicLong NEXT_ID = new AtomicLong(1);

    public HistoryEntity() {
    }

    /** A new run of the report, with the next id ("RPReportRun::<id>"). */
    public HistoryEntity(Long reportId, Date rundate) {
        init(new InvBaseObject(ENTITY_TYPE, oid(NEXT_ID.getAndIncrement()), attributes(reportId, rundate)));
    }

    /** A run that is not given its values still has its report id and run date, of their types. */
    @Override
    public void init(InvBaseObject data) {
        super.init(data.getAttributeNames().isEmpty() ? new InvBaseObject(ENTITY_TYPE, data.getOID(), attributes(null, null)) : data);
    }

    private static List<OWBCDTAttribute> attributes(Long reportId, Date rundate) {
        return Arrays.asList(new OWBCDTAttribute(REPORT_ID, DataType.LONG, reportId),
                new OWBCDTAttribute(RUNDATE, DataType.DATE, rundate));
    }

    public static String oid(long id) {
        return ENTITY_TYPE + "::" + id;
    }
}
