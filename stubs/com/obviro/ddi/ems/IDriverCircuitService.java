// Stand-in for the host platform: the driver interface that reads the paths of circuits.
package com.obviro.ddi.ems;

public interface IDriverCircuitService {

    PathData getCircuitPaths(String circuitOid);
}
