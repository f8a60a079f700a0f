// Stand-in for the host platform: the backup label manager; labels are NR_Label entities of the
// inventory (name, description, type). There are no label items: no device configuration is
// backed up here.
package com.obviro.redcell.netrestore.interfaces;


import com.obviro.common.binder.Factory;
import com.obviro.common.utility.OWOID;
import com.obviro.redcell.netrestore.label.LabelItemNPC;
import com.obviro.redcell.netrestore.label.LabelNPC;
import com.obviro.redcell.rci.inventory.base.IDSObjectMgr57;
import com.obviro.redcell.rci.inventory.base.IInvObject54;
import java.util.List;
public class INRLabelMgr52 {

    /** User labels (type 2), the kind that backups create. */
    private static final int USER_LABEL = 2;

    private static IDSObjectMgr57 inventory() {
        return Factory.getInstance(IDSObjectMgr57.class);
    }

    /** The label with this name, or null. */
    public LabelNPC getLabel(String name) {
        for (LabelNPC label : getLabels()) {
            if (label.getName().equals(name)) {
                return label;
            }
        }
        return null;
    }

    public OWOID createLabel(String name, String description) {
        IInvObject54 label = inventory().createInvObject("NR_Label");
        label.storeProperty("NR_Label_Name", name);
        label.storeProperty("NR_Label_Description", description);
        label.storeProperty("NR_Label_Type", USER_LABEL);
        inventory().saveInvObject(label);
        return new OWOID(label.getOID());
    }

    public List<LabelNPC> getLabels() {
        List<LabelNPC> labels = new java.util.ArrayList<LabelNPC>();
        for (IInvObject54 label : inventory().getInvObjects("NR_Label", inventory().getInvDataSummaries("NR_Label", null).keySet())) {
            labels.add(new LabelNPC(label.getOID(), (String) label.readProperty("NR_Label_Name"), (Integer) label.readProperty("NR_Label_Type")));
        }
        return labels;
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
