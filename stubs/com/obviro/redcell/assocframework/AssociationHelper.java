// Stand-in for the host platform: the simple associations between objects, kept in memory.
package com.obviro.redcell.assocframework;

import com.obviro.common.utility.OWOID;
import com.obviro.core.bom.IOWBOMClient;
import com.obviro.redcell.rci.assocframework.IAssociationHelper57;
import com.obviro.redcell.rci.assocframework.IEDeleteSAssociations;
import com.obviro.redcell.rci.assocframework.ISAssociationUtil57;
import com.obviro.redcell.rci.assocframework.SAssociationNPC;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class AssociationHelper implements IAssociationHelper57, ISAssociationUtil57 {
    private static final List<SAssociationNPC> ASSOCIATIONS = new ArrayList<SAssociationNPC>();

    @Override
    public List<SAssociationNPC> getSAssociations(String oid1, String oid2, String assocName, String owner) {
        List<SAssociationNPC> found = new ArrayList<SAssociationNPC>();
        synchronized (ASSOCIATIONS) {
            for (SAssociationNPC assoc : ASSOCIATIONS) {
                if (assoc.getOID1().getOID().equals(oid1) && (oid2 == null || assoc.getOID2().getOID().equals(oid2))
                        && assoc.getAssocName().equals(assocName) && Objects.equals(assoc.getOwner(), owner)) {
                    found.add(assoc);
                }
            }
        }
        return found;
    }

    /** The associations to an object of that name and owner. */
    public List<SAssociationNPC> getSAssociationsTo(String oid2, String assocName, String owner) {
        List<SAssociationNPC> found = new ArrayList<SAssociationNPC>();
        synchronized (ASSOCIATIONS) {
            for (SAssociationNPC assoc : ASSOCIATIONS) {
                if (assoc.getOID2().getOID().equals(oid2) && assoc.getAssocName().equals(assocName)
                        && Objects.equals(assoc.getOwner(), owner)) {
                    found.add(assoc);
                }
            }
        }
        return found;
    }

    @Override
    public List<String> getAssociatedOIDs(String oid, String assocName, String owner) {
        List<String> oids = new ArrayList<String>();
        for (SAssociationNPC assoc : getSAssociations(oid, null, assocName, owner)) {
            oids.add(assoc.getOID2().getOID());
        }
        return oids;
    }

    @Override
    public void deleteSAssociations(List<String> oids, IOWBOMClient bomClient) {
        synchronized (ASSOCIATIONS) {
            ASSOCIATIONS.removeIf(a -> oids.contains(a.getOID1().getOID()) || oids.contains(a.getOID2().getOID()));
        }
    }

    /** Nothing here keeps an object from being deleted. */
    @Override
    public boolean canEntityBeDeleted(String oid) {
        return true;
    }

    /** The roots of objects in hierarchies; there are no hierarchical associations here. */
    @Override
    public Map<String, String> getRootMap(List<String> children) {
        return new HashMap<String, String>();
    }

    @Override
    public Object updateSAssociations(String oid, Set<String> assocSet, String assocName, String owner,
            boolean replace, ArrayList<String> added, ArrayList<String> removed) {
        synchronized (ASSOCIATIONS) {
            if (replace) {
                ASSOCIATIONS.removeIf(a -> a.getOID1().getOID().equals(oid) && a.getAssocName().equals(assocName)
                        && Objects.equals(a.getOwner(), owner));
            }
            for (String oid2 : assocSet) {
                ASSOCIATIONS.add(new SAssociationNPC(new OWOID(oid), new OWOID(oid2), assocName, owner));
            }
        }
        return null;
    }

    @Override
    public Object deleteAssociation(IEDeleteSAssociations event) {
        synchronized (ASSOCIATIONS) {
            ASSOCIATIONS.removeIf(a -> event.getEntity1Ids().contains(a.getOID1().getOID())
                    && a.getAssocName().equals(event.getAssocName())
                    && Objects.equals(a.getOwner(), event.getAssocOwner()));
        }
        return null;
    }

    @Override
    public void createAssociations(IOWBOMClient bomClient, Map<String, Set<String>> assocOidValues, String assocName,
            String owner) {
        for (Map.Entry<String, Set<String>> entry : assocOidValues.entrySet()) {
            updateSAssociations(entry.getKey(), entry.getValue(), assocName, owner, false, null, null);
        }
    }
}
