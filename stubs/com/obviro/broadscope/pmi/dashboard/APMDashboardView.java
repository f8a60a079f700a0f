// Stand-in for the host platform: a dashboard view as handed to clients.
package com.obviro.broadscope.pmi.dashboard;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class APMDashboardView implements Serializable {
    private static final long serialVersionUID = 1L;

    private String viewName;

    private String oid;

    private List<String> attributeIDs;

    private List<String> entityIDs;

    private String defaultEntity;

    private boolean showComposites;

    private int timespanType;

    private int layoutType;

    private int timespanUnits;

    private int timeBack;

    private Date startDate;

    private Date endDate;

    private int dataSource;

    private IDashboardDefs.DashboardViewType viewType;

    private int numRows;

    private int numColumns;

    private List<APMDashboardViewComponent> viewComponents;

    private boolean newView;

    private boolean internalView;

    public APMDashboardView() {
    }

    public APMDashboardView(String viewName) {
        this.viewName = viewName;
    }

    public String getViewName() {
        return viewName;
    }

    public void setViewName(String viewName) {
        this.viewName = viewName;
    }

    public String getOid() {
        return oid;
    }

    public void setOid(String oid) {
        this.oid = oid;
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

    public String getDefaultEntity() {
        return defaultEntity;
    }

    public void setDefaultEntity(String defaultEntity) {
        this.defaultEntity = defaultEntity;
    }

    public boolean isShowComposites() {
        return showComposites;
    }

    public void setShowComposites(boolean showComposites) {
        this.showComposites = showComposites;
    }

    public int getTimespanType() {
        return timespanType;
    }

    public void setTimespanType(int timespanType) {
        this.timespanType = timespanType;
    }

    public int getLayoutType() {
        return layoutType;
    }

    public void setLayoutType(int layoutType) {
        this.layoutType = layoutType;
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

    public int getDataSource() {
        return dataSource;
    }

    public void setDataSource(int dataSource) {
        this.dataSource = dataSource;
    }

    public IDashboardDefs.DashboardViewType getViewType() {
        return viewType;
    }

    public void setViewType(IDashboardDefs.DashboardViewType viewType) {
        this.viewType = viewType;
    }

    public int getNumRows() {
        return numRows;
    }

    public void setNumRows(int numRows) {
        this.numRows = numRows;
    }

    public int getNumColumns() {
        return numColumns;
    }

    public void setNumColumns(int numColumns) {
        this.numColumns = numColumns;
    }

    public List<APMDashboardViewComponent> getViewComponents() {
        return viewComponents;
    }

    public void setViewComponents(List<APMDashboardViewComponent> viewComponents) {
        this.viewComponents = viewComponents;
    }

    public boolean isNewView() {
        return newView;
    }

    public void setNewView(boolean newView) {
        this.newView = newView;
    }

    public boolean isInternalView() {
        return internalView;
    }

    public void setInternalView(boolean internalView) {
        this.internalView = internalView;
    }

}
