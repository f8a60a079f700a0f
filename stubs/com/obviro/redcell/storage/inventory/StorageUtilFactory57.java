// Stand-in for the host platform: gives the storage utility. The disk groups and virtual disks of
// a storage array are read from the array itself, which the stand-in never contacts: an array has
// none.
package com.obviro.redcell.storage.inventory;

import com.obviro.common.utility.OWOID;
import com.obviro.redcell.rci.inventory.base.IInvObject54;
import com.obviro.redcell.storage.sti.inventory.IStorageUtil57;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StorageUtilFactory57 {

    public IStorageUtil57 createStorageUtil57() {
        return new IStorageUtil57() {
            @Override
            public Map<OWOID, Object> getAllDiskGroupsAndVirtualDisksForSA(List<IInvObject54> storageArrays) {
                Map<OWOID, Object> disks = new LinkedHashMap<OWOID, Object>();
                for (IInvObject54 storageArray : storageArrays) {
                    disks.put(new OWOID(storageArray.getOID()), new ArrayList<Object>());
                }
                return disks;
            }
        };
    }
}
