/*
 * Service interface for storage arrays: one array's basic data by OID, and capacity and disk-group
 * details for several arrays in one call.
 */
package com.obviro.nvsi.inventory.storage;

import com.obviro.core.config.annotations.Service;
import com.obviro.nvsi.inventory.storage.model.CapacityResultParams;
import com.obviro.nvsi.inventory.storage.model.DiskGroupsResultParams;
import com.obviro.nvsi.inventory.storage.model.StorageArrayData;

import java.util.List;

@Service("com.obviro.nvs.inventory.storage.StorageServiceImpl")
public interface IStorageService {

    StorageArrayData getStorageArray(String storageArrayOID);

    /**
     * Both batch calls return result types that carry an NVSError beside their data, so a failure
     * can be reported inside the result object.
     */
    CapacityResultParams getArrayCapacities(List<String> storageArrayOIDs);

    DiskGroupsResultParams getArrayDiskGroupsAndVirtualDisks(List<String> storageArrayOIDs);
}
