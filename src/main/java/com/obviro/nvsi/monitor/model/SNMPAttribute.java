/*
 * Describes one SNMP attribute a monitor polls, as a serializable bean of nine strings: instance,
 * meta syntax, name, OID, series name, syntax, type, units and view type. Every setter stores its
 * value unchanged and every getter returns it, with no parsing or checks. SNMPColumnAttribute
 * extends this class with table details. SNMPConfig uses it both for its availability check and
 * for its list of definitions.
 */
package com.obviro.nvsi.monitor.model;

import java.io.Serializable;

/** An SNMP attribute (MIB node) a monitor polls. */
public class SNMPAttribute implements Serializable {
    private static final long serialVersionUID = 1L;

    private String instance;

    private String metaSyntax;

    private String name;

    /**
     * The OID is kept as a string and is never parsed or validated here.
     */
    private String oid;

    private String seriesName;

    private String syntax;

    private String type;

    private String units;

    private String viewType;

    public String getInstance() {
        return instance;
    }

    public void setInstance(String instance) {
        this.instance = instance;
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

    public String getOid() {
        return oid;
    }

    public void setOid(String oid) {
        this.oid = oid;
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
