// Stand-in for the host platform: an SNMP attribute (MIB node) a monitor polls.
package com.obviro.broadscope.monitor.snmp;

import java.io.Serializable;

public class SNMPDataType implements Serializable {
    private static final long serialVersionUID = 1L;

    private String instanceAttribute;

    private String metaSyntax;

    private String name;

    private String OID;

    private String seriesName;

    private String syntax;

    private String type;

    private String units;

    private String viewType;

    public String getInstanceAttribute() {
        return instanceAttribute;
    }

    public void setInstanceAttribute(String instanceAttribute) {
        this.instanceAttribute = instanceAttribute;
    }

    public String getMetaSyntax() {
        return metaSyntax;
    }

    public void setMetaSyntax(String metaSyntax) {
        this.metaSyntax = metaSyntax;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOID() {
        return OID;
    }

    public void setOID(String OID) {
        this.OID = OID;
    }

    public String getSeriesName() {
        return seriesName;
    }

    public void setSeriesName(String seriesName) {
        this.seriesName = seriesName;
    }

    public String getSyntax() {
        return syntax;
    }

    public void setSyntax(String syntax) {
        this.syntax = syntax;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUnits() {
        return units;
    }

    public void setUnits(String units) {
        this.units = units;
    }

    public String getViewType() {
        return viewType;
    }

    public void setViewType(String viewType) {
        this.viewType = viewType;
    }

}
