// Stand-in for the host platform: the path of a circuit between its A and Z ends, both ways.
package com.obviro.ddi.ems;

import java.util.List;

public class PathData {

    private String aName;
    private String zName;

    public PathData(String aName, String zName, List<PathEntry> atoZPath, List<PathEntry> ztoAPath) {
        this.aName = aName;
        this.zName = zName;
        this.atoZPath = atoZPath;
        this.ztoAPath = ztoAPath;
    }

    public String getaName() {
        return aName;
    }

    public String getzName() {
        return zName;
    }

    private List<PathEntry> atoZPath;

    public List<PathEntry> getAtoZPath() {
        return atoZPath;
    }

    private List<PathEntry> ztoAPath;

    public List<PathEntry> getZtoAPath() {
        return ztoAPath;
    }
}
