/*
 * Covers two jobs of the resource service: keeping the management interfaces of an equipment, and
 * applying one template to several equipments at once. It also provides two public helpers that
 * other tests reuse. equipment stores a bare EquipmentManager object straight through the
 * inventory object manager and returns its OID. managementInterface builds a management-interface
 * bean in memory without saving it. Both tests write through IResourceService and then read back
 * through the same service.
 */
package com.obviro.nvs.inventory.equipment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obviro.common.binder.Factory;
import com.obviro.nvs.WebAppServer;
import com.obviro.nvsi.inventory.auth.ProtocolType;
import com.obviro.nvsi.inventory.equipment.IResourceService;
import com.obviro.redcell.rci.inventory.base.IDSObjectMgr57;
import com.obviro.redcell.rci.inventory.base.IInvObject54;
import com.obviro.transport.attributes.DataType;
import com.obviro.transport.beans.BeanAttribute;
import com.obviro.transport.beans.BeanEntity;
import com.obviro.transport.error.NVSErrorType;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class ResourceServiceTest {

    /** An equipment of the inventory, as discovery would leave it. */
    public static String equipment(String name) {
        // Only the name is stored, and the object is saved at once, so callers get the OID of an
        // object that already exists; the equipment group tests also depend on this.
        IDSObjectMgr57 inventory = Factory.getInstance(IDSObjectMgr57.class);
        IInvObject54 equipment = inventory.createInvObject("EquipmentManager");
        equipment.storeProperty("EquipmentManager_Name", name);
        inventory.saveInvObject(equipment);
        return equipment.getOID();
    }

    public static BeanEntity managementInterface(String protocol, String ip, int port) {
        // Nothing is saved here. The target ID reuses the IP address, and retries 1, timeout 5000
        // and Disabled false are the same for every interface this builds.
        BeanEntity mi = new BeanEntity();
        mi.setEntityType("RC-EQPManagementInterface");
        mi.addAttribute(new BeanAttribute("RC-EQPManagementInterface_ProtocolType", DataType.STRING, protocol));
        mi.addAttribute(new BeanAttribute("RC-EQPManagementInterface_IPAddress", DataType.STRING, ip));
        mi.addAttribute(new BeanAttribute("RC-EQPManagementInterface_Port", DataType.INT, port));
        mi.addAttribute(new BeanAttribute("RC-EQPManagementInterface_Retries", DataType.INT, 1));
        mi.addAttribute(new BeanAttribute("RC-EQPManagementInterface_Timeout", DataType.INT, 5000));
        mi.addAttribute(new BeanAttribute("RC-EQPManagementInterface_TargetID", DataType.STRING, ip));
        mi.addAttribute(new BeanAttribute("RC-EQPManagementInterface_Disabled", DataType.BOOL, false));
        return mi;
    }

    @Test
    public void keepsTheManagementInterfacesOfAnEquipment() throws Exception {
        IResourceService resources = WebAppServer.service(IResourceService.class);
        String switchOid = equipment("switch-1");

        // Both interfaces are saved in a single call with a null third argument, and success must
        // be reported before they are read back.
        assertTrue(resources.saveResourceMgmtInterfaces(switchOid, Lists.newArrayList(managementInterface("HTTP", "127.0.0.1", 80),
                managementInterface("HTTPS", "127.0.0.1", 443)), null).isSuccess());

        Set<String> ports = new HashSet<String>();
        for (BeanEntity mi : resources.getResourceMgmtInterfaces(switchOid).getModel()) {
            // Port values come back as strings, so the INT ports 80 and 443 are collected and
            // compared as "80" and "443".
            ports.add(mi.getValue("RC-EQPManagementInterface_Port"));
        }
        assertEquals(Sets.newHashSet("80", "443"), ports);
        // findManagementInterfaces reduces the saved interfaces to the set of their protocol
        // types.
        assertEquals(Sets.newHashSet(ProtocolType.HTTP, ProtocolType.HTTPS), resources.findManagementInterfaces(switchOid));
        // An OID that names no equipment gives a GET_FAILED response instead of an empty list.
        assertEquals(NVSErrorType.GET_FAILED, resources.getResourceMgmtInterfaces("no-such-equipment").getResponse().getType());
    }

    @Test
    public void savesATemplateOntoEachOfSeveralEquipments() throws Exception {
        IResourceService resources = WebAppServer.service(IResourceService.class);
        String first = equipment("switch-2");
        String second = equipment("switch-3");
        // The template holds only the attribute to change, and saveResourceEntity is given a null
        // first argument and the list of target OIDs.
        BeanEntity template = new BeanEntity();
        template.setEntityType("EquipmentManager");
        template.addAttribute(new BeanAttribute("EquipmentManager_Location", DataType.STRING, "rack 7"));

        assertTrue(resources.saveResourceEntity(null, template, Lists.newArrayList(first, second)).isSuccess());

        for (String oid : Lists.newArrayList(first, second)) {
            // Each equipment is read back on its own, and the first result must carry the
            // template's location.
            BeanEntity saved = resources.getResourceForEdit(null, Lists.newArrayList(oid)).getResults().get(0);
            assertEquals("rack 7", saved.getValue("EquipmentManager_Location"));
        }
    }
}
