// Stand-in for the host platform: creates and deletes simple associations.
package com.obviro.redcell.rci.assocframework;

import com.obviro.core.bom.IOWBOMClient;

import java.util.Map;
import java.util.Set;

public interface ISAssociationUtil57 {

    /** Deletes the associations of that name and owner from the event's first objects. */
    Object deleteAssociation(IEDeleteSAssociations event);

    /** Associates each key object with each object of its set. */
    void createAssociations(IOWBOMClient bomClient, Map<String, Set<String>> assocOidValues, String assocName,
            String owner);
}
