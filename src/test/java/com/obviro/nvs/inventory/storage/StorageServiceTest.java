/*
 * Tests the storage service's reads of storage arrays. One test saves arrays through
 * IDSObjectMgr57 with only a name and a model, so disk groups come back empty and capacities as
 * zero. The other commits plain OWBean objects through the optimistic BOM client to check that
 * capacities are read through the driver the array points to. Arrays are addressed by the oid
 * returned after saving or taken from a bean's handle.
 */
package com.obviro.nvs.inventory.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.obviro.common.binder.Factory;
import com.obviro.core.bom.OWBOMEJBOptimisticClient;
import com.obviro.nvs.WebAppServer;
import com.obviro.nvsi.inventory.storage.IStorageService;
import com.obviro.redcell.rci.inventory.base.IDSObjectMgr57;
import com.obviro.redcell.rci.inventory.base.IInvObject54;
import com.obviro.runtime.OWBean;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;


import java.util.List;
import java.util.Map;

import org.junit.Test;

public class StorageServiceTest {

    /** A storage array of the inventory, as discovery would leave it. */
    private static String storageArray(String name) {
        IDSObjectMgr57 inventory = Factory.getInstance(IDSObjectMgr57.class);
        IInvObject54 array = inventory.createInvObject("STORAGE-StorageArray");
        array.storeProperty("STORAGE-StorageArray_Name", name);
        array.storeProperty("STORAGE-StorageArray_Model", "MD3860");
        inventory.saveInvObject(array);
        // The oid is read after saveInvObject and is what identifies the array in the service
        // calls.
        return array.getOID();
    }

    @Test
    public void readsStorageArraysAndTheirDisksWhichNoArrayReportedHere() throws Exception {
        List<String> arrays = Lists.newArrayList(storageArray("array-1"), storageArray("array-2"));
        IStorageService storage = WebAppServer.service(IStorageService.class);

        assertEquals("array-2", storage.getStorageArray(arrays.get(1)).getName());
        assertEquals("MD3860", storage.getStorageArray(arrays.get(0)).getModel());
        // An unknown oid gives null rather than an error response.
        assertNull(storage.getStorageArray("no-such-array"));
        // Every requested array gets an entry in the disk group map even when it has no groups:
        // the key set equals the requested oids, and the first array's entry is an empty list.
        assertEquals(Sets.newHashSet(arrays), storage.getArrayDiskGroupsAndVirtualDisks(arrays).getDiskGroupsInfo().keySet());
        assertTrue(((List<?>) storage.getArrayDiskGroupsAndVirtualDisks(arrays).getDiskGroupsInfo().get(arrays.get(0))).isEmpty());
        // Neither array names a driver, so the TOTAL value in the TOTAL row is 0.
        assertEquals(0f, storage.getArrayCapacities(arrays).getCapacityData().get("TOTAL").get("TOTAL"), 0f);
    }

    @Test
    public void reportsTheUnexposedCapacityOfAnArray() throws Exception {
        // The capacities are read from the driver object that the array names.
        OWBean driver = new OWBean();
        // The capacities are stored as strings and come back as the floats 100 and 40.
        driver.storeProperty("TotalCapacity", "100");
        driver.storeProperty("UnexposedCapacity", "40");
        OWBean array = new OWBean();
        // The array holds only the driver's oid, so the driver has to be committed as well for its
        // capacities to be found.
        array.storeProperty("DeviceDriverOID", driver.getHandle().getOID());
        OWBOMEJBOptimisticClient.getBOMClient().commitObject(driver);
        OWBOMEJBOptimisticClient.getBOMClient().commitObject(array);

        Map<String, Float> capacities = WebAppServer.service(IStorageService.class)
                .getArrayCapacities(Lists.newArrayList(array.getHandle().getOID())).getCapacityData().get("TOTAL");
        assertEquals(100f, capacities.get("TOTAL"), 0f);
        // The unexposed value appears under "UNEXPOSED CAPACITY" in the same TOTAL row as the
        // total.
        assertEquals(40f, capacities.get("UNEXPOSED CAPACITY"), 0f);
    }
}
