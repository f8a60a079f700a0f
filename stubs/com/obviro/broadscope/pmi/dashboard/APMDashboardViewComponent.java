// Stand-in for the host platform: a component (chart) of a dashboard view as handed to clients.
package com.obviro.broadscope.pmi.dashboard;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class APMDashboardViewComponent implements Serializable {
    private static final long serialVersionUID = 1L;

    private String oid;

    private String monitorOID;

    private String title;

    private List<String> attributeIDs;

    private List<String> entityIDs;

    private IDashboardDefs.ComponentType componentType;

    private IDashboardDefs.DataSourceType dataSourceType;

    private IDashboardDefs.DisplayType displayType;

    private IDashboardDefs.ThresholdDisplayType thresholdDisplayType;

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

    private boolean aggregateData;

    private String tosValue;

    private int timespanType;

    private int timespanUnits;

    private int timeBack;

    private Date startDate;

    private Date endDate;

    private boolean specialTargets;

    public String getOid() {
        return oid;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public String getMonitorOID() {
        return monitorOID;
    }

    public void setMonitorOID(String monitorOID) {
        this.monitorOID = monitorOID;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<String> getAttributeIDs() {
        return attributeIDs;
    }

    public void setAttributeIDs(List<String> attributeIDs) {
        this.attributeIDs = attributeIDs;
    }

    public List<String> getEntityIDs() {
        return entityIDs;
    }

    public void setEntityIDs(List<String> entityIDs) {
        this.entityIDs = entityIDs;
    }

    public IDashboardDefs.ComponentType getComponentType() {
        return componentType;
    }

    public void setComponentType(IDashboardDefs.ComponentType componentType) {
        this.componentType = componentType;
    }

    public IDashboardDefs.DataSourceType getDataSourceType() {
        return dataSourceType;
    }

    public void setDataSourceType(IDashboardDefs.DataSourceType dataSourceType) {
        this.dataSourceType = dataSourceType;
    }

    public IDashboardDefs.DisplayType getDisplayType() {
        return displayType;
    }

    public void setDisplayType(IDashboardDefs.DisplayType displayType) {
        this.displayType = displayType;
    }

    public IDashboardDefs.ThresholdDisplayType getThresholdDisplayType() {
        return thresholdDisplayType;
    }

    public void setThresholdDisplayType(IDashboardDefs.ThresholdDisplayType thresholdDisplayType) {
        this.thresholdDisplayType = thresholdDisplayType;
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

    public boolean isAggregateData() {
        return aggregateData;
    }

    public void setAggregateData(boolean aggregateData) {
        this.aggregateData = aggregateData;
    }

    public String getTosValue() {
        return tosValue;
    }

    public void setTosValue(String tosValue) {
        this.tosValue = tosValue;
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

    public boolean isSpecialTargets() {
        return specialTargets;
    }

    public void setSpecialTargets(boolean specialTargets) {
        this.specialTargets = specialTargets;
    }

}
