/*
 * Serves generated SMIv2 MIB text on the loopback address and returns its URL, so tests can import
 * a fresh module by module name, name prefix and enterprise number.
 */
package com.obviro.nvs.alarms;

import com.obviro.nvs.LoopbackFiles;

/**
 * MIB files for the tests, served on the loopback address so that a MIB import reads them from a
 * URL.
 */
public final class Mibs {

    private Mibs() {
    }

    /**
     * The URL of a MIB module with an object "<prefix>Speed" (OID base.1.1) and the traps
     * "<prefix>Failed" (base.2.1) and "<prefix>Restored" (base.2.2), under enterprises.number.
     */
    public static String url(String module, String prefix, int number) throws Exception {
        // The file is named module + ".mib". For module "TEST-EVENT-MIB", prefix "evt" and number
        // 64001, the text defines evtSpeed at 1.3.6.1.4.1.64001.1.1, evtFailed at
        // 1.3.6.1.4.1.64001.2.1 and evtRestored at .2.2. Both traps list evtSpeed in OBJECTS,
        // which gives their definitions a Speed variable binding. The "--" after the Speed
        // description starts an SMI comment.
        return LoopbackFiles.serve(module + ".mib", module + " DEFINITIONS ::= BEGIN\n"
                + "IMPORTS MODULE-IDENTITY, OBJECT-TYPE, NOTIFICATION-TYPE, enterprises FROM SNMPv2-SMI;\n"
                + prefix + "MIB MODULE-IDENTITY\n"
                + "    LAST-UPDATED \"202601010000Z\"\n"
                + "    ORGANIZATION \"Test\"\n"
                + "    CONTACT-INFO \"none\"\n"
                + "    DESCRIPTION \"A test module\"\n"
                + "    ::= { enterprises " + number + " }\n"
                + prefix + "Objects OBJECT IDENTIFIER ::= { " + prefix + "MIB 1 }\n"
                + prefix + "Speed OBJECT-TYPE\n"
                + "    SYNTAX INTEGER\n"
                + "    MAX-ACCESS read-only\n"
                + "    STATUS current\n"
                + "    DESCRIPTION \"fan speed\" -- in rpm\n"
                + "    ::= { " + prefix + "Objects 1 }\n"
                + prefix + "Traps OBJECT IDENTIFIER ::= { " + prefix + "MIB 2 }\n"
                + prefix + "Failed NOTIFICATION-TYPE\n"
                + "    OBJECTS { " + prefix + "Speed }\n"
                + "    STATUS current\n"
                + "    DESCRIPTION \"the fan failed\"\n"
                + "    ::= { " + prefix + "Traps 1 }\n"
                + prefix + "Restored NOTIFICATION-TYPE\n"
                + "    OBJECTS { " + prefix + "Speed }\n"
                + "    STATUS current\n"
                + "    DESCRIPTION \"the fan runs again\"\n"
                + "    ::= { " + prefix + "Traps 2 }\n"
                + "END\n");
    }
}

