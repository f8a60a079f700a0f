/*
 * Holds the saved settings of a performance dashboard template: its name and view, the attribute
 * and class identifiers it covers, whether composites are shown, a time span and a data source. It
 * is a serializable bean with no logic. Every setter stores its argument as is, so lists and dates
 * are shared with the caller, and a later change by either side is seen by both. Numeric fields
 * read 0 and flags read false until set.
 */
package com.obviro.nvsi.performance;

import com.obviro.nvsi.inventory.model.ClassIdentifierDTO;
import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class APMDashboardTemplate implements Serializable {
    private static final long serialVersionUID = 1L;

    private String oid;

    private String templateName;

    private String viewName;

    private boolean newTemplate;

    private int templateType;

    private List<String> attributeIDs;

    /**
     * Kept apart from classIdDTOs, and neither setter updates the other, so callers that rely on
     * both must fill both.
     */
    private List<String> classIdentifiers;

    private List<ClassIdentifierDTO> classIdDTOs;

    private boolean showComposites;

    /**
     * Together with timespanUnits and timeBack, this is an int whose codes are read outside this
     * class. No range is checked here, and all three read 0 until set.
     */
    private int timespanType;

    private int timespanUnits;

    private int timeBack;

    /**
     * startDate and endDate are independent, nullable references. Nothing here checks that start
     * comes before end or that they agree with the timespan fields.
     */
    private Date startDate;

    private Date endDate;

    /**
     * An int code with no range check, reading 0 until set.
     */
    private int dataSource;

    public String getOid() {
        return oid;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public String getTemplateName() {
        return templateName;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }

    public String getViewName() {
        return viewName;
    }

    public void setViewName(String viewName) {
        this.viewName = viewName;
    }

    public boolean isNewTemplate() {
        return newTemplate;
    }

    public void setNewTemplate(boolean newTemplate) {
        this.newTemplate = newTemplate;
    }

    public int getTemplateType() {
        return templateType;
    }

    public void setTemplateType(int templateType) {
        this.templateType = templateType;
    }

    public List<String> getAttributeIDs() {
        return attributeIDs;
    }

    public void setAttributeIDs(List<String> attributeIDs) {
        this.attributeIDs = attributeIDs;
    }

    public List<String> getClassIdentifiers() {
        return classIdentifiers;
    }

    public void setClassIdentifiers(List<String> classIdentifiers) {
        this.classIdentifiers = classIdentifiers;
    }

    public List<ClassIdentifierDTO> getClassIdDTOs() {
        return classIdDTOs;
    }

    public void setClassIdDTOs(List<ClassIdentifierDTO> classIdDTOs) {
        this.classIdDTOs = classIdDTOs;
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

    public int getDataSource() {
        return dataSource;
    }

    public void setDataSource(int dataSource) {
        this.dataSource = dataSource;
    }

}
