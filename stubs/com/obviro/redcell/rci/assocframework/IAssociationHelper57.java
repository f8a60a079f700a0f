// Stand-in for the host platform: reads and updates simple associations.
package com.obviro.redcell.rci.assocframework;


import com.obviro.core.bom.IOWBOMClient;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
public interface IAssociationHelper57 {

    /** The associations from an object (to the given one, or to any for null) of that name and owner. */
    List<SAssociationNPC> getSAssociations(String oid1, String oid2, String assocName, String owner);

    /** The objects an object is associated with under that name and owner. */
    List<String> getAssociatedOIDs(String oid, String assocName, String owner);

    /** Deletes every association that involves one of these objects. */
    void deleteSAssociations(List<String> oids, IOWBOMClient bomClient);

    boolean canEntityBeDeleted(String userOid);

    Map<String, String> getRootMap(List<String> children);

    /**
     * Associates an object with each of a set under that name and owner; with replace, its other
     * associations of that name go first.
     */
    Object updateSAssociations(String oid, Set<String> assocSet, String assocName, String owner, boolean replace,
            ArrayList<String> added, ArrayList<String> removed);
}
