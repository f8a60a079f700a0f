// Stand-in for the host platform: the MIB loader. It reads an SMIv2 module's name and the
// definitions placed in the OID tree by "::= { parent n }": objects form the tree under the
// module's root node, notification types are its traps (with the variables of their OBJECTS that
// the module defines), textual conventions are listed apart.
package com.obviro.redcell.snmp.parser;

import com.obviro.redcell.rci.snmp.MibFile;
import com.obviro.redcell.rci.snmp.MibNode;
import com.obviro.redcell.rci.snmp.MibVariable;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MibToNpc {

    private static final Pattern MODULE = Pattern.compile("([A-Za-z][\\w-]*)\\s+DEFINITIONS\\s*::=\\s*BEGIN");
    private static final Pattern DEFINITION = Pattern.compile(
            "\\b([a-z][\\w-]*)\\s+(OBJECT\\s+IDENTIFIER|OBJECT-TYPE|MODULE-IDENTITY|OBJECT-IDENTITY|NOTIFICATION-TYPE)\\b"
                    + "(?:(?!::=).)*::=\\s*\\{\\s*([\\w-]+)\\s+(\\d+)\\s*\\}", Pattern.DOTALL);
    private static final Pattern OBJECTS = Pattern.compile("\\bOBJECTS\\s*\\{([^}]*)\\}");
    private static final Pattern TEXTUAL_CONVENTION = Pattern.compile("\\b([A-Z][\\w-]*)\\s*::=\\s*TEXTUAL-CONVENTION");

    /** The roots of the SMI that modules hang their definitions under (RFC 1155, RFC 2578). */
    private static final Map<String, String> SMI_ROOTS = new HashMap<String, String>();

    static {
        SMI_ROOTS.put("iso", "1");
        SMI_ROOTS.put("internet", "1.3.6.1");
        SMI_ROOTS.put("mgmt", "1.3.6.1.2");
        SMI_ROOTS.put("mib-2", "1.3.6.1.2.1");
        SMI_ROOTS.put("experimental", "1.3.6.1.3");
        SMI_ROOTS.put("enterprises", "1.3.6.1.4.1");
    }

    public static MibFile parseMibFile(File file, String owner) throws IOException, MibLoaderException {
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).replaceAll("--[^\\n]*", "");
        Matcher module = MODULE.matcher(text);
        if (!module.find()) {
            MibLoaderLog log = new MibLoaderLog();
            log.addError(file.getName() + ": no MIB module (\"<name> DEFINITIONS ::= BEGIN\") found");
            throw new MibLoaderException(log);
        }
        MibFile mib = new MibFile(module.group(1), owner);
        mib.setRootNode(new MibNode(module.group(1), null, "MODULE"));

        Map<String, String[]> definitions = new LinkedHashMap<String, String[]>();
        Matcher def = DEFINITION.matcher(text);
        while (def.find()) {
            Matcher objects = OBJECTS.matcher(def.group());
            definitions.put(def.group(1), new String[] { def.group(2).replaceAll("\\s+", " "), def.group(3), def.group(4),
                    objects.find() ? objects.group(1).trim() : "" });
        }
        Map<String, MibNode> nodes = new HashMap<String, MibNode>();
        for (String name : definitions.keySet()) {
            node(name, definitions, nodes, mib);
        }
        Matcher tc = TEXTUAL_CONVENTION.matcher(text);
        while (tc.find()) {
            mib.getTextualConvensions().add(new MibNode(tc.group(1), null, "TEXTUAL-CONVENTION"));
        }
        return mib;
    }

    private static MibNode node(String name, Map<String, String[]> definitions, Map<String, MibNode> nodes, MibFile mib) {
        MibNode node = nodes.get(name);
        if (node == null) {
            String[] def = definitions.get(name);
            MibNode parent = definitions.containsKey(def[1]) ? node(def[1], definitions, nodes, mib) : null;
            String parentOid = parent != null ? parent.getOID() : SMI_ROOTS.containsKey(def[1]) ? SMI_ROOTS.get(def[1]) : def[1];
            node = new MibNode(name, parentOid + "." + def[2], def[0]);
            nodes.put(name, node);
            if ("NOTIFICATION-TYPE".equals(def[0])) {
                mib.getTraps().add(node);
                for (String object : def[3].split("[\\s,]+")) {
                    if (definitions.containsKey(object)) {
                        node.getVariables().add(new MibVariable(object, node(object, definitions, nodes, mib).getOID()));
                    }
                }
            } else {
                (parent != null ? parent : mib.getRootNode()).getChildren().add(node);
            }
        }
        return node;
    }
}
