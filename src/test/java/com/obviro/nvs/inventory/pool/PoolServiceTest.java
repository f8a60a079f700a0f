package com.obviro.nvs.inventory.pool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.obviro.common.binder.Factory;
import com.obviro.nvs.WebAppServer;
import com.obviro.nvsi.inventory.dsi.IDSIService;
import com.obviro.nvsi.inventory.pool.IPoolService;
import com.obviro.pool.domain.vo.PoolScope;
import com.obviro.redcell.rci.inventory.base.IDSObjectMgr57;
import com.obviro.redcell.rci.inventory.base.IInvObject54;
import com.obviro.transport.beans.BeanEntity;
import com.obviro.transport.error.NVSErrorType;

import java.util.Map;
import java.util.TreeMap;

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

    @Test
    public void splitsAndReservesAStoredSubnet() throws Exception {
        String pool = "com.obviro.redcell.pool.SubnetPool_";
        IDSObjectMgr57 inventory = Factory.getInstance(IDSObjectMgr57.class);
        IInvObject54 subnet = inventory.createInvObject("Subnet");
        subnet.storeProperty(pool + "SubnetID", "127.0.10.0");
        subnet.storeProperty(pool + "MaskSize", 24);
        subnet.storeProperty(pool + "SubnetStatus", "Available");
        inventory.saveInvObject(subnet);
        IPoolService pools = WebAppServer.service(IPoolService.class);

        assertNull(pools.splitSubnet(subnet.getOID()).getResponse());
        assertNull(pools.reserveSubnet(subnet.getOID()).getResponse());
        Map<String, String> subnets = new TreeMap<String, String>();
        for (BeanEntity e : WebAppServer.service(IDSIService.class).getEntitiesFromType(0, "Subnet").getResults()) {
            subnets.put(e.getValue(pool + "SubnetID") + "/" + e.getValue(pool + "MaskSize"), e.getValue(pool + "SubnetStatus"));
        }
        assertEquals(Map.of("127.0.10.0/25", "Reserved", "127.0.10.128/25", "Available"), subnets);
    }
}
