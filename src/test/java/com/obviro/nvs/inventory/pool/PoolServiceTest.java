package com.obviro.nvs.inventory.pool;

import static org.junit.Assert.assertEquals;

import com.obviro.common.binder.Factory;
import com.obviro.nvs.WebAppServer;
import com.obviro.nvsi.inventory.pool.IPoolService;
import com.obviro.pool.domain.vo.PoolScope;
import com.obviro.redcell.rci.inventory.base.IDSObjectMgr57;
import com.obviro.redcell.rci.inventory.base.IInvObject54;
import com.obviro.transport.error.NVSErrorType;

import org.junit.Test;

public class PoolServiceTest {

    /** A pool definition, as the inventory editor saves it. */
    private static void definition(String name, PoolScope scope) {
        IDSObjectMgr57 inventory = Factory.getInstance(IDSObjectMgr57.class);
        IInvObject54 definition = inventory.createInvObject("PoolDefinition");
        definition.storeProperty("PoolDefinition_Name", name);
        definition.storeProperty("PoolDefinition_Scope", scope.value());
        inventory.saveInvObject(definition);
    }

    @Test
    public void findsPoolDefinitionsByScope() throws Exception {
        definition("Loopbacks", PoolScope.GLOBAL);
        definition("VLAN ids", PoolScope.DEVICE);
        IPoolService pools = WebAppServer.service(IPoolService.class);

        assertEquals(2, pools.findPoolDefinitions(null).size());
        assertEquals(1, pools.findPoolDefinitions(PoolScope.DEVICE).size());

        assertEquals(NVSErrorType.ERROR, pools.splitSubnet("subnet-1").getResponse().getType());
    }
}
