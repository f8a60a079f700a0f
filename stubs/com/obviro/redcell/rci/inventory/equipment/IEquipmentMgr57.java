// Stand-in for the host platform: IEquipmentMgr57.
package com.obviro.redcell.rci.inventory.equipment;


import com.obviro.core.bom.IOWBOMClient;
import java.util.List;
public interface IEquipmentMgr57 {

    String getCommonTypeDescription(String commonType);

    void startBatch(String name);

    void endBatch();

    List<RTMExpirationInfo> getRTMExpDatesAndTotals();

    int getCurrentRTMTotalCount();

    int getCurrentResourceCount();

    String getPrimaryIPAddress(IOWBOMClient bom, String equipmentOid);
}
