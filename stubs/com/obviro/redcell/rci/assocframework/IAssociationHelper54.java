// Stand-in for the host platform: IAssociationHelper54.
package com.obviro.redcell.rci.assocframework;


import java.util.ArrayList;
import java.util.Map;
import com.obviro.runtime.IOWBean;
import java.util.HashSet;
import com.obviro.common.utility.OWOID;
import java.util.List;
public interface IAssociationHelper54 {

    List<OWOID> getAssociatedOWOIDs(OWOID arg0, String arg1, String arg2);

    List<SAssociationNPC> getSAssociations(String oid, Object arg1, String arg2, String arg3);

    void deleteSAssociation(String oid, String oid2, String arg2, String arg3, boolean arg4);

    void updateSAssociations(OWOID handle, HashSet<String> arg1, String arg2, String arg3, boolean arg4, List<IOWBean> pendingCommits, List<IOWBean> pendingDeletes);

    Map<String, String> getRootMap(ArrayList<String> arg0);

    void createSAssociation(String oid, Object oid1, String arg2, String arg3, boolean arg4, boolean arg5);
}
