// Stand-in for the host platform: AllocationInvObject.
package com.obviro.redcell.pool.inventory;

public class AllocationInvObject {

    public void lockAllocation() {
    }

    private boolean isDeviceAllocation;

    public void setIsDeviceAllocation(boolean isDeviceAllocation) {
        this.isDeviceAllocation = isDeviceAllocation;
    }
}
