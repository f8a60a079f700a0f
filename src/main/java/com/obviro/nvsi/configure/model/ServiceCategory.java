/*
 * Holds a category's int code and name, both fixed at construction, along with the services added
 * to it.
 */
package com.obviro.nvsi.configure.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A category of configuration services and the services in it.
 */
public class ServiceCategory implements Serializable {
    private static final long serialVersionUID = 1L;

    private int category;
    private String name;
    /**
     * Starts as an empty list and is never null. addService appends without checking for
     * duplicates or that the service's own category matches this one.
     */
    private List<ServiceType> services = new ArrayList<ServiceType>();

    public ServiceCategory(int category, String name) {
        this.category = category;
        this.name = name;
    }

    public int getCategory() {
        return category;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the live list, so callers can change it directly.
     */
    public List<ServiceType> getServices() {
        return services;
    }

    public void addService(ServiceType service) {
        services.add(service);
    }
}
