// Stand-in for the host platform: IInvHasContainment56.
package com.obviro.redcell.rci.inventory.base;


import java.util.List;
public interface IInvHasContainment56 {

    List<String> getContainmentNames();

    String getContainedEntityType(String cn);

    IInvData54 getContainedData(String containmentName, Object attributes);

    IInvObject54 createContained(String containmentName);

    IInvObject54 getContained(String containmentName, String oid);

    void updateContained(String containmentName, IInvObject54 child);

    void removeContained(String containmentName, String oid);
}
