// Stand-in for the host platform: IAssociationHelper54.
package com.obviro.redcell.rci.assocframework;


import java.util.ArrayList;
import java.util.Map;
import com.obviro.runtime.IOWBean;
import java.util.HashSet;
import com.obviro.common.utility.OWOID;
import java.util.List;
public interface IAssociationHelper54 {

    List<OWOID> getAssociatedOWOIDs(OWOID oid, String assocName, String owner);

    List<SAssociationNPC> getSAssociations(String oid, Object oid2, String assocName, String owner);

    void deleteSAssociation(String oid, String oid2, String assocName, String owner, boolean bidirectional);

    void updateSAssociations(OWOID handle, HashSet<String> oids, String assocName, String owner, boolean replace, List<IOWBean> pendingCommits, List<IOWBean> pendingDeletes);

    Map<String, String> getRootMap(ArrayList<String> children);

    void createSAssociation(String oid, Object oid1, String assocName, String owner, boolean replace, boolean bidirectional);
}
