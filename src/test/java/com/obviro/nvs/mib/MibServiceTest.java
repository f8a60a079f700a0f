/*
 * Tests the MIB service in two ways: browsing a MIB loaded through the event service, and SNMP
 * reads, which need a context session. The first test loads a test MIB, initialises the service,
 * and walks owner, file, root node and child nodes down to an object and its OID, then lists the
 * traps. The second shows that reads give NORESULTS until a session is started, that an unknown
 * device starts none, and that a session built from explicit auth makes a read attempt whose
 * failure comes back as an ERROR response with no display data.
 */
package com.obviro.nvs.mib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.obviro.nvs.WebAppServer;
import com.obviro.nvs.alarms.Mibs;
import com.obviro.nvsi.alarms.IEventService;
import com.obviro.nvsi.mib.IMibService;
import com.obviro.nvsi.mib.MibTreeNodeType;
import com.obviro.nvsi.mib.model.DeviceResultsParams;
import com.obviro.nvsi.mib.model.MibFileData;
import com.obviro.nvsi.mib.model.MibNodeData;
import com.obviro.nvsi.mib.model.MibOwnerInfo;
import com.obviro.nvsi.mib.model.MibTreeNode;
import com.obviro.nvsi.mib.model.SnmpDeviceAuth;
import com.obviro.transport.error.NVSErrorType;
import com.google.common.collect.Lists;

import java.util.List;

import org.junit.Test;

public class MibServiceTest {

    @Test
    public void browsesTheTreeOfAnImportedMib() throws Exception {
        // The MIB is loaded before initMibService so that the service then finds it under the USER
        // owner.
        assertTrue(WebAppServer.service(IEventService.class).loadMIB(Mibs.url("TEST-BROWSE-MIB", "brw", 64004)).isSuccess());
        IMibService mibs = WebAppServer.service(IMibService.class);

        // A null response means initialisation reported no error.
        assertNull(mibs.initMibService().getResponse());

        assertTrue(mibs.getMibOwners().contains(new MibOwnerInfo("USER")));
        List<MibFileData> userMibs = mibs.getMibsForOwner("USER");
        assertTrue(userMibs.stream().anyMatch(m -> "TEST-BROWSE-MIB".equals(m.getName())));
        MibTreeNode root = mibs.getRootNode("USER", "TEST-BROWSE-MIB");
        assertEquals(MibTreeNodeType.OBJECT_GROUP_NODE, root.getType());
        // The path is the root group, then the module node at 1.3.6.1.4.1.64004, then the object
        // group whose first child, brwSpeed, sits at .1.1 below the module.
        MibTreeNode module = root.getChildren().get(0);
        assertEquals("1.3.6.1.4.1.64004", module.getNodeData().getOid());
        MibTreeNode objects = module.getChildren().get(0);
        assertEquals("brwSpeed", objects.getChildren().get(0).getName());
        assertEquals("1.3.6.1.4.1.64004.1.1", objects.getChildren().get(0).getNodeData().getOid());
        List<MibTreeNode> traps = mibs.getTrapNodes("USER", "TEST-BROWSE-MIB");
        // The traps come back in the order brwFailed, brwRestored; only the first two are
        // compared.
        assertEquals(Lists.newArrayList("brwFailed", "brwRestored"), Lists.newArrayList(traps.get(0).getName(), traps.get(1).getName()));
        assertNull(mibs.getRootNode("USER", "NO-SUCH-MIB"));
    }

    @Test
    public void readsTheSnmpDataOfANodeOnlyInASessionAndContactsNoDevice() throws Exception {
        IMibService mibs = WebAppServer.service(IMibService.class);
        MibNodeData speed = new MibNodeData();
        speed.setName("brwSpeed");
        speed.setOid("1.3.6.1.4.1.64004.1.1");

        // No session has been started yet, so the read gives NORESULTS.
        assertEquals(NVSErrorType.NORESULTS, mibs.readProperties(Lists.newArrayList(speed)).getResponse().getType());
        assertFalse(mibs.startContextSession("no-such-device"));
        SnmpDeviceAuth auth = new SnmpDeviceAuth();
        auth.setIp("127.0.0.1");
        auth.setPort(161);
        auth.setCommunity("public");
        auth.setVersion(2);
        // The session is started from the auth values alone, with no device object involved, and
        // targets the loopback address on port 161.
        assertTrue(mibs.startContextSessionForAuth(auth));
        DeviceResultsParams read = mibs.readProperties(Lists.newArrayList(speed));
        // No agent answers the request, so the read ends with the timeout message and no display
        // rows.
        assertEquals(NVSErrorType.ERROR, read.getResponse().getType());
        assertEquals("Request failed or timed out", read.getResponse().getMessage());
        assertTrue(read.getDisplayData().isEmpty());
        // An empty node list returns null, not a result object.
        assertNull(mibs.readProperties(Lists.<MibNodeData>newArrayList()));
    }
}
