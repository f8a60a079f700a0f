// Stand-in for the host platform: IPoolAllocation60.
package com.obviro.redcell.rci.pool;


import java.util.List;
public interface IPoolAllocation60 {

    void setPoolDefinition(IPoolDefinition60 poolDef);

    void setPool(IPool60 pool);

    List<String> getGeneralAttributes();

    void setPoolOID(String poolOid);

    void setEquipmentOID(Object equipmentOID);
}
