// Stand-in for the host platform: IACLIImportExport, the export and import of adaptive CLI
// definitions (AC_Config), in the XML form of the generic export rules.
package com.obviro.activeconfig.interfaces;

import com.obviro.redcell.activeconfig.inventory.ActiveConfigObject;
import com.obviro.redcell.inventory.base.GenericExportRule;
import com.obviro.redcell.inventory.base.GenericImportRule;

import java.util.List;

public class IACLIImportExport {

    /**
     * Stores each definition of an export as a new one; IllegalArgumentException when the text is
     * not such an export.
     */
    public void importXML(String xml) {
        GenericImportRule.fromXML(xml, ActiveConfigObject.class);
    }

    /** The stored definitions with these OIDs; all of them when none are given. */
    public String exportXML(List<String> oids) {
        return GenericExportRule.toXML(ActiveConfigObject.class, oids);
    }
}
