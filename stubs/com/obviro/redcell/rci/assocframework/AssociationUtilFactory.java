// Stand-in for the host platform: hands out the simple association helper; it works on the
// associations that the bound IAssociationHelper57 keeps.
package com.obviro.redcell.rci.assocframework;

import com.obviro.common.binder.Factory;
import com.obviro.common.utility.OWOID;
import com.obviro.core.ejb.ruleengine.IOWRuleEngineClient;
import com.obviro.redcell.assocframework.AssociationHelper;
import com.obviro.runtime.IOWBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AssociationUtilFactory {

    public static IAssociationHelper54 createAssociationHelper() {
        final IAssociationHelper57 associations = Factory.getInstance(IAssociationHelper57.class);
        return new IAssociationHelper54() {
            public List<OWOID> getAssociatedOWOIDs(OWOID oid, String assocName, String owner) {
                List<OWOID> oids = new ArrayList<OWOID>();
                for (String associated : associations.getAssociatedOIDs(oid.getOID(), assocName, owner)) {
                    oids.add(new OWOID(associated));
                }
                return oids;
            }

            /** With no second object, the associations at either end of the object. */
            public List<SAssociationNPC> getSAssociations(String oid, Object oid2, String assocName, String owner) {
                List<SAssociationNPC> found = new ArrayList<SAssociationNPC>(associations.getSAssociations(oid,
                        oid2 == null ? null : String.valueOf(oid2), assocName, owner));
                if (oid2 == null && associations instanceof AssociationHelper) {
                    found.addAll(((AssociationHelper) associations).getSAssociationsTo(oid, assocName, owner));
                }
                return found;
            }

            public void deleteSAssociation(String oid, String oid2, String assocName, String owner, boolean bidirectional) {
                Set<String> kept = new HashSet<String>(associations.getAssociatedOIDs(oid, assocName, owner));
                kept.remove(oid2);
                associations.updateSAssociations(oid, kept, assocName, owner, true, null, null);
            }

            public void updateSAssociations(OWOID handle, HashSet<String> oids, String assocName, String owner,
                    boolean replace, List<IOWBean> pendingCommits, List<IOWBean> pendingDeletes) {
                associations.updateSAssociations(handle.getOID(), oids, assocName, owner, replace, null, null);
            }

            public Map<String, String> getRootMap(ArrayList<String> children) {
                return associations.getRootMap(children);
            }

            public void createSAssociation(String oid, Object oid2, String assocName, String owner, boolean replace,
                    boolean bidirectional) {
                associations.updateSAssociations(oid, Collections.singleton(String.valueOf(oid2)), assocName, owner,
                        replace, null, null);
            }
        };
    }

    public static IAssociationHelper54 createAssociationHelper(IOWRuleEngineClient engine) {
        return createAssociationHelper();
    }
}
