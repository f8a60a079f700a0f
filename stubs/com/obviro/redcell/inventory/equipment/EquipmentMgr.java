// Stand-in for the host platform: the equipment manager. The right to manage a device comes from
// the licences' "RTMClass-<class>" limits, and the licence server has none, so it is refused.
package com.obviro.redcell.inventory.equipment;

import RedCell.Config;
import com.obviro.common.binder.Factory;
import com.obviro.core.bom.IOWBOMClient;
import com.obviro.core.bom.OWBOMAttribValueOperator;
import com.obviro.core.bom.OWBOMQueryByAttribs;
import com.obviro.redcell.rci.inventory.equipment.IComponent56;
import com.obviro.redcell.rci.inventory.equipment.IEquipment56;
import com.obviro.redcell.rci.inventory.equipment.IEquipmentMgr56;
import com.obviro.redcell.rci.utilities.UtilityFactory;

import java.util.HashMap;
import java.util.Map;

public class EquipmentMgr implements com.obviro.redcell.rci.inventory.equipment.IEquipmentMgr54, IEquipmentMgr56,
        com.obviro.redcell.rci.inventory.equipment.IEquipmentMgr57 {

    /** The common device types; they come from the device drivers, and there are none here. */
    @Override
    public Map<String, String> getCommonTypeMap() {
        return new HashMap<String, String>();
    }

    @Override
    public Map<String, Object> hasRightToManage(Map<String, Config.ClassIdentifier> classIdsToTestMap) {
        Map<String, Object> results = new HashMap<String, Object>();
        for (Map.Entry<String, Config.ClassIdentifier> entry : classIdsToTestMap.entrySet()) {
            String rtmClass = entry.getValue() == null || entry.getValue().getRTMClass() == null ? "UNKNOWN"
                    : entry.getValue().getRTMClass();
            int limit = rtmLimit(rtmClass);
            int count = managedCount(rtmClass) + 1;
            Map<String, Object> result = new HashMap<String, Object>();
            result.put("LicName", rtmClass);
            result.put("LicCurCnt", count);
            result.put("LicValue", limit);
            result.put("LicVarience", 0);
            result.put("LicCheck", limit == -1 || count <= limit ? 1 : 3);
            result.put("TotCheck", 1);
            results.put(entry.getKey(), result);
        }
        return results;
    }

    @Override
    public boolean hasRightToManage(Config.ClassIdentifier classId) {
        String rtmClass = classId == null || classId.getRTMClass() == null ? "UNKNOWN" : classId.getRTMClass();
        int limit = rtmLimit(rtmClass);
        return limit == -1 || managedCount(rtmClass) < limit;
    }

    @Override
    public IEquipment56 getTopLevelEquipment(IComponent56 comp) {
        return null;
    }

    /** The licensed number of devices of a class, -1 for no limit. */
    private static int rtmLimit(String rtmClass) {
        int limit = 0;
        for (String value : UtilityFactory.getLicenseUtility().getLicenseProperties("RTMClass-" + rtmClass)) {
            int max = getRTMMaximum(value);
            if (max < 0) {
                return -1;
            }
            limit += max;
        }
        return limit;
    }

    /** The number of managed devices of a class. */
    private static int managedCount(String rtmClass) {
        IOWBOMClient bom = Factory.getInstance(IOWBOMClient.class);
        return bom.getCount(new OWBOMQueryByAttribs("RedCell.Config.EquipmentManager",
                new OWBOMAttribValueOperator("RTMClass", "=", rtmClass), false));
    }

    public static int getRTMMaximum(String val) {
        return 0;
    }

    /** The description of a common device type; without drivers there is none, so the type itself. */
    @Override
    public String getCommonTypeDescription(String commonType) {
        String description = getCommonTypeMap().get(commonType);
        return description == null ? commonType : description;
    }

    /** Devices are not polled here, so changed credentials need no action. */
    @Override
    public void equipmentCredentialsUpdated(String equipmentOid) {
    }

    @Override
    public void startBatch(String name) {
    }

    @Override
    public void endBatch() {
    }

    /** The right-to-manage licences and when they expire: the licence server has none. */
    @Override
    public java.util.List<com.obviro.redcell.rci.inventory.equipment.RTMExpirationInfo> getRTMExpDatesAndTotals() {
        return new java.util.ArrayList<com.obviro.redcell.rci.inventory.equipment.RTMExpirationInfo>();
    }

    /** The devices managed: the stand-in manages none. */
    @Override
    public int getCurrentRTMTotalCount() {
        return 0;
    }

    @Override
    public int getCurrentResourceCount() {
        return 0;
    }

    /** No device is known, so no address is found. */
    @Override
    public String getPrimaryIPAddress(IOWBOMClient bom, String equipmentOid) {
        return null;
    }
}
