/*
 * Tests the generic write service for inventory entities. createEntity returns a BeanObject whose
 * attributes are set, validateEntity and saveEntity check and store it, and editEntity loads a
 * stored one for change. Every write is checked by reading back through the DSI read service. It
 * covers a type defined at test time, task definitions made by saving an adaptive CLI, an
 * allocation under a stored subnet, and create parameters that name objects that are not stored
 * and must be refused.
 */
package com.obviro.nvs.inventory.dsi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.obviro.common.binder.Factory;
import com.obviro.nvs.WebAppServer;
import com.obviro.nvs.adaptivecli.AdaptiveCLIServiceTest;
import com.obviro.nvs.inventory.InventoryTypes;
import com.obviro.nvsi.adaptivecli.IAdaptiveCLIService;
import com.obviro.nvsi.inventory.dsi.BasicBOCreateParams;
import com.obviro.nvsi.inventory.dsi.IDSIService;
import com.obviro.nvsi.inventory.dsi.IDSIWriteService;
import com.obviro.nvsi.transport.exception.NVServiceException;
import com.obviro.nvsi.transport.model.BeanObject;
import com.obviro.redcell.rci.inventory.base.IDSObjectMgr57;
import com.obviro.redcell.rci.inventory.base.IInvObject54;
import com.obviro.transport.attributes.DataType;
import com.obviro.transport.beans.BeanEntity;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class DSIWriteServiceTest {

    @Test
    public void createsAndUpdatesEntitiesThatReadBackThroughDSI() throws Exception {
        // Defines the PatchPanel type with two attributes and saves it before any entity of it is
        // created; attribute returns the name used to get and set that attribute.
        InventoryTypes patchPanel = InventoryTypes.create("PatchPanel");
        String label = patchPanel.attribute(DataType.STRING, "Label");
        String ports = patchPanel.attribute(DataType.INT, "Ports");
        patchPanel.save();
        IDSIWriteService writer = WebAppServer.service(IDSIWriteService.class);
        IDSIService reader = WebAppServer.service(IDSIService.class);

        BeanObject created = writer.createEntity("PatchPanel");
        // Types without a handler of their own go to the default handler: the type's attributes, no layout.
        assertEquals(List.of(label, ports), created.getEditAttributeNames());
        assertNull(created.getLayout());
        created.getAttribute(label).setValue("PP-1");
        created.getAttribute(ports).setValue(24);
        // With false as the flag, validation of the filled entity reports no error before it is
        // saved.
        assertNull(writer.validateEntity(created, false).getError());
        BeanObject saved = writer.saveEntity(created);
        assertNull(saved.getError());
        // The saved object's entity id is the new entity's key for reading it back.
        assertEquals("PP-1", reader.getEntityByID("PatchPanel", null, saved.getEntityID()).getValue(label));

        BeanObject edited = writer.editEntity("PatchPanel", saved.getEntityID());
        assertEquals(24, edited.getAttribute(ports).getValue());
        edited.getAttribute(label).setValue("PP-2");
        writer.saveEntity(edited);
        assertEquals("PP-2", reader.getEntityByID("PatchPanel", null, saved.getEntityID()).getValue(label));
        // Summaries are keyed by entity id, and the summary name follows the edited Label, so it
        // reads PP-2.
        assertEquals("PP-2", reader.getSummaries(Arrays.asList(saved.getEntityID())).get(saved.getEntityID()).getName());
    }

    @Test
    public void renamesATaskDefinitionAndCreatesOne() throws Exception {
        IAdaptiveCLIService acli = WebAppServer.service(IAdaptiveCLIService.class);
        // Saving an adaptive CLI yields a task definition, which is then edited below as an
        // RC-TaskDef entity.
        String taskDef = acli.saveAdaptiveCLI("s1", AdaptiveCLIServiceTest.newACLI(acli, "Show clock", "show clock")).getEntityId();
        IDSIWriteService writer = WebAppServer.service(IDSIWriteService.class);
        IDSIService reader = WebAppServer.service(IDSIService.class);

        BeanObject edited = writer.editEntity("RC-TaskDef", taskDef);
        edited.getAttribute("RC-TaskDef_Name").setValue("Show time");
        edited.getAttribute("RC-TaskDef_Description").setValue("The device's clock");
        assertNull(writer.saveEntity(edited).getError());
        BeanEntity read = reader.getEntityByID("RC-TaskDef", null, taskDef);
        assertEquals("Show time", read.getValue("RC-TaskDef_Name"));
        assertEquals("The device's clock", read.getValue("RC-TaskDef_Description"));

        // A task definition created directly, with only its name set, must also save without
        // error.
        BeanObject created = writer.createEntity("RC-TaskDef");
        created.getAttribute("RC-TaskDef_Name").setValue("Reload");
        BeanObject saved = writer.saveEntity(created);
        assertNull(saved.getError());
        assertEquals("Reload", reader.getEntityByID("RC-TaskDef", null, saved.getEntityID()).getValue("RC-TaskDef_Name"));
    }

    @Test
    public void allocatesFromAStoredSubnetOfAPoolDefinition() throws Exception {
        IDSObjectMgr57 inventory = Factory.getInstance(IDSObjectMgr57.class);
        // The pool definition and subnet are stored straight through the object manager, and the
        // subnet points to the definition through its SubnetPool_PoolDefOID property.
        IInvObject54 definition = inventory.createInvObject("PoolDefinition");
        definition.storeProperty("PoolDefinition_Name", "Loopbacks");
        inventory.saveInvObject(definition);
        IInvObject54 subnet = inventory.createInvObject("Subnet");
        subnet.storeProperty("com.obviro.redcell.pool.SubnetPool_PoolDefOID", definition.getOID());
        inventory.saveInvObject(subnet);
        IDSIWriteService writer = WebAppServer.service(IDSIWriteService.class);

        // The Subnet parameter names the stored subnet. The saved allocation must then carry the
        // subnet's OID as its pool and the definition's OID as its pool definition.
        BeanObject created = writer.createEntity("Allocation", BasicBOCreateParams.create().addValue("Subnet", subnet.getOID()));
        created.getAttribute("Allocation_Value").setValue("127.0.0.7");
        BeanObject saved = writer.saveEntity(created);
        assertNull(saved.getError());
        BeanEntity read = WebAppServer.service(IDSIService.class).getEntityByID("Allocation", null, saved.getEntityID());
        assertEquals("127.0.0.7", read.getValue("Allocation_Value"));
        assertEquals(definition.getOID(), read.getValue("Allocation_PoolDefOID"));
        assertEquals(subnet.getOID(), read.getValue("Allocation_PoolOID"));
    }

    @Test
    public void refusesAPoolOrAnAllocationOfADefinitionOrSubnetThatIsNotStored() throws Exception {
        IDSIWriteService writer = WebAppServer.service(IDSIWriteService.class);
        // Each pair is a type to create and the parameter that names a missing object. Creation
        // must throw, and the message must contain the type in lower case, for example "pool" or
        // "allocation".
        for (String[] create : new String[][] { { "Pool", "Pool_PoolDefOID" }, { "Allocation", "Subnet" } }) {
            try {
                writer.createEntity(create[0], BasicBOCreateParams.create().addValue(create[1], "no-such-oid"));
                fail("created a " + create[0] + " of nothing stored");
            } catch (NVServiceException e) {
                assertTrue(e.getMessage(), e.getMessage().contains(create[0].toLowerCase()));
            }
        }
    }

    @Test
    public void refusesAMemberServiceOfAServiceThatDoesNotExist() throws Exception {
        try {
            // The member service names a service id that is not stored, so creation must throw
            // with that id in its message.
            WebAppServer.service(IDSIWriteService.class).createEntity("SC-MemberService",
                    BasicBOCreateParams.create().addValue("SC_Service", "no-such-service"));
            fail("created a member of no service");
        } catch (NVServiceException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("no-such-service"));
        }
    }
}
