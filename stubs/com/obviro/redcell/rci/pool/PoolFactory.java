// Stand-in for the host platform: gives the pool allocator. Syncing a device's allocations reads
// them from the device, which the stand-in never contacts: a sync is not supported.
package com.obviro.redcell.rci.pool;

public class PoolFactory {

    public static IPoolAllocator createPoolAllocator() {
        return new IPoolAllocator() {
            @Override
            public void syncDevice(String rootJobId, String equipmentOid, String domain) {
                throw new UnsupportedOperationException("Syncing the allocations of " + equipmentOid + " is not supported");
            }
        };
    }
}

