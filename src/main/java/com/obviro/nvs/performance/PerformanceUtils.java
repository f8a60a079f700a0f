/*
 * Converts broadscope dashboard views and components into the pmi APMDashboardView and
 * APMDashboardViewComponent types, and prepares metric definitions for display. analyzeAttributes
 * fills in monitor names, drops severity and range attributes, qualifies repeated display names
 * and orders the result by how many of the given entities each monitor covers. All methods are
 * static and share only the logger.
 */
package com.obviro.nvs.performance;

import com.obviro.broadscope.dashboard.DashboardView;
import com.obviro.broadscope.dashboard.DashboardViewComponent;
import com.obviro.broadscope.performance.APMMonitorInfo;
import com.obviro.broadscope.performance.PMUtil;
import com.obviro.broadscope.pmi.dashboard.APMDashboardView;
import com.obviro.broadscope.pmi.dashboard.APMDashboardViewComponent;
import com.obviro.broadscope.pmi.dashboard.IDashboardDefs;
import com.obviro.broadscope.pmi.performance.APMMetricDefinition;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

public class PerformanceUtils
{
    static final Logger LOG = Logger.getLogger(PerformanceUtils.class);
    
    /**
     * Copies the component field by field; the four integer type codes become enum constants by
     * ordinal, so code 2 picks the third constant and a code outside the enum's range throws
     * ArrayIndexOutOfBoundsException.
     */
    public static APMDashboardViewComponent convert(DashboardViewComponent component)
    {
        APMDashboardViewComponent comp = new APMDashboardViewComponent();
        comp.setAttributeIDs(Lists.newArrayList(component.getAttributeNames().getCollection()));
        comp.setEntityIDs(Lists.newArrayList(component.getEntityOIDs().getCollection()));
        comp.setAtRiskMaxCount(component.getAtRiskMaxCount());
        comp.setAtRiskOrder(component.getAtRiskOrder());
        comp.setPercentile(component.getPercentile());
        comp.setComponentType(IDashboardDefs.ComponentType.values()[component.getComponentType()]);
        comp.setDataSourceType(IDashboardDefs.DataSourceType.values()[component.getDataSourceType()]);
        comp.setDisplayType(IDashboardDefs.DisplayType.values()[component.getDisplayType()]);
        comp.setThresholdDisplayType(IDashboardDefs.ThresholdDisplayType.values()[component.getThresholdDisplayType()]);
        comp.setMonitorOID(component.getMonitorOID());
        comp.setTitle(component.getTitle());
        comp.setShowOverall(component.isShowOverall());
        comp.setShowSeries(component.isShowSeries());
        comp.setShowTitle(component.isShowTitle());
        comp.setShowYLabel(component.isShowYLabel());
        comp.setColSpan(component.getColSpan());
        comp.setColumn(component.getColumn());
        comp.setRowSpan(component.getRowSpan());
        comp.setRow(component.getRow());
        comp.setOid(component.getHandle().getOID());
        comp.setMaxChartValue(component.getMaxChartValue());
        comp.setMinChartValue(component.getMinChartValue());
        
        // Both optional properties are copied only when present; a stored value that isn't a
        // Boolean or String respectively fails with ClassCastException.
        Object prop = component.readProperty("AggregateData");
        if (prop != null)
            comp.setAggregateData((Boolean)prop);
        
        prop = component.readProperty("TOSValue");
        if (prop != null)
            comp.setTosValue((String)prop);
                
        return comp;
    }
    
    /**
     * Creates the view under the source's name, then fills the rest through the two-argument
     * overload.
     */
    public static APMDashboardView convert(DashboardView dbView)
    {
        APMDashboardView view = new APMDashboardView(dbView.getName());        
        convert(view, dbView);
        return view;
    }

    /**
     * Overwrites the given view's OID, attribute and entity lists, timespan, layout and grid size
     * from dbView; the view type maps by ordinal as in the component conversion.
     */
    public static void convert(APMDashboardView view, DashboardView dbView)
    {
        view.setOid(dbView.getHandle().getOID());
        List<String> attrNames = Lists.newArrayList();
        for(String attrName : dbView.getAttributeNames().getCollection())
        {
            // strip the trailing '~' marker
            if(attrName.endsWith("~"))
                attrName = attrName.substring(0, attrName.length()-1);
            
            // Only one trailing '~' is removed, so "cpu~" becomes "cpu" and "cpu~~" becomes
            // "cpu~".
            attrNames.add(attrName);
        }
        view.setAttributeIDs(attrNames);
        view.setDefaultEntity(dbView.getDefaultEntity());
        view.setShowComposites(dbView.isShowComposites());
        view.setTimespanType(dbView.getTimespanType());
        view.setLayoutType(dbView.getLayoutType());
        view.setTimespanUnits(dbView.getTimespanUnits());
        view.setTimeBack(dbView.getTimeBack());
        view.setStartDate(dbView.getStartDate());
        view.setEndDate(dbView.getEndDate());
        view.setDataSource(dbView.getDataSourceType());
        view.setEntityIDs(Lists.newArrayList(dbView.getEntityOIDs().getCollection()));
        view.setViewType(IDashboardDefs.DashboardViewType.values()[dbView.getViewType()]);
        view.setNumRows(dbView.getNumRows());
        view.setNumColumns(dbView.getNumCols());
    }

    /**
     * Sets the monitor name on every input definition, including those later filtered out.
     * Definitions named "severity" or containing ".Range." are left out of the result but still
     * count toward duplicate display names and toward the monitor count.
     */
    public static List<APMMetricDefinition> analyzeAttributes(List<String> entityList, List<APMMetricDefinition> metricDefinitions, boolean checkDuplicates)
    {
        Map<String,APMMetricDefinition> attrMap = Maps.newHashMap();
        Map<String,String> monitorNames = Maps.newHashMap();
        Set<String> displayNames = Sets.newHashSet();
        Set<String> duplicates = Sets.newHashSet();
        for(APMMetricDefinition def : metricDefinitions)
        {
            String attrName = PMUtil.extractAttributeName(def.getAttributeID());
            
            String monitorOID = PMUtil.extractMonitorOID(def.getAttributeID());
            // Monitor info is fetched once per monitor OID and cached; the size of this cache
            // decides later whether sorting is needed.
            if (!monitorNames.containsKey(monitorOID))
            {
                APMMonitorInfo info = PMUtil.getMonitorInfo(monitorOID);
                monitorNames.put(monitorOID,info.getMonitorName());
            }
            def.setMonitorName(monitorNames.get(monitorOID));
            // A display name counts as a duplicate from its second occurrence on, whichever
            // monitor it comes from.
            if (checkDuplicates && displayNames.contains(def.getDisplayName()))
            {
                duplicates.add(def.getDisplayName());
            }
            displayNames.add(def.getDisplayName());
            if (!attrName.equals("severity") && !attrName.contains(".Range.") )
            {
                // Keyed by attribute ID, so a later definition with the same ID replaces the
                // earlier one.
                attrMap.put(def.getAttributeID(),def);
            }
        }
        
        // prefix duplicate display names with their monitor name
        if (checkDuplicates && !duplicates.isEmpty())
        {
            for(APMMetricDefinition def : attrMap.values())
            {
                if (duplicates.contains(def.getDisplayName()) && def.getMonitorName() != null)
                {
                    // "CPU" from monitors A and B becomes "A : CPU" and "B : CPU"; a definition
                    // whose monitor name is null keeps the plain name.
                    def.setDisplayName(def.getMonitorName() + " : " + def.getDisplayName());
                }
            }
        }
        
        // With one monitor there is nothing to rank, so the definitions come back in hash-map
        // order with no membership lookups; an empty input skips this and yields an empty sorted
        // list.
        if (monitorNames.size() == 1)
        {
            return new ArrayList<APMMetricDefinition>(attrMap.values());
        }
        
        Map<String,Integer> memberSizeMap = Maps.newHashMap();
        for(String oid : monitorNames.keySet())
        {
            // Each monitor's member count among entityList is computed once here, so the
            // comparator only looks counts up.
            List<String> members = PMUtil.checkMonitorMembership(oid, entityList);
            memberSizeMap.put(oid, new Integer(members.size()));
        }
        
        // monitors with more member entities come first, ties by monitor OID
        List<APMMetricDefinition> defs = new ArrayList<APMMetricDefinition>(attrMap.values());                
        Comparator<APMMetricDefinition> comparator = 
                new Comparator<APMMetricDefinition>()
                {
                    public int compare(APMMetricDefinition metric1, APMMetricDefinition metric2)
                    {
                        String monitor1 = PMUtil.extractMonitorOID(metric1.getAttributeID());
                        String monitor2 = PMUtil.extractMonitorOID(metric2.getAttributeID());
                        // Definitions of the same monitor compare equal, and Collections.sort is
                        // stable, so they keep their order from the copied list; a monitor
                        // covering 5 entities sorts before one covering 2, and at 3 each their
                        // OIDs decide.
                        if (monitor1.equals(monitor2))
                            return 0;
                        int mem1 = memberSizeMap.get(monitor1).intValue();
                        int mem2 = memberSizeMap.get(monitor2).intValue();
                        if (mem1 > mem2)
                            return -1;
                        if (mem1 < mem2)
                            return 1;
                        return monitor1.compareTo(monitor2);
                    }
                };
        Collections.sort(defs, comparator);                                
        return defs;
    }

}
