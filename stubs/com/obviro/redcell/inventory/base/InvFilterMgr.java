// Stand-in for the host platform: stores inventory filters in the object store (InvFilterData,
// with their criteria flattened into rows) and reads them back.
package com.obviro.redcell.inventory.base;

import com.obviro.common.binder.Factory;
import com.obviro.common.utility.BOMUtil;
import com.obviro.common.utility.OWOID;
import com.obviro.core.bom.IOWBOMClient;
import com.obviro.core.bom.OWBOMNotFoundException;
import com.obviro.redcell.rci.inventory.base.ComparativeOperator;
import com.obviro.redcell.rci.inventory.base.ConcatOperator;
import com.obviro.redcell.rci.inventory.base.IInvFilterMgr51;
import com.obviro.redcell.rci.inventory.base.InvAttributeNPC;
import com.obviro.redcell.rci.inventory.base.InvFilterCriteriaBaseNPC;
import com.obviro.redcell.rci.inventory.base.InvFilterCriteriaGroupNPC;
import com.obviro.redcell.rci.inventory.base.InvFilterCriteriaNPC;
import com.obviro.redcell.rci.inventory.base.InvFilterDateRelativeCriteriaNPC;
import com.obviro.redcell.rci.inventory.base.InvFilterInvGroupCriteriaNPC;
import com.obviro.redcell.rci.inventory.base.InvFilterNPC;
import com.obviro.redcell.rci.inventory.base.InvFilterRangeCriteriaNPC;
import com.obviro.redcell.rci.inventory.base.InvFilterReferenceCriteriaNPC;
import com.obviro.redcell.rci.inventory.base.InvFilterSetCriteriaNPC;
import com.obviro.runtime.OWSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InvFilterMgr implements IInvFilterMgr51 {

    private static IOWBOMClient bom() {
        return Factory.getInstance(IOWBOMClient.class);
    }

    @Override
    public void saveFilter(InvFilterNPC filter) {
        InvFilterData data = null;
        if (filter.getFilterOID() != null) {
            try {
                data = BOMUtil.result(bom(), InvFilterData.class, filter.getFilterOID());
            } catch (OWBOMNotFoundException e) {
                data = null;
            }
        }
        if (data == null) {
            data = new InvFilterData();
        }
        data.setName(filter.getName());
        data.setEntityType(filter.getEntityType() == null ? null : filter.getEntityType().getInvEntityType());
        data.setUserName(filter.getUserName());
        data.setKey(filter.getFilterKey());
        data.setDescription(filter.getDescription());
        data.setDefault(filter.getDefault());
        data.setShared((Boolean) filter.getProperty("Shared"));
        data.setProperties(filter.getProperties());
        data.setOrderBy(filter.getOrderBy());
        data.setOrderDescending(filter.isOrderDescending());
        data.setOrderByProperties(filter.getOrderByProperties());
        List<InvFilterCriteriaData> rows = new ArrayList<InvFilterCriteriaData>();
        flatten(filter.getFilterCriteria(), 0, rows, new int[] { 0 });
        data.setCriteria(rows);
        bom().commitObject(data);
        filter.setFilterOID(data.getHandle().getOID());
    }

    @Override
    public void deleteFilter(OWOID filterOid) {
        BOMUtil.delete(bom(), filterOid.getOID());
    }

    /** The stored filter; null when there is none. */
    @Override
    public InvFilterNPC getFilter(OWOID filterOid) {
        InvFilterData data;
        try {
            data = BOMUtil.result(bom(), InvFilterData.class, filterOid.getOID());
        } catch (OWBOMNotFoundException e) {
            return null;
        }
        if (data == null) {
            return null;
        }
        DSInvDataMgr defs = new DSInvDataMgr();
        InvFilterNPC filter = new InvFilterNPC();
        filter.setFilterOID(data.getHandle().getOID());
        filter.setName(data.getName());
        filter.setEntityType(defs.getInvEntityType(data.getEntityType()));
        filter.setUserName(data.getUserName());
        filter.setFilterKey(data.getKey());
        filter.setDescription(data.getDescription());
        filter.setDefault(data.isDefault());
        if (data.getShared() != null) {
            filter.setProperty("Shared", data.getShared());
        }
        filter.setProperties(data.getProperties());
        filter.setOrderBy(data.getOrderBy());
        filter.setOrderDescending(data.isOrderDescending());
        filter.setOrderByProperties(data.getOrderByProperties());
        Map<Integer, InvFilterCriteriaGroupNPC> groups = new HashMap<Integer, InvFilterCriteriaGroupNPC>();
        for (InvFilterCriteriaData row : data.getCriteria()) {
            if (row.getGroupId() > 0) {
                InvFilterCriteriaGroupNPC group = new InvFilterCriteriaGroupNPC();
                InvFilterCriteriaGroup stored = (InvFilterCriteriaGroup) row.getFilterCriteria();
                group.setConcatenationOperator("OR".equals(stored.getConcatenationOperator()) ? ConcatOperator.OR : ConcatOperator.AND);
                group.setProperties(stored.getProperties());
                groups.put(row.getGroupId(), group);
            }
        }
        for (InvFilterCriteriaData row : data.getCriteria()) {
            InvFilterCriteriaBaseNPC c = row.getGroupId() > 0 ? groups.get(row.getGroupId()) : inflate(defs, row.getFilterCriteria());
            if (c == null) {
                continue;
            }
            if (row.getParentGroupId() > 0 && groups.containsKey(row.getParentGroupId())) {
                groups.get(row.getParentGroupId()).getCriteria().add(c);
            } else {
                filter.setFilterCriteria(c);
            }
        }
        return filter;
    }

    private static void flatten(InvFilterCriteriaBaseNPC c, int parent, List<InvFilterCriteriaData> rows, int[] lastGroup) {
        if (c == null) {
            return;
        }
        if (c instanceof InvFilterCriteriaGroupNPC) {
            InvFilterCriteriaGroupNPC g = (InvFilterCriteriaGroupNPC) c;
            int id = ++lastGroup[0];
            InvFilterCriteriaGroup stored = new InvFilterCriteriaGroup();
            stored.setConcatenationOperator(g.getConcatenationOperator() == null ? "AND" : g.getConcatenationOperator().getValue());
            stored.setProperties(g.getProperties());
            rows.add(new InvFilterCriteriaData(id, parent, stored));
            for (InvFilterCriteriaBaseNPC child : g.getCriteria()) {
                flatten(child, id, rows, lastGroup);
            }
            return;
        }
        InvFilterCriteriaBase stored = deflate(c);
        if (stored != null) {
            stored.setOperator(c.getOperator() == null ? null : c.getOperator().getValue());
            stored.setProperties(c.getProperties());
            rows.add(new InvFilterCriteriaData(0, parent, stored));
        }
    }

    private static String attrName(InvFilterCriteriaBaseNPC c) {
        return c.getAttribute() == null ? null : c.getAttribute().getAttrName();
    }

    private static String text(Object value) {
        return value == null ? null : String.valueOf(value);
    }

    /** The stored form of a criterion; null for kinds that are not stored (hierarchies). */
    private static InvFilterCriteriaBase deflate(InvFilterCriteriaBaseNPC c) {
        if (c instanceof InvFilterCriteriaNPC) {
            InvFilterCriteria s = new InvFilterCriteria();
            s.setAttrName(attrName(c));
            s.setValue(text(((InvFilterCriteriaNPC) c).getValue()));
            return s;
        } else if (c instanceof InvFilterSetCriteriaNPC) {
            InvFilterSetCriteria s = new InvFilterSetCriteria();
            s.setAttrName(attrName(c));
            s.setValueSet(((InvFilterSetCriteriaNPC) c).getValueSet());
            return s;
        } else if (c instanceof InvFilterReferenceCriteriaNPC) {
            InvFilterReferenceCriteria s = new InvFilterReferenceCriteria();
            s.setAttrName(attrName(c));
            OWSet<String> oids = ((InvFilterReferenceCriteriaNPC) c).getOIDs();
            s.setOIDs(oids == null ? null : oids.getCollection());
            return s;
        } else if (c instanceof InvFilterRangeCriteriaNPC) {
            InvFilterRangeCriteria s = new InvFilterRangeCriteria();
            s.setAttrName(attrName(c));
            s.setLowValue(text(((InvFilterRangeCriteriaNPC) c).getLowValue()));
            s.setHighValue(text(((InvFilterRangeCriteriaNPC) c).getHighValue()));
            return s;
        } else if (c instanceof InvFilterDateRelativeCriteriaNPC) {
            InvFilterDateRelativeCriteria s = new InvFilterDateRelativeCriteria();
            s.setAttrName(attrName(c));
            s.setTimeSpan(((InvFilterDateRelativeCriteriaNPC) c).getTimeSpan());
            s.setTimeUnits(((InvFilterDateRelativeCriteriaNPC) c).getTimeUnits());
            return s;
        } else if (c instanceof InvFilterInvGroupCriteriaNPC) {
            InvFilterInvGroupCriteria s = new InvFilterInvGroupCriteria();
            OWSet<String> groups = ((InvFilterInvGroupCriteriaNPC) c).getGroupOIDs();
            s.setGroupOIDs(groups == null ? null : groups.getCollection());
            return s;
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static InvFilterCriteriaBaseNPC inflate(DSInvDataMgr defs, InvFilterCriteriaBase s) {
        InvFilterCriteriaBaseNPC c;
        String attrName = null;
        if (s instanceof InvFilterCriteria) {
            InvFilterCriteriaNPC n = new InvFilterCriteriaNPC();
            n.setValue(((InvFilterCriteria) s).getValue());
            attrName = ((InvFilterCriteria) s).getAttrName();
            c = n;
        } else if (s instanceof InvFilterSetCriteria) {
            InvFilterSetCriteriaNPC n = new InvFilterSetCriteriaNPC();
            n.setValueSet(new java.util.HashSet<Object>(((InvFilterSetCriteria) s).getValueSet()));
            attrName = ((InvFilterSetCriteria) s).getAttrName();
            c = n;
        } else if (s instanceof InvFilterReferenceCriteria) {
            InvFilterReferenceCriteriaNPC n = new InvFilterReferenceCriteriaNPC();
            n.setOIDs(new OWSet<String>(String.class, (List<String>) ((InvFilterReferenceCriteria) s).getOIDs()));
            attrName = ((InvFilterReferenceCriteria) s).getAttrName();
            c = n;
        } else if (s instanceof InvFilterRangeCriteria) {
            InvFilterRangeCriteriaNPC n = new InvFilterRangeCriteriaNPC();
            n.setLowValue(((InvFilterRangeCriteria) s).getLowValue());
            n.setHighValue(((InvFilterRangeCriteria) s).getHighValue());
            attrName = ((InvFilterRangeCriteria) s).getAttrName();
            c = n;
        } else if (s instanceof InvFilterDateRelativeCriteria) {
            InvFilterDateRelativeCriteriaNPC n = new InvFilterDateRelativeCriteriaNPC();
            n.setTimeSpan(((InvFilterDateRelativeCriteria) s).getTimeSpan());
            n.setTimeUnits(((InvFilterDateRelativeCriteria) s).getTimeUnits());
            attrName = ((InvFilterDateRelativeCriteria) s).getAttrName();
            c = n;
        } else if (s instanceof InvFilterInvGroupCriteria) {
            InvFilterInvGroupCriteriaNPC n = new InvFilterInvGroupCriteriaNPC();
            n.setGroupOIDs(new OWSet<String>(String.class, ((InvFilterInvGroupCriteria) s).getGroupOIDs()));
            n.setAttribute(defs.getMembershipAttributeDef());
            c = n;
        } else {
            return null;
        }
        if (attrName != null) {
            InvAttributeNPC attr = defs.getInvAttribute(attrName);
            c.setAttribute(attr);
        }
        c.setOperator(ComparativeOperator.getOperator(s.getOperator()));
        c.setProperties(s.getProperties());
        return c;
    }
}
