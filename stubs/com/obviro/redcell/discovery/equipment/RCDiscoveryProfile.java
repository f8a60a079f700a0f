// Stand-in for the host platform: a discovery profile as the object store keeps it; its options
// and networks are kept as XML.
package com.obviro.redcell.discovery.equipment;

import com.obviro.runtime.OWBean;
import com.obviro.runtime.OWSet;

public class RCDiscoveryProfile extends OWBean {
    private static final long serialVersionUID = 1L;

    private boolean defaultValue;

    public boolean isDefault() {
        return defaultValue;
    }

    private String description;

    public String getDescription() {
        return description;
    }

    private String name;

    public String getName() {
        return name;
    }

    private Long domainId;

    public Long getDomainId() {
        return domainId;
    }

    public void setDomainId(Long domainId) {
        this.domainId = domainId;
    }

    private String optionsXML;

    public String getOptionsXML() {
        return optionsXML;
    }

    private String networkXML;

    public String getNetworkXML() {
        return networkXML;
    }

    private OWSet<String> tasksXML;

    public OWSet<String> getTasksXML() {
        return tasksXML;
    }

    private String icon;

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setTasksXML(OWSet<String> tasksXML) {
        this.tasksXML = tasksXML;
    }

    public void setDefault(boolean defaultValue) {
        this.defaultValue = defaultValue;
    }

    /** The handle is made with the bean, so there is nothing left to assign. */
    public String assignOID() {
        return getHandle().getOID();
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOptionsXML(String optionsXML) {
        this.optionsXML = optionsXML;
    }

    public void setNetworkXML(String networkXML) {
        this.networkXML = networkXML;
    }
}
