// Stand-in for the host platform: hands out the hierarchical association helper.
package com.obviro.redcell.rci.assocframework;

public class AssociationUtilFactory56 {

    public static IHAssociationUtil56 createHAssociationUtil() {
        return null;
    }
}
