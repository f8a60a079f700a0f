// Stand-in for the host platform: the backup label manager; labels are kept in memory (no label
// items: no device configuration is backed up here).
package com.obviro.redcell.netrestore.interfaces;


import com.obviro.common.utility.OWOID;
import com.obviro.redcell.netrestore.label.LabelItemNPC;
import com.obviro.redcell.netrestore.label.LabelNPC;
import java.util.List;
public class INRLabelMgr52 {

    /** User labels (type 2), the kind that backups create. */
    private static final int USER_LABEL = 2;
    private static final List<LabelNPC> LABELS = new java.util.ArrayList<LabelNPC>();

    /** The label with this name, or null. */
    public LabelNPC getLabel(String name) {
        synchronized (LABELS) {
            for (LabelNPC label : LABELS) {
                if (label.getName().equals(name)) {
                    return label;
                }
            }
        }
        return null;
    }

    public OWOID createLabel(String name, String description) {
        OWOID oid = new OWOID(LabelNPC.class.getName() + "::" + java.util.UUID.randomUUID());
        synchronized (LABELS) {
            LABELS.add(new LabelNPC(oid.getOID(), name, USER_LABEL));
        }
        return oid;
    }

    public List<LabelNPC> getLabels() {
        synchronized (LABELS) {
            return new java.util.ArrayList<LabelNPC>(LABELS);
        }
    }

    public List<LabelItemNPC> getDeviceItems(OWOID deviceOid) {
        return null;
    }

    public LabelItemNPC getLabelItem(OWOID labelOid, OWOID equipmentOid, boolean includeContent) {
        return null;
    }

    public LabelItemNPC getLabelItem(OWOID labelOid, OWOID equipmentOid) {
        return null;
    }

    public void addLabelItem(OWOID labelOid, OWOID equipmentOid, String fileName, int version) {
    }
}
