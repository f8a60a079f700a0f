/*
 * Exercises the adaptive CLI service through the running server: saving a record, reading it back,
 * editing and copying it, validating scripts, and running a saved record as a task. newACLI builds
 * an unsaved configure record with one new Perl script from the service's own template, and
 * DSIWriteServiceTest reuses it. saveAdaptiveCLI answers with the task definition's id, not the
 * record's. The record's oid is therefore found separately by saved, which searches the stored
 * AC_Config entities by name.
 */
package com.obviro.nvs.adaptivecli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.obviro.nvs.WebAppServer;
import com.obviro.nvsi.adaptivecli.IAdaptiveCLIService;
import com.obviro.nvsi.adaptivecli.model.ACLIDTO;
import com.obviro.nvsi.adaptivecli.model.ACLITarget;
import com.obviro.nvsi.adaptivecli.model.ACLIType;
import com.obviro.nvsi.adaptivecli.model.AttrDelType;
import com.obviro.nvsi.adaptivecli.model.ScriptDTO;
import com.obviro.nvsi.adaptivecli.model.ScriptType;
import com.obviro.nvsi.adaptivecli.model.AttrState;
import com.obviro.nvsi.inventory.dsi.IDSIService;
import com.obviro.nvsi.inventory.task.ITaskService;
import com.obviro.nvsi.transport.ModificationParams;
import com.obviro.transport.beans.BeanEntity;
import com.obviro.transport.error.NVSError;
import com.obviro.transport.error.NVSErrorType;
import com.google.common.collect.Lists;

import java.util.Collections;
import java.util.HashMap;

import org.junit.Test;

public class AdaptiveCLIServiceTest {

    /**
     * Scans the AC_Config entities that getEntitiesFromType returns and gives the entity id of the
     * first whose AC_Config_Name equals name, or null when none matches. It calls name.equals, so
     * name must not be null.
     */
    private static String saved(String name) throws Exception {
        for (BeanEntity entity : WebAppServer.service(IDSIService.class).getEntitiesFromType(-1, "AC_Config").getResults()) {
            if (name.equals(entity.getValue("AC_Config_Name"))) {
                return entity.getEntityID();
            }
        }
        return null;
    }

    /**
     * Takes the first model of createAdaptiveCLI as a template and fills in name, EQUIPMENT_MGR
     * target, CONFIGURE type and one Perl script marked new. Nothing is stored here, so callers
     * may still change any field before calling saveAdaptiveCLI.
     */
    public static ACLIDTO newACLI(IAdaptiveCLIService service, String name, String scriptText) {
        ACLIDTO acli = service.createAdaptiveCLI("s1").getModel().get(0);
        acli.setName(name);
        acli.setTargetType(ACLITarget.EQUIPMENT_MGR);
        acli.setType(ACLIType.CONFIGURE);
        ScriptDTO script = new ScriptDTO();
        script.setNew(true);
        script.setType(ScriptType.PERL);
        script.setScriptText(scriptText);
        // The script starts with an empty tag-state map; keepsTheTagsOfASavedEmbeddedCLIScript
        // shows the save filling it in.
        script.setAttrStates(new HashMap<String, AttrState>());
        acli.addScript(script);
        return acli;
    }

    @Test
    public void savesAnAdaptiveCLIAndRunsItAsATask() throws Exception {
        IAdaptiveCLIService service = WebAppServer.service(IAdaptiveCLIService.class);

        ModificationParams saved = service.saveAdaptiveCLI("s1", newACLI(service, "Set banner", "print 'banner';"));
        assertTrue(saved.isSuccess());
        // This entity id is the task definition's oid, checked below against the task definition
        // oid of the record read back.
        String taskDefOid = saved.getEntityId();
        assertNotNull(taskDefOid);

        ACLIDTO read = service.getAdaptiveCLI("s1", saved("Set banner")).getModel().get(0);
        assertEquals(ACLITarget.EQUIPMENT_MGR, read.getTargetType());
        assertEquals(ACLIType.CONFIGURE, read.getType());
        assertEquals(taskDefOid, read.getTaskDefOid());
        assertEquals(ScriptType.PERL, read.getScripts().get(0).getType());
        assertEquals("print 'banner';", read.getScripts().get(0).getScriptText());

        // The task definition runs against device-1, and completion is recognised by a message
        // that names the record.
        WebAppServer.service(ITaskService.class).executeTask(taskDefOid, Lists.newArrayList("device-1"));
        assertNotNull(WebAppServer.awaitMessage("Set banner has been completed."));
    }

    @Test
    public void storesNothingOfAnAdaptiveCLIWithoutATargetType() throws Exception {
        IAdaptiveCLIService service = WebAppServer.service(IAdaptiveCLIService.class);
        ACLIDTO acli = newACLI(service, "Untargeted", "print 'none';");
        // Clearing the target after newACLI must make the save fail with ERROR and store no
        // AC_Config of this name, so a refused save leaves nothing behind.
        acli.setTargetType(null);

        assertEquals(NVSErrorType.ERROR, service.saveAdaptiveCLI("s1", acli).getResponse().getType());
        assertNull(saved("Untargeted"));
    }

    @Test
    public void editsKeepTheScriptsAndTaskAndCopiesStartAfresh() throws Exception {
        IAdaptiveCLIService service = WebAppServer.service(IAdaptiveCLIService.class);
        String taskDefOid = service.saveAdaptiveCLI("s1", newACLI(service, "Show version", "show version")).getEntityId();
        String oid = saved("Show version");

        ACLIDTO edited = service.getAdaptiveCLI("s1", oid).getModel().get(0);
        edited.getScripts().get(0).setScriptText("show version detail");
        // Saving the edited record returns the same task definition oid as the first save, so an
        // edit keeps its task instead of making a new one.
        assertEquals(taskDefOid, service.saveAdaptiveCLI("s1", edited).getEntityId());
        ACLIDTO read = service.getAdaptiveCLI("s1", oid).getModel().get(0);
        // Still exactly one script, so the edited script replaced its stored version rather than
        // being added beside it.
        assertEquals(1, read.getScripts().size());
        assertEquals("show version detail", read.getScripts().get(0).getScriptText());

        // The copy is new, has its own oid and no task definition, yet carries the edited script
        // text.
        ACLIDTO copy = service.copyAdaptiveCLI("s1", oid, false).getModel().get(0);
        assertTrue(copy.isNew());
        assertNotEquals(oid, copy.getOid());
        assertNull(copy.getTaskDefOid());
        assertEquals("show version detail", copy.getScripts().get(0).getScriptText());

        // No task of this record has run, so asking for its last results gives NORESULTS.
        assertEquals(NVSErrorType.NORESULTS, service.getLastResults(oid).getResponse().getType());
    }

    @Test
    public void editsKeepAddedScriptsWhoseOidsMatchNoStoredScript() throws Exception {
        IAdaptiveCLIService service = WebAppServer.service(IAdaptiveCLIService.class);
        service.saveAdaptiveCLI("s1", newACLI(service, "Show clock", "show clock"));
        String oid = saved("Show clock");

        ACLIDTO edited = service.getAdaptiveCLI("s1", oid).getModel().get(0);
        // Both oids match no stored script, and the save must keep them as added scripts: 1 stored
        // plus 2 added gives the 3 asserted below.
        for (String unknownOid : Lists.newArrayList("no-such-script-1", "no-such-script-2")) {
            ScriptDTO script = new ScriptDTO();
            script.setOid(unknownOid);
            script.setType(ScriptType.PERL);
            script.setScriptText("show ntp status");
            script.setAttrStates(new HashMap<String, AttrState>());
            edited.addScript(script);
        }
        assertTrue(service.saveAdaptiveCLI("s1", edited).isSuccess());

        assertEquals(3, service.getAdaptiveCLI("s1", oid).getModel().get(0).getScripts().size());
    }

    @Test
    public void checksTheTagsOfAnEmbeddedCLIScript() throws Exception {
        IAdaptiveCLIService service = WebAppServer.service(IAdaptiveCLIService.class);
        ACLIDTO acli = new ACLIDTO();
        // Maps an attribute name to the label "ntpAddr"; the script's tags refer to the label, not
        // to the attribute name.
        acli.setAttribToLabelMap(Collections.singletonMap("NTP-Server_Address", "ntpAddr"));
        ScriptDTO script = new ScriptDTO();
        script.setType(ScriptType.EMBEDDED_CLI);
        script.setReqAttrDel(AttrDelType.ANGLE_BRACKETS);
        script.setOptAttrDel(AttrDelType.SQUARE_BRACKETS);

        // The unclosed angle bracket makes validation answer with ERROR.
        script.setScriptText("ntp server <ntpAddr");
        assertEquals(NVSErrorType.ERROR, service.validateScript(acli, script).getResponse().getType());
        script.setScriptText("ntp server <ntpAddr>\nntp source [ntpAddr]");
        // A well-formed required tag and a well-formed optional tag, both naming a known label,
        // give a null response, which means no error.
        assertNull(service.validateScript(acli, script).getResponse());
        script.setScriptText("ntp server <ntpHost>");
        // A tag naming an unmapped label is reported, and the message names that label.
        assertTrue(service.validateScript(acli, script).getResponse().getMessage().contains("ntpHost"));
    }

    @Test
    public void checksAPerlScriptWithPerl() throws Exception {
        IAdaptiveCLIService service = WebAppServer.service(IAdaptiveCLIService.class);
        ACLIDTO acli = new ACLIDTO();
        acli.setAttribToLabelMap(Collections.<String, String>emptyMap());
        ScriptDTO script = new ScriptDTO();
        script.setType(ScriptType.PERL);

        // Valid Perl gives a null response; the line below with a missing right-hand side must
        // give ERROR with Perl's "syntax error" text.
        script.setScriptText("my $fan = 1;\nprint \"fan $fan\\n\";\n");
        assertNull(service.validateScript(acli, script).getResponse());
        script.setScriptText("my $fan = ;\n");
        NVSError error = service.validateScript(acli, script).getResponse();
        assertEquals(NVSErrorType.ERROR, error.getType());
        assertTrue(error.getMessage().contains("syntax error"));
    }

    @Test
    public void keepsTheTagsOfASavedEmbeddedCLIScript() throws Exception {
        IAdaptiveCLIService service = WebAppServer.service(IAdaptiveCLIService.class);
        ACLIDTO acli = newACLI(service, "Set NTP", "ntp server <ntpAddr>");
        ScriptDTO script = acli.getScripts().get(0);
        // The script text holds an angle-bracket tag, and the type and delimiters are switched to
        // embedded CLI before the first save.
        script.setType(ScriptType.EMBEDDED_CLI);
        script.setReqAttrDel(AttrDelType.ANGLE_BRACKETS);
        script.setOptAttrDel(AttrDelType.SQUARE_BRACKETS);

        assertTrue(service.saveAdaptiveCLI("s1", acli).isSuccess());

        ScriptDTO read = service.getAdaptiveCLI("s1", saved("Set NTP")).getModel().get(0).getScripts().get(0);
        // The saved script's tag states are filled in from its text: exactly one entry, ntpAddr,
        // and it is stored as OPTIONAL.
        assertEquals(Collections.singletonMap("ntpAddr", AttrState.OPTIONAL), read.getAttrStates());
    }
}
