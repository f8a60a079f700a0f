// Stand-in for the host platform: finds adaptive services.
package com.obviro.redcell.service.adaptive.api;

public interface IAdaptiveServiceMgr57 {

    IAdaptiveService57 getService(String serviceId);
}
