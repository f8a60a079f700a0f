// Stand-in for the host platform: the equipment manager: device types and the right to manage devices.
package com.obviro.redcell.rci.inventory.equipment;


import RedCell.Config;
import java.util.Map;
public interface IEquipmentMgr56 {

    Map<String, String> getCommonTypeMap();

    /**
     * The right-to-manage check of each device, by its key: a map with LicName, LicCurCnt (the
     * count with this device), LicValue (the licensed limit), LicVarience and LicCheck (1 within
     * the limit, 3 over it).
     */
    Map<String, Object> hasRightToManage(Map<String,Config.ClassIdentifier> classIdsToTestMap);

    /** Whether the licences allow one more device of this kind. */
    boolean hasRightToManage(Config.ClassIdentifier classId);

    IEquipment56 getTopLevelEquipment(IComponent56 comp);
}
