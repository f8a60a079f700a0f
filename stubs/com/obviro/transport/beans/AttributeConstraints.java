// Stand-in for the host platform: the constraints of an attribute (lengths, ranges, operators).
package com.obviro.transport.beans;

import com.obviro.transport.filter.FilterOperator;
import java.io.Serializable;

public class AttributeConstraints implements Serializable {
    private static final long serialVersionUID = 1L;

    private String constraints;
    private String constraintsDescription;
    private int minLength;
    private int maxLength;
    private String lowerRange;
    private String upperRange;
    private String refEntityType;
    private FilterOperator[] filterOpers;

    public String getConstraints() {
        return constraints;
    }

    public void setConstraints(String constraints) {
        this.constraints = constraints;
    }

    public String getConstraintsDescription() {
        return constraintsDescription;
    }

    public void setConstraintsDescription(String constraintsDescription) {
        this.constraintsDescription = constraintsDescription;
    }

    public int getMinLength() {
        return minLength;
    }

    public void setMinLength(int minLength) {
        this.minLength = minLength;
    }

    public int getMaxLength() {
        return maxLength;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    public String getLowerRange() {
        return lowerRange;
    }

    public void setLowerRange(String lowerRange) {
        this.lowerRange = lowerRange;
    }

    public String getUpperRange() {
        return upperRange;
    }

    public void setUpperRange(String upperRange) {
        this.upperRange = upperRange;
    }

    public String getRefEntityType() {
        return refEntityType;
    }

    public void setRefEntityType(String refEntityType) {
        this.refEntityType = refEntityType;
    }

    public FilterOperator[] getFilterOpers() {
        return filterOpers;
    }

    public void setFilterOpers(FilterOperator[] filterOpers) {
        this.filterOpers = filterOpers;
    }
}
