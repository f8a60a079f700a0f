// Stand-in for the host platform: which simple associations to delete.
package com.obviro.redcell.rci.assocframework;


import java.util.Set;
public class IEDeleteSAssociations {

    private Set<String> entity1Ids;

    public void setEntity1Ids(Set<String> entity1Ids) {
        this.entity1Ids = entity1Ids;
    }

    private String assocName;

    public void setAssocName(String assocName) {
        this.assocName = assocName;
    }

    private String assocOwner;

    public void setAssocOwner(String assocOwner) {
        this.assocOwner = assocOwner;
    }

    private boolean commitChanges;

    public void setCommitChanges(boolean commitChanges) {
        this.commitChanges = commitChanges;
    }

    public Set<String> getEntity1Ids() {
        return entity1Ids;
    }

    public String getAssocName() {
        return assocName;
    }

    public String getAssocOwner() {
        return assocOwner;
    }
}
