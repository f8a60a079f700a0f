/*
 * Tests the pool service against inventory objects written through IDSObjectMgr57 as plain
 * property bags. Helpers create pool definitions and subnets; each test then calls a service
 * operation by oid and either re-reads the stored object or lists every Subnet entity to see what
 * status the service wrote. A null response marks success, and an oid that names nothing gives an
 * ERROR response. Subnet property names all carry the POOL prefix, so the helpers, the readers and
 * the service have to agree on it.
 */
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
        // The scope is stored in its value() form, which is what findPoolDefinitions has to match
        // when it filters.
        definition.storeProperty("PoolDefinition_Scope", scope.value());
        inventory.saveInvObject(definition);
    }

    @Test
    public void findsPoolDefinitionsByScope() throws Exception {
        definition("Loopbacks", PoolScope.GLOBAL);
        definition("VLAN ids", PoolScope.DEVICE);
        IPoolService pools = WebAppServer.service(IPoolService.class);

        // A null scope applies no filter, so both definitions are returned, while DEVICE matches
        // only "VLAN ids".
        assertEquals(2, pools.findPoolDefinitions(null).size());
        assertEquals(1, pools.findPoolDefinitions(PoolScope.DEVICE).size());

        // "subnet-1" is no stored subnet's oid, so the split fails with an ERROR response instead
        // of throwing.
        assertEquals(NVSErrorType.ERROR, pools.splitSubnet("subnet-1").getResponse().getType());
    }

    /**
     * Prefix of every subnet property name, joined to the bare name, as in POOL + "SubnetID".
     */
    private static final String POOL = "com.obviro.redcell.pool.SubnetPool_";

    /** A subnet, as the inventory editor saves it. */
    private static IInvObject54 subnet(String id, String status) {
        IDSObjectMgr57 inventory = Factory.getInstance(IDSObjectMgr57.class);
        IInvObject54 subnet = inventory.createInvObject("Subnet");
        subnet.storeProperty(POOL + "SubnetID", id);
        // The split test depends on this mask: halving a /24 gives the two /25 halves it asserts.
        subnet.storeProperty(POOL + "MaskSize", 24);
        subnet.storeProperty(POOL + "SubnetStatus", status);
        inventory.saveInvObject(subnet);
        return subnet;
    }

    /**
     * Reads the subnet back from the inventory by oid, so the assertions see what the service
     * saved and not the object the helper built in memory.
     */
    private static IInvObject54 stored(IInvObject54 subnet) {
        return Factory.getInstance(IDSObjectMgr57.class).getInvObject("Subnet", subnet.getOID());
    }

    @Test
    public void splitsAndReservesAStoredSubnet() throws Exception {
        IInvObject54 subnet = subnet("127.0.10.0", "Available");
        IPoolService pools = WebAppServer.service(IPoolService.class);

        assertNull(pools.splitSubnet(subnet.getOID()).getResponse());
        assertNull(pools.reserveSubnet(subnet.getOID()).getResponse());
        Map<String, String> subnets = new TreeMap<String, String>();
        for (BeanEntity e : WebAppServer.service(IDSIService.class).getEntitiesFromType(0, "Subnet").getResults()) {
            subnets.put(e.getValue(POOL + "SubnetID") + "/" + e.getValue(POOL + "MaskSize"), e.getValue(POOL + "SubnetStatus"));
        }
        assertEquals(Map.of("127.0.10.0/25", "Reserved", "127.0.10.128/25", "Available"), subnets);
    }

    @Test
    public void freesUnassignsAndRecoversSubnetsSoThatTheyAreAvailable() throws Exception {
        IInvObject54 freed = subnet("127.0.20.0", "Available");
        IInvObject54 owned = subnet("127.0.21.0", "Allocated");
        // The owner is added after the helper has saved, so the object is saved once more to store
        // it.
        owned.storeProperty(POOL + "OwnerOID", "owner-1");
        Factory.getInstance(IDSObjectMgr57.class).saveInvObject(owned);
        IInvObject54 recovered = subnet("127.0.22.0", "Allocated");
        IPoolService pools = WebAppServer.service(IPoolService.class);

        // freed starts Available; allocating moves it to Allocated, which is checked from storage
        // before freeSubnet returns it.
        assertNull(pools.allocateSubnet(freed.getOID()).getResponse());
        assertEquals("Allocated", stored(freed).readProperty(POOL + "SubnetStatus"));
        assertNull(pools.freeSubnet(freed.getOID()).getResponse());
        // Both unassign and recover start from Allocated; unassign must also clear OwnerOID, which
        // is checked below as null.
        assertNull(pools.unassignSubnet(owned.getOID()).getResponse());
        assertNull(pools.recoverSubnet(recovered.getOID()).getResponse());

        for (IInvObject54 subnet : new IInvObject54[] { freed, owned, recovered }) {
            assertEquals("Available", stored(subnet).readProperty(POOL + "SubnetStatus"));
        }
        assertNull(stored(owned).readProperty(POOL + "OwnerOID"));
        // Freeing an unknown oid reports ERROR just as splitting one does.
        assertEquals(NVSErrorType.ERROR, pools.freeSubnet("subnet-1").getResponse().getType());
    }
}
