/*
 * Tests the container client and tree services against the running server. The first test builds a
 * parent container with a role grant and a child holding a device, then reads them back by id, as
 * a tree and through name validation. It then deletes the parent and checks that the child is gone
 * with it. Other tests list a container's static members by equipment name and cover two failing
 * paths: saving without an access type, and deleting an id that names no container.
 */
package com.obviro.nvs.container;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.obviro.core.security.PermittedAction;
import com.obviro.nvs.WebAppServer;
import com.obviro.nvs.inventory.equipment.ResourceServiceTest;
import com.obviro.nvsi.container.ContainerAuthDTO;
import com.obviro.nvsi.container.ContainerDTO;
import com.obviro.nvsi.container.ContainerMemberDTO;
import com.obviro.nvsi.container.IContainerClientService;
import com.obviro.nvsi.container.IContainerTreeService;
import com.obviro.nvsi.container.MemberType;
import com.obviro.nvsi.transport.EntityModificationParams;
import com.obviro.nvsi.transport.ValidationResultType;
import com.obviro.redcell.container.ContainerAccessType;
import com.obviro.redcell.container.dto.ContainerNode;
import com.obviro.transport.error.NVSErrorType;
import com.google.common.collect.Lists;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class ContainerServiceTest {

    /**
     * True when any node carries exactly this name; the name is the receiver of equals, so a node
     * with a null name does not throw, and other root containers may be present in any order.
     */
    private static boolean named(List<ContainerNode> nodes, String name) {
        return nodes.stream().anyMatch(node -> name.equals(node.getName()));
    }

    @Test
    public void containersAreSavedReadAsATreeAndDeletedWithTheirChildren() throws Exception {
        IContainerClientService client = WebAppServer.service(IContainerClientService.class);
        IContainerTreeService tree = WebAppServer.service(IContainerTreeService.class);

        ContainerDTO sites = client.createContainer("Sites", null, ContainerAccessType.PUBLIC);
        // The grants map is keyed by the same role string that is given to the grant itself.
        Map<String, ContainerAuthDTO> auths = new HashMap<String, ContainerAuthDTO>();
        auths.put("role-ops", new ContainerAuthDTO(null, "role-ops", Lists.newArrayList(PermittedAction.READ), null));
        sites.setAuths(auths);
        // The save result carries a numeric id and an entity id string. The numeric id is used as
        // the child's parent and in lookups; the entity id string is used for the later delete.
        EntityModificationParams saved = client.saveContainer(sites);
        assertTrue(saved.isSuccess());
        Integer sitesId = saved.getId();

        // Creating the child under sitesId gives it the parent's grant, marked as inherited,
        // without any grant being set on the child.
        ContainerDTO rack = client.createContainer("Rack 1", sitesId, ContainerAccessType.PUBLIC);
        assertTrue(rack.getAuths().values().iterator().next().isInherited());
        rack.setStaticMembers(Lists.newArrayList(new ContainerMemberDTO("device-1", "EquipmentManager", MemberType.STATIC)));
        Integer rackId = client.saveContainer(rack).getId();

        // getContainer takes the prefixed form, e.g. "Container::42" for id 42, whereas
        // getStaticMembers and getContainerAuths take the bare number.
        ContainerDTO read = client.getContainer("Container::" + rackId);
        assertEquals("Rack 1", read.getName());
        assertEquals(sitesId, read.getParentId());
        assertEquals("device-1", client.getStaticMembers(rackId).getModel().get(0).getOid());
        assertEquals(1, client.getContainerAuths(rackId).getModel().size());
        // Validation rejects a name already used under the same parent and accepts an unused one,
        // so "Rack 1" fails and "Rack 2" passes.
        assertEquals(ValidationResultType.ERROR, client.validateContainer("Rack 1", sitesId).getResult());
        assertEquals(ValidationResultType.SUCCESS, client.validateContainer("Rack 2", sitesId).getResult());

        assertTrue(named(tree.getRootContainers(), "Sites"));
        assertEquals("Rack 1", tree.getChildren(sitesId).get(0).getName());
        // refreshMembers runs as a job; awaitAction waits on its token, and a null error means the
        // job finished without one.
        assertNull(WebAppServer.awaitAction(tree.refreshMembers(sitesId).getToken()).getError());

        // Only the parent is deleted; the child lookup returning null afterwards shows that
        // children are removed with it.
        assertTrue(client.deleteContainer(saved.getEntityId()).isSuccess());
        assertNull(client.getContainer("Container::" + rackId));
        assertFalse(named(tree.getRootContainers(), "Sites"));
    }

    @Test
    public void showsTheStaticMembersOfAContainerByName() throws Exception {
        IContainerClientService client = WebAppServer.service(IContainerClientService.class);
        // Both equipments are created through the resource test's helper, and their oids become
        // the static members.
        String router = ResourceServiceTest.equipment("lab-router");
        String lanSwitch = ResourceServiceTest.equipment("lab-switch");
        ContainerDTO lab = client.createContainer("Lab", null, ContainerAccessType.PUBLIC);
        lab.setStaticMembers(Lists.newArrayList(new ContainerMemberDTO(router, "EquipmentManager", MemberType.STATIC),
                new ContainerMemberDTO(lanSwitch, "EquipmentManager", MemberType.STATIC)));
        Integer labId = client.saveContainer(lab).getId();

        Map<String, String> members = new HashMap<String, String>();
        // Members are collected into a map from oid to name, so the comparison ignores the order
        // in which getChildrenWithState lists them.
        for (ContainerNode node : WebAppServer.service(IContainerTreeService.class).getChildrenWithState(labId)) {
            members.put(node.getOid(), node.getName());
        }
        Map<String, String> expected = new HashMap<String, String>();
        expected.put(router, "lab-router");
        expected.put(lanSwitch, "lab-switch");
        assertEquals(expected, members);
    }

    @Test
    public void savingAContainerWithoutAnAccessTypeFails() throws Exception {
        IContainerClientService client = WebAppServer.service(IContainerClientService.class);
        ContainerDTO noAccess = client.createContainer("No access type", null, ContainerAccessType.PUBLIC);
        // The access type is cleared after creation, since createContainer takes one; the save
        // must then fail with SAVE_FAILED.
        noAccess.setAccessType(null);

        EntityModificationParams saved = client.saveContainer(noAccess);

        assertFalse(saved.isSuccess());
        assertEquals(NVSErrorType.SAVE_FAILED, saved.getResponse().getType());
    }

    @Test
    public void deletingAContainerThatIsGoneFails() throws Exception {
        // Deleting an entity id that names no container reports failure instead of throwing.
        assertFalse(WebAppServer.service(IContainerClientService.class).deleteContainer("Container::999999").isSuccess());
    }
}
