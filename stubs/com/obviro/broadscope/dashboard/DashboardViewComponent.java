// Stand-in for the host platform: a component (chart) of a dashboard view as kept in the object store; one saved as an inventory object (PMDashboardViewComponent) is written here under the same OID.
package com.obviro.broadscope.dashboard;

import com.obviro.common.utility.OWOID;
import com.obviro.runtime.OWBean;
import com.obviro.runtime.OWSet;
import java.util.Date;

public class DashboardViewComponent extends OWBean {
    private static final long serialVersionUID = 1L;

    private final OWOID handle;

    private String monitorOID;

    private OWSet<String> attributeNames = new OWSet<String>(String.class);

    private OWSet<String> entityOIDs = new OWSet<String>(String.class);

    private int componentType;

    private int dataSourceType;

    private int displayType;

    private int thresholdDisplayType;

    private String title;

    private boolean showOverall;

    private boolean showSeries;

    private boolean showTitle;

    private boolean showYLabel;

    private int row;

    private int column;

    private int rowSpan;

    private int colSpan;

    private int atRiskOrder;

    private int atRiskMaxCount;

    private int percentile;

    private double maxChartValue;

    private double minChartValue;

    private int timespanType;

    private int timespanUnits;

    private int timeBack;

    private Date startDate;

    private Date endDate;

    public DashboardViewComponent() {
        this.handle = null;
    }

    public DashboardViewComponent(String oid) {
        this.handle = new OWOID(oid);
    }

    @Override
    public OWOID getHandle() {
        return handle != null ? handle : super.getHandle();
    }

    public String getMonitorOID() {
        return monitorOID;
    }

    public void setMonitorOID(String monitorOID) {
        this.monitorOID = monitorOID;
    }

    public OWSet<String> getAttributeNames() {
        return attributeNames;
    }

    public void setAttributeNames(OWSet<String> attributeNames) {
        this.attributeNames = attributeNames;
    }

    public OWSet<String> getEntityOIDs() {
        return entityOIDs;
    }

    public void setEntityOIDs(OWSet<String> entityOIDs) {
        this.entityOIDs = entityOIDs;
    }

    public int getComponentType() {
        return componentType;
    }

    public void setComponentType(int componentType) {
        this.componentType = componentType;
    }

    public int getDataSourceType() {
        return dataSourceType;
    }

    public void setDataSourceType(int dataSourceType) {
        this.dataSourceType = dataSourceType;
    }

    public int getDisplayType() {
        return displayType;
    }

    public void setDisplayType(int displayType) {
        this.displayType = displayType;
    }

    public int getThresholdDisplayType() {
        return thresholdDisplayType;
    }

    public void setThresholdDisplayType(int thresholdDisplayType) {
        this.thresholdDisplayType = thresholdDisplayType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isShowOverall() {
        return showOverall;
    }

    public void setShowOverall(boolean showOverall) {
        this.showOverall = showOverall;
    }

    public boolean isShowSeries() {
        return showSeries;
    }

    public void setShowSeries(boolean showSeries) {
        this.showSeries = showSeries;
    }

    public boolean isShowTitle() {
        return showTitle;
    }

    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }

    public boolean isShowYLabel() {
        return showYLabel;
    }

    public void setShowYLabel(boolean showYLabel) {
        this.showYLabel = showYLabel;
    }

    public int getRow() {
        return row;
    }

    public void setRow(int row) {
        this.row = row;
    }

    public int getColumn() {
        return column;
    }

    public void setColumn(int column) {
        this.column = column;
    }

    public int getRowSpan() {
        return rowSpan;
    }

    public void setRowSpan(int rowSpan) {
        this.rowSpan = rowSpan;
    }

    public int getColSpan() {
        return colSpan;
    }

    public void setColSpan(int colSpan) {
        this.colSpan = colSpan;
    }

    public int getAtRiskOrder() {
        return atRiskOrder;
    }

    public void setAtRiskOrder(int atRiskOrder) {
        this.atRiskOrder = atRiskOrder;
    }

    public int getAtRiskMaxCount() {
        return atRiskMaxCount;
    }

    public void setAtRiskMaxCount(int atRiskMaxCount) {
        this.atRiskMaxCount = atRiskMaxCount;
    }

    public int getPercentile() {
        return percentile;
    }

    public void setPercentile(int percentile) {
        this.percentile = percentile;
    }

    public double getMaxChartValue() {
        return maxChartValue;
    }

    public void setMaxChartValue(double maxChartValue) {
        this.maxChartValue = maxChartValue;
    }

    public double getMinChartValue() {
        return minChartValue;
    }

    public void setMinChartValue(double minChartValue) {
        this.minChartValue = minChartValue;
    }

    public int getTimespanType() {
        return timespanType;
    }

    public void setTimespanType(int timespanType) {
        this.timespanType = timespanType;
    }

    public int getTimespanUnits() {
        return timespanUnits;
    }

    public void setTimespanUnits(int timespanUnits) {
        this.timespanUnits = timespanUnits;
    }

    public int getTimeBack() {
        return timeBack;
    }

    public void setTimeBack(int timeBack) {
        this.timeBack = timeBack;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

}
