// Stand-in for the host platform: a subnet (Subnet) of the inventory, of the pool definition that its
// stored attribute com.obviro.redcell.pool.SubnetPool_PoolDefOID names.
package com.obviro.redcell.pool.inventory;

import com.obviro.redcell.inventory.base.InvUserDataObject;
import com.obviro.redcell.rci.pool.ISubnet60;

public class SubnetInvObject extends InvUserDataObject implements ISubnet60 {

    @Override
    public String getPoolDefOID() {
        Object oid = readProperty("com.obviro.redcell.pool.SubnetPool_PoolDefOID");
        return oid == null ? null : String.valueOf(oid);
    }
}
