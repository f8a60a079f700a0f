// Stand-in for the host platform: IPool60.
package com.obviro.redcell.rci.pool;


import java.util.List;
public interface IPool60 {

    Object getEquipmentOID();

    List<String> getRangeAttributes();

    void setPoolDefinition(IPoolDefinition60 poolDef);

    void setPoolType(String poolType);

    void setEquipmentOID(String equipmentOid);
}
