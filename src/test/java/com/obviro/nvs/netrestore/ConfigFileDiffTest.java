/*
 * Imports two versions of a small and of a large configuration file, each served over loopback. It
 * then asks the diff utility for a record for each pair. The record begins with whether the diff
 * runs on the client or on the server. The map passed in is filled with prefetched contents: the
 * two whole versions when the file is small, and context diffs with "!"-marked lines when it is
 * large. When one side is an empty version, that side's entry holds an error text instead.
 */
package com.obviro.nvs.netrestore;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obviro.nvs.LoopbackFiles;
import com.obviro.nvs.WebAppServer;
import com.obviro.nvs.core.FactoryBindingUtil;
import com.obviro.nvsi.netrestore.INetRestore;
import com.obviro.nvsi.netrestore.INetRestoreDiffUtility;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/**
 * The host's web tier takes the diff utility in-process, the way the project's own code takes a
 * service, and diffs versions that clients imported through the servlet.
 */
public class ConfigFileDiffTest {

    /**
     * Both sides of every diff use the same project path, built from the equipment that the test
     * imports into.
     */
    private static final String PROJECT = "/netrestore/EquipmentManager::diff-router/";

    /** The diff's record, and the prefetched entries in the order it names them. */
    private static String diff(String file, String version1, String version2, Map<String, byte[]> fetched) {
        // The utility writes the record into this stream, and the prefetched entries go into the
        // map the caller passes.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // createBindingOrGet hands back the utility itself, so the diff runs in this process
        // without a remote call.
        FactoryBindingUtil.createBindingOrGet(INetRestoreDiffUtility.class)
                .diffConfigFileForJSON(PROJECT, file, version1, PROJECT, file, version2, out, fetched);
        return out.toString();
    }

    /**
     * Returns more than 100000 characters, so this file counts as large and is diffed on the
     * server. Only the first line differs between the "a" and "b" versions.
     */
    private static String large(String hostname) {
        StringBuilder text = new StringBuilder("hostname " + hostname + "\n");
        // The length is checked before each append, so the loop stops at the first length above
        // 100000.
        for (int i = 0; text.length() <= 100000; i++) {
            text.append("interface Loopback").append(i).append("\n");
        }
        return text.toString();
    }

    @Test
    public void diffsTwoImportedVersionsOnTheClientOrTheServer() throws Exception {
        INetRestore service = WebAppServer.service(INetRestore.class);
        String equipment = "EquipmentManager::diff-router";
        // Each file name is imported twice, so versions 1 and 2 exist for the diffs below.
        assertTrue(service.importConfigFile(equipment, LoopbackFiles.serve("1/small.cfg", "hostname a\n")).isSuccess());
        assertTrue(service.importConfigFile(equipment, LoopbackFiles.serve("2/small.cfg", "hostname b\n")).isSuccess());
        assertTrue(service.importConfigFile(equipment, LoopbackFiles.serve("1/large.cfg", large("a"))).isSuccess());
        assertTrue(service.importConfigFile(equipment, LoopbackFiles.serve("2/large.cfg", large("b"))).isSuccess());

        Map<String, byte[]> small = new HashMap<String, byte[]>();
        assertTrue(diff("small.cfg", "1", "2", small).startsWith("filedata={'diffOnServer':'false'"));
        // A small diff prefetches both whole versions, giving exactly two entries. One of them is
        // the second version's text.
        assertEquals(2, small.size());
        assertTrue(small.values().stream().anyMatch(b -> new String(b).equals("hostname b\n")));

        Map<String, byte[]> context = new HashMap<String, byte[]>();
        assertTrue(diff("large.cfg", "1", "2", context).startsWith("filedata={'diffOnServer':'true'"));
        // The server-side diff marks the changed hostname line with "!" in the entries for both
        // sides.
        assertTrue(context.values().stream().anyMatch(b -> new String(b).contains("! hostname a")));
        assertTrue(context.values().stream().anyMatch(b -> new String(b).contains("! hostname b")));

        Map<String, byte[]> empty = new HashMap<String, byte[]>();
        // Version "0" is used as the empty side. The regular expression pulls out the value of
        // preFetchedFileName1 to find that entry's key.
        String record = diff("small.cfg", "0", "2", empty);
        String first = record.replaceAll(".*'preFetchedFileName1':'([^']*)'.*", "$1");
        // The entry holds the error text "e:This file is empty." instead of file contents.
        assertArrayEquals("e:This file is empty.".getBytes(), empty.get(first));
    }
}
