// Stand-in for the host platform: a managed equipment as the inventory knows it.
package com.obviro.redcell.rci.inventory.equipment;


import com.obviro.redcell.rci.inventory.base.IInvObject54;
import java.util.Collection;
import java.util.List;
public interface IEquipment56 extends IInvObject54 {

    List<String> getAuthentications();

    void removeAuthentication(String auth);

    void addAuthentication(String entityID);

    Collection<IManagementInterface56> getManagementInterfaces();

    IManagementInterface56 getManagementInterface(String entityID);

    IManagementInterface56 createManagementInterface(String protocolType);


    void updateManagementInterface(IManagementInterface56 obj);

    void removeManagementInterface(String id);

    String getSysObjectId();

    String getKey();
}
