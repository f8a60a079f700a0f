// Stand-in for the host platform: a pool definition (PoolDefinition) of the inventory, named by its
// stored PoolDefinition_Name.
package com.obviro.redcell.pool.inventory;

import com.obviro.redcell.inventory.base.InvUserDataObject;
import com.obviro.redcell.rci.pool.IPoolDefinition60;

public class PoolDefinitionInvObject extends InvUserDataObject implements IPoolDefinition60 {

    @Override
    public String getName() {
        return (String) readProperty("PoolDefinition_Name");
    }
}
