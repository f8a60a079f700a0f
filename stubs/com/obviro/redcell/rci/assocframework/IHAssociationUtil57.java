// Stand-in for the host platform: IHAssociationUtil57.
package com.obviro.redcell.rci.assocframework;


import java.util.Map;
public class IHAssociationUtil57 {

    public Map<?,?> getChildren(IEGetHChildren params) {
        return null;
    }
}
