// Stand-in for the host platform: a dashboard view as kept in the object store; a view saved as an inventory object (PMDashboardView) is written here under the same OID.
package com.obviro.broadscope.dashboard;

import com.obviro.common.utility.OWOID;
import com.obviro.runtime.OWBean;
import com.obviro.runtime.OWSet;
import java.util.Date;

public class DashboardView extends OWBean {
    private static final long serialVersionUID = 1L;

    private final OWOID handle;

    private String name;

    private Date createdDate;

    private String createdBy;

    private OWSet<String> attributeNames = new OWSet<String>(String.class);

    private OWSet<String> entityOIDs = new OWSet<String>(String.class);

    private String defaultEntity;

    private boolean showComposites;

    private int timespanType;

    private int layoutType;

    private int timespanUnits;

    private int timeBack;

    private Date startDate;

    private Date endDate;

    private int dataSourceType;

    private int viewType;

    private int numRows;

    private int numCols;

    public DashboardView() {
        this.handle = null;
    }

    public DashboardView(String oid) {
        this.handle = new OWOID(oid);
    }

    @Override
    public OWOID getHandle() {
        return handle != null ? handle : super.getHandle();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Date getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(Date createdDate) {
        this.createdDate = createdDate;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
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

    public int getDataSourceType() {
        return dataSourceType;
    }

    public void setDataSourceType(int dataSourceType) {
        this.dataSourceType = dataSourceType;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public int getNumRows() {
        return numRows;
    }

    public void setNumRows(int numRows) {
        this.numRows = numRows;
    }

    public int getNumCols() {
        return numCols;
    }

    public void setNumCols(int numCols) {
        this.numCols = numCols;
    }

}
