/*
 * Round-trips inventory data through the import/export service. Each test creates objects, exports
 * them to a file served at a URL, fetches or re-imports that URL, and checks what the inventory
 * holds afterwards. An import adds new objects instead of overwriting, so an exported object
 * appears twice, or once under a new oid when the source was deleted first. The helpers create
 * equipment directly, read one attribute of every object of a type, and download an export's text.
 * The last test checks that a document lacking the export structure is refused and adds nothing.
 */
package com.obviro.nvs.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.obviro.common.binder.Factory;
import com.obviro.common.utility.BOMUtil;
import com.obviro.core.bom.IOWBOMClient;
import com.obviro.nvs.LoopbackFiles;
import com.obviro.nvs.WebAppServer;
import com.obviro.nvs.adaptivecli.AdaptiveCLIServiceTest;
import com.obviro.nvs.monitor.Monitors;
import com.obviro.nvsi.adaptivecli.IAdaptiveCLIService;
import com.obviro.nvsi.adaptivecli.model.ACLIDTO;
import com.obviro.nvsi.core.ImportExportService;
import com.obviro.nvsi.core.model.ImportExportResult;
import com.obviro.nvsi.core.model.ImportExportType;
import com.obviro.nvsi.eventrules.IEventRulesService;
import com.obviro.nvsi.eventrules.model.AutomationRule;
import com.obviro.nvsi.eventrules.model.ConfigChangeAction;
import com.obviro.nvsi.eventrules.model.EventRuleCategory;
import com.obviro.nvsi.eventrules.model.RuleAction;
import com.obviro.nvsi.eventrules.model.RuleActionType;
import com.obviro.nvsi.inventory.auth.IAuthenticationService;
import com.obviro.nvsi.inventory.contact.ContactData;
import com.obviro.nvsi.inventory.contact.IContactService;
import com.obviro.nvsi.inventory.dsi.BasicBOCreateParams;
import com.obviro.nvsi.inventory.dsi.IDSIService;
import com.obviro.nvsi.inventory.dsi.IDSIWriteService;
import com.obviro.nvsi.inventory.task.ITaskService;
import com.obviro.nvsi.transport.model.BeanObject;
import com.obviro.redcell.rci.inventory.base.IDSObjectMgr57;
import com.obviro.redcell.rci.inventory.base.IInvObject54;
import com.obviro.redcell.interfaces.equipment.auth.AuthenticationType;
import com.obviro.redcell.interfaces.equipment.auth.dto.FTPAuthenticationDTO;
import com.obviro.redcell.notifications.NotificationMapping;
import com.obviro.transport.beans.BeanEntity;
import com.obviro.transport.error.NVSErrorType;
import com.google.common.collect.Lists;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.IOUtils;
import org.junit.Test;

public class ImportExportServiceTest {

    /** An equipment of the inventory, as discovery would leave it. */
    private static String equipment(String name) {
        // The equipment is created and saved directly through the inventory object manager rather
        // than a service, and its oid is what the export takes.
        IDSObjectMgr57 inventory = Factory.getInstance(IDSObjectMgr57.class);
        IInvObject54 equipment = inventory.createInvObject("EquipmentManager");
        equipment.storeProperty("EquipmentManager_Name", name);
        inventory.saveInvObject(equipment);
        return equipment.getOID();
    }

    /** The values of the attribute of the inventory objects of the type. */
    private static List<String> values(String entityType, String attribute) throws Exception {
        List<String> values = new ArrayList<String>();
        // Only the named attribute is requested, and one value is added per returned entity, so
        // the list's size is the number of objects of that type.
        for (BeanEntity entity : WebAppServer.service(IDSIService.class).getByTypeWithAttributes(0, entityType,
                Arrays.asList(attribute))) {
            values.add(entity.getValue(attribute));
        }
        return values;
    }

    /**
     * Reads the whole resource at the URL as UTF-8 text; try-with-resources closes the stream even
     * when reading fails.
     */
    private static String fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return IOUtils.toString(in, StandardCharsets.UTF_8);
        }
    }

    @Test
    public void exportsEquipmentToAFileFetchedBackAndImportsItAgain() throws Exception {
        // Two equipments exist, but only edge-1 is exported, so the file must name it and must not
        // name core-1.
        String edge = equipment("edge-1");
        equipment("core-1");
        ImportExportService service = WebAppServer.service(ImportExportService.class);

        ImportExportResult exported = service.export(ImportExportType.EQUIPMENT, Arrays.asList(edge));
        assertTrue(exported.isSuccess());
        String xml = fetch(exported.getExportURL());
        // The served XML is the assertion message, so a failure shows what the file held.
        assertTrue(xml, xml.contains("<ImportBundle>") && xml.contains("edge-1") && !xml.contains("core-1"));

        // Importing the file again adds a second edge-1 beside the original, giving the sorted
        // names core-1, edge-1, edge-1.
        assertTrue(service.importFromURL(ImportExportType.EQUIPMENT, exported.getExportURL()).isSuccess());
        List<String> names = values("EquipmentManager", "EquipmentManager_Name");
        // Sorting with a null comparator uses natural order, so the check does not depend on the
        // order the inventory returns.
        names.sort(null);
        assertEquals(Arrays.asList("core-1", "edge-1", "edge-1"), names);
    }

    @Test
    public void exportsContactsToAFileFetchedBackAndImportsThemAgain() throws Exception {
        IContactService contacts = WebAppServer.service(IContactService.class);
        for (String id : Arrays.asList("noc", "oncall")) {
            ContactData contact = contacts.createContact(id);
            contact.setEmail(id + "@example.org");
            assertTrue(contacts.saveContact(contact).isSuccess());
        }
        ImportExportService service = WebAppServer.service(ImportExportService.class);

        // A null selection exports every contact.
        ImportExportResult exported = service.export(ImportExportType.CONTACT, null);
        assertTrue(exported.isSuccess());
        String xml = fetch(exported.getExportURL());
        assertTrue(xml, xml.contains("noc@example.org") && xml.contains("oncall@example.org"));
        List<String> oids = new ArrayList<String>();
        for (ContactData contact : contacts.getContacts()) {
            oids.add(contact.getOid());
        }
        // Every contact is deleted and the delete job must end without error before the import, so
        // any contact present afterwards came from the file.
        assertNull(WebAppServer.awaitAction(contacts.deleteContacts(oids).getToken()).getError());

        assertTrue(service.importFromURL(ImportExportType.CONTACT, exported.getExportURL()).isSuccess());
        List<String> emails = new ArrayList<String>();
        for (ContactData contact : contacts.getContacts()) {
            // Each imported contact gets a new oid, none equal to a deleted one.
            assertFalse(oids.contains(contact.getOid()));
            emails.add(contacts.getContact(contact.getOid()).getEmail());
        }
        emails.sort(null);
        assertEquals(Arrays.asList("noc@example.org", "oncall@example.org"), emails);
    }

    @Test
    public void exportsAndImportsAuthenticationProfilesAndMonitors() throws Exception {
        IAuthenticationService auths = WebAppServer.service(IAuthenticationService.class);
        FTPAuthenticationDTO ftp = auths.createAuthentication(AuthenticationType.FTP);
        ftp.setId("backup-ftp");
        ftp.setUserId("backup");
        String ftpOid = auths.saveAuthentication(ftp).getEntityId();
        // Monitors.save returns the monitor's id, which is what the export takes.
        String monitor = Monitors.save("EquipmentManager::export-router", "ResponseTime", 100);
        ImportExportService service = WebAppServer.service(ImportExportService.class);

        ImportExportResult profiles = service.export(ImportExportType.AUTHENTICATION, Arrays.asList(ftpOid));
        assertTrue(profiles.isSuccess());
        // The FTP profile is exported and then deleted, so after the import it is the only profile
        // left, under a new key.
        assertNull(WebAppServer.awaitAction(auths.deleteAuthentications(Arrays.asList(ftpOid)).getToken()).getError());
        assertTrue(service.importFromURL(ImportExportType.AUTHENTICATION, profiles.getExportURL()).isSuccess());
        Map<String, Map<String, Comparable<?>>> all = auths.getAuthInfoForAllAuths().getModel();
        assertEquals(1, all.size());
        // The map's single key identifies the imported profile and is used to read back both its
        // id attribute and its user id.
        String imported = all.keySet().iterator().next();
        assertEquals("backup-ftp", all.get(imported).get("id"));
        assertEquals("backup", ((FTPAuthenticationDTO) auths.getAuthentication(imported)).getUserId());

        ImportExportResult monitors = service.export(ImportExportType.MONITOR, Arrays.asList(monitor));
        assertTrue(monitors.isSuccess());
        // The monitor is not deleted before the import, so afterwards two monitors carry the same
        // name.
        assertTrue(service.importFromURL(ImportExportType.MONITOR, monitors.getExportURL()).isSuccess());
        List<String> names = values("PMMonitor", "com.obviro.broadscope.monitor.Monitor_Name");
        assertEquals(2, names.size());
        assertEquals(names.get(0), names.get(1));
    }

    @Test
    public void exportsEventRulesAndCustomersAndImportsThemAsNewOnes() throws Exception {
        IEventRulesService rules = WebAppServer.service(IEventRulesService.class);
        AutomationRule rule = rules.createRule(EventRuleCategory.AUTOMATION, null);
        rule.setName("Exported link down");
        rule.setEnabled(true);
        ConfigChangeAction change = new ConfigChangeAction();
        change.setName("Record exported change");
        rule.setRuleActions(Lists.<RuleAction>newArrayList(change));
        // The rule is enabled and carries one config change action, and both properties are
        // checked on the imported copy.
        String oid = rules.saveRule(rule).getEntityId();
        ImportExportService service = WebAppServer.service(ImportExportService.class);

        ImportExportResult exported = service.export(ImportExportType.EVENT_RULES, Arrays.asList(oid));
        assertTrue(exported.isSuccess());
        assertTrue(fetch(exported.getExportURL()).contains("Exported link down"));
        assertTrue(service.importFromURL(ImportExportType.EVENT_RULES, exported.getExportURL()).isSuccess());
        // Rules are found by name through a BOM query; the original and the imported copy give two
        // oids.
        List<String> oids = BOMUtil.query(NotificationMapping.class).where("Name").eq("Exported link down")
                .resultOIDs(Factory.getInstance(IOWBOMClient.class));
        assertEquals(2, oids.size());
        // Removing the original's oid leaves only the copy's.
        oids.remove(oid);
        AutomationRule imported = rules.getRule(oids.get(0));
        assertTrue(imported.isEnabled());
        assertEquals(1, imported.getRuleActions().size());
        assertEquals(RuleActionType.CONFIG_CHANGE_ACTION, imported.getRuleActions().get(0).getActionType());
        // The original still has exactly one action, so the import created a new rule rather than
        // adding to the existing one.
        assertEquals(1, rules.<AutomationRule>getRule(oid).getRuleActions().size());

        IDSIWriteService writer = WebAppServer.service(IDSIWriteService.class);
        // A customer is created through the generic write service with only a Name value.
        BeanObject customer = writer.createEntity("SC-Customer", BasicBOCreateParams.create().addValue("Name", "Acme"));
        assertNull(writer.saveEntity(customer).getError());
        // A null selection exports every customer; after the re-import the single customer's name
        // appears twice.
        ImportExportResult customers = service.export(ImportExportType.CUSTOMER, null);
        assertTrue(customers.isSuccess());
        assertTrue(service.importFromURL(ImportExportType.CUSTOMER, customers.getExportURL()).isSuccess());
        assertEquals(Arrays.asList("Acme", "Acme"), values("SC-Customer", "Name"));
    }

    @Test
    public void exportsAdaptiveCLIsDeletesThemAndImportsThemAsNewTaskDefinitions() throws Exception {
        IAdaptiveCLIService acli = WebAppServer.service(IAdaptiveCLIService.class);
        List<String> taskDefs = new ArrayList<String>();
        for (String name : Arrays.asList("Show clock", "Show users")) {
            // Each script text is the lower-cased name, so an imported script can be checked
            // against its name; the returned entity ids are the task definition ids.
            taskDefs.add(acli.saveAdaptiveCLI("s1", AdaptiveCLIServiceTest.newACLI(acli, name, name.toLowerCase())).getEntityId());
        }
        IDSIService dsi = WebAppServer.service(IDSIService.class);
        List<String> oids = new ArrayList<String>();
        // The AC_Config objects' oids, not the task definition ids saved above, are what the
        // export takes.
        for (BeanEntity entity : dsi.getEntitiesFromType(-1, "AC_Config").getResults()) {
            oids.add(entity.getEntityID());
        }
        ImportExportService service = WebAppServer.service(ImportExportService.class);

        ImportExportResult exported = service.export(ImportExportType.TASK_DEFINITION, oids);
        assertTrue(exported.isSuccess());
        // Deletion runs as a job. Afterwards the type query reports NORESULTS and no remaining
        // task definition has a saved id, so imported objects cannot be mistaken for the
        // originals.
        assertTrue(WebAppServer.awaitJob(dsi.deleteEntities("AC_Config", oids).getToken()).isSuccess());
        assertEquals(NVSErrorType.NORESULTS, dsi.getEntitiesFromType(-1, "AC_Config").getResponse().getType());
        for (BeanEntity definition : WebAppServer.service(ITaskService.class).getTaskDefinitions(false, true).getResults()) {
            assertFalse(taskDefs.contains(definition.getEntityID()));
        }

        assertTrue(service.importFromURL(ImportExportType.TASK_DEFINITION, exported.getExportURL()).isSuccess());
        List<String> names = new ArrayList<String>();
        for (BeanEntity entity : dsi.getEntitiesFromType(-1, "AC_Config").getResults()) {
            ACLIDTO imported = acli.getAdaptiveCLI("s1", entity.getEntityID()).getModel().get(0);
            // The script text must equal the lower-cased name, e.g. "Show clock" gives "show
            // clock", and the task definition id must be a new one.
            assertEquals(imported.getName().toLowerCase(), imported.getScripts().get(0).getScriptText());
            assertFalse(taskDefs.contains(imported.getTaskDefOid()));
            names.add(imported.getName());
        }
        names.sort(null);
        assertEquals(Arrays.asList("Show clock", "Show users"), names);
    }

    @Test
    public void refusesADocumentThatIsNotAnExport() throws Exception {
        ImportExportService service = WebAppServer.service(ImportExportService.class);
        IContactService contacts = WebAppServer.service(IContactService.class);
        // The served document holds a lone Equipment element without the ImportBundle wrapper that
        // exports contain.
        String notAnExport = LoopbackFiles.serve("equipment.xml", "<Equipment name=\"edge-2\"/>");
        int before = contacts.getContacts().size();

        assertEquals(NVSErrorType.IMPORT, service.importFromURL(ImportExportType.EQUIPMENT, notAnExport).getResponse().getType());
        assertEquals(NVSErrorType.IMPORT, service.importFromURL(ImportExportType.CONTACT, notAnExport).getResponse().getType());
        assertEquals(NVSErrorType.IMPORT, service.importFromURL(ImportExportType.EVENT_RULES, notAnExport).getResponse().getType());
        // Task definitions report the general ERROR type, while the other three types report
        // IMPORT.
        assertEquals(NVSErrorType.ERROR, service.importFromURL(ImportExportType.TASK_DEFINITION, notAnExport).getResponse().getType());
        // The failed contact import left the contact count unchanged.
        assertEquals(before, contacts.getContacts().size());
    }
}
