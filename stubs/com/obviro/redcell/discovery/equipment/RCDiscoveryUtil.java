// Stand-in for the host platform: discovery helpers. A credential chosen for a discovery is marked
// in its authentication OID; an IP set is a single address, a range "a-b", a subnet "a/n", or a
// comma-separated list of these.
package com.obviro.redcell.discovery.equipment;

import com.obviro.redcell.rci.discovery.equipment.RCDiscoveryAuthNPC;

public class RCDiscoveryUtil {
    private static final String SELECTED = ";selected";

    public static boolean isAuthSelected(RCDiscoveryAuthNPC authNPC) {
        return authNPC.getAuthenticationOID() != null && authNPC.getAuthenticationOID().endsWith(SELECTED);
    }

    public static void markAuthSelection(RCDiscoveryAuthNPC authNP, boolean selected) {
        String oid = stripAuthSelection(authNP.getAuthenticationOID());
        authNP.setAuthenticationOID(selected && oid != null ? oid + SELECTED : oid);
    }

    /** The number of IPv4 addresses in an IP set. */
    public static int getAddressesInSet(String ip) {
        long count = 0;
        for (String item : ip.split(",")) {
            item = item.trim();
            if (item.contains("/")) {
                count += 1L << (32 - Integer.parseInt(item.substring(item.indexOf('/') + 1).trim()));
            } else if (item.contains("-")) {
                String[] ends = item.split("-");
                count += toLong(ends[1]) - toLong(ends[0]) + 1;
            } else if (!item.isEmpty()) {
                count++;
            }
        }
        return (int) Math.min(count, Integer.MAX_VALUE);
    }

    public static String stripAuthSelection(String authenticationOID) {
        return authenticationOID != null && authenticationOID.endsWith(SELECTED)
                ? authenticationOID.substring(0, authenticationOID.length() - SELECTED.length())
                : authenticationOID;
    }

    private static long toLong(String address) {
        long value = 0;
        for (String part : address.trim().split("\\.")) {
            value = (value << 8) + Integer.parseInt(part);
        }
        return value;
    }
}
