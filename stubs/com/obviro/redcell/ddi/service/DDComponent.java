// Stand-in for the host platform: a component of a device driver, with its services.
package com.obviro.redcell.ddi.service;


import com.obviro.runtime.OWBaseVector;
public class DDComponent {

    private OWBaseVector services;

    public OWBaseVector getServices() {
        return services;
    }
}
