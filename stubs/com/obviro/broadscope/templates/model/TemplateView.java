// Stand-in for the host platform: a dashboard template (a view made for a kind of equipment).
package com.obviro.broadscope.templates.model;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class TemplateView implements Serializable {
    private static final long serialVersionUID = 1L;

    private Long oid;

    private String name;

    private List<String> attributes;

    private List<String> classIdentifiers;

    private boolean showComposites;

    private int timespanType;

    private int timespanUnits;

    private int timeBack;

    private Date startDate;

    private Date endDate;

    private int dataSourceType;

    private int viewType;

    public Long getOid() {
        return oid;
    }

    public void setOid(Long oid) {
        this.oid = oid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<String> getAttributes() {
        return attributes;
    }

    public void setAttributes(List<String> attributes) {
        this.attributes = attributes;
    }

    public List<String> getClassIdentifiers() {
        return classIdentifiers;
    }

    public void setClassIdentifiers(List<String> classIdentifiers) {
        this.classIdentifiers = classIdentifiers;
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

}
