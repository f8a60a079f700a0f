/*
 * Bundles a list of bean entities with a list of attribute names and a BeanInfo. The constructor
 * sets all three once and there are no setters.
 */
package com.obviro.nvsi.sc.model;

import com.obviro.transport.beans.BeanEntity;
import com.obviro.transport.beans.BeanInfo;

import java.io.Serializable;
import java.util.List;

/** The member services of a role as beans, with their attributes. */
public class ServiceData implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<BeanEntity> data;
    /**
     * Holds attribute names only. Nothing here checks them against beanInfo.
     */
    private List<String> attributes;
    private BeanInfo beanInfo;

    public ServiceData(List<BeanEntity> data, List<String> attributes, BeanInfo beanInfo) {
        this.data = data;
        this.attributes = attributes;
        this.beanInfo = beanInfo;
    }

    public List<BeanEntity> getData() {
        return data;
    }

    public List<String> getAttributes() {
        return attributes;
    }

    public BeanInfo getBeanInfo() {
        return beanInfo;
    }
}
