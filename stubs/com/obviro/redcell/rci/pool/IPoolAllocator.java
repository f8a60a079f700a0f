// Stand-in for the host platform: the allocator of pool values to devices.

package com.obviro.redcell.rci.pool;

public interface IPoolAllocator {

    void syncDevice(String rootJobId, String equipmentOid, String domain);
}
