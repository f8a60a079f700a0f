// Stand-in for the host platform: reads hierarchical associations.
package com.obviro.redcell.rci.assocframework;


import java.util.Map;
public class IHAssociationUtil56 {

    public Map getParentRoot(IEGetHParent ancestorsEvent) {
        return null;
    }
}
