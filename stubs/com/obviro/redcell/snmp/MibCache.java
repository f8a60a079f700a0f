// Stand-in for the host platform: the server's cache of loaded MIB modules, in memory. It starts
// empty; user MIBs are added by import. Adding one defines an event (an EventDefinition of the
// inventory, named after the trap, with the host's defaults: behaviour Alarm, severity
// Indeterminate, both propagations Default) for each of its traps that has none; a trap's
// definition can be put back to that first form.
package com.obviro.redcell.snmp;

import com.obviro.common.binder.Factory;
import com.obviro.redcell.rci.inventory.base.IDSObjectMgr57;
import com.obviro.redcell.rci.inventory.base.IInvObject54;
import com.obviro.redcell.rci.snmp.MibFile;
import com.obviro.redcell.rci.snmp.MibNode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class MibCache {

    private static final MibCache INSTANCE = new MibCache();

    private final List<MibFile> mibs = new ArrayList<MibFile>();

    public static MibCache getInstance() {
        return INSTANCE;
    }

    public synchronized List<MibFile> getAllMibs() {
        return new ArrayList<MibFile>(mibs);
    }

    public synchronized boolean isMibLoaded(String owner, String name) {
        for (MibFile mib : mibs) {
            if (mib.getOwner().equals(owner) && mib.getName().equals(name)) {
                return true;
            }
        }
        return false;
    }

    public synchronized void addUserMib(MibFile mib) {
        mibs.add(mib);
        IDSObjectMgr57 objects = Factory.getInstance(IDSObjectMgr57.class);
        for (MibNode trap : mib.getTraps()) {
            if (objects.getInvObject("EventDefinition", trap.getOID()) == null) {
                define(objects, mib, trap);
            }
        }
    }

    private static void define(IDSObjectMgr57 objects, MibFile mib, MibNode trap) {
        IInvObject54 definition = objects.createInvObject("EventDefinition");
        definition.storeProperty("EventDefinition_NotificationOID", trap.getOID());
        definition.storeProperty("EventDefinition_Name", trap.getName());
        definition.storeProperty("EventDefinition_MibName", mib.getName());
        definition.storeProperty("EventDefinition_Behavior", "Alarm");
        definition.storeProperty("EventDefinition_Severity", "Indeterminate");
        definition.storeProperty("EventDefinition_ImpactPropagation", "Default");
        definition.storeProperty("EventDefinition_ServicePropagation", "Default");
        objects.saveInvObject(definition);
    }

    /** The trap with this OID, in any loaded MIB; null when there is none. */
    public synchronized MibNode getTrap(String oid) {
        for (MibFile mib : mibs) {
            for (MibNode trap : mib.getTraps()) {
                if (trap.getOID().equals(oid)) {
                    return trap;
                }
            }
        }
        return null;
    }

    /**
     * Puts the event definition of the trap with this OID back to the form its MIB gave it; false
     * when no loaded MIB has the trap.
     */
    public synchronized boolean restoreDefinition(String oid) {
        IDSObjectMgr57 objects = Factory.getInstance(IDSObjectMgr57.class);
        for (MibFile mib : mibs) {
            for (MibNode trap : mib.getTraps()) {
                if (trap.getOID().equals(oid)) {
                    if (objects.getInvObject("EventDefinition", oid) != null) {
                        objects.deleteInvObject("EventDefinition", oid);
                    }
                    define(objects, mib, trap);
                    return true;
                }
            }
        }
        return false;
    }

    /** The name of the MIB node with this OID, in any loaded MIB; null when there is none. */
    public synchronized String getNodeName(String oid) {
        for (MibFile mib : mibs) {
            String name = nameIn(mib.getRootNode().getChildren(), oid);
            if (name == null) {
                name = nameIn(mib.getTraps(), oid);
            }
            if (name != null) {
                return name;
            }
        }
        return null;
    }

    private static String nameIn(List<MibNode> nodes, String oid) {
        for (MibNode node : nodes) {
            String name = oid.equals(node.getOID()) ? node.getName() : nameIn(node.getChildren(), oid);
            if (name != null) {
                return name;
            }
        }
        return null;
    }


    public synchronized void removeUserMibsByName(List<String> mibNames) {
        mibs.removeIf(mib -> "USER".equals(mib.getOwner()) && mibNames.contains(mib.getName()));
    }

    /** The names of the user MIBs (the file client's view of the cache). */
    public synchronized Collection<String> getUserMibFileNames() {
        List<String> names = new ArrayList<String>();
        for (MibFile mib : mibs) {
            if ("USER".equals(mib.getOwner())) {
                names.add(mib.getName());
            }
        }
        return names;
    }
}
