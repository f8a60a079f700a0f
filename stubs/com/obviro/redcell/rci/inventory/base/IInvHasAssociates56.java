// Stand-in for the host platform: IInvHasAssociates56.
package com.obviro.redcell.rci.inventory.base;


import java.util.List;
public interface IInvHasAssociates56 {

    List<String> getAssociationNames();

    String getAssociatedEntityType(String cn);

    void addAssociate(String associateName, String oid);

    void removeAssociate(String associateName, String oid);

    List<String> getAssociates(String associateName);
}
