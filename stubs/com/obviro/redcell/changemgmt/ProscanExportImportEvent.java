// Stand-in for the host platform: ProscanExportImportEvent, the compliance policies an import or export rule reads or writes.
package com.obviro.redcell.changemgmt;


import com.obviro.common.utility.OWOID;
import java.util.Vector;
public class ProscanExportImportEvent {

    private String text;

    public void setText(String text) {
        this.text = text;
    }

    private boolean exportFlag;

    public void setExportFlag(boolean exportFlag) {
        this.exportFlag = exportFlag;
    }

    public boolean isExportFlag() {
        return exportFlag;
    }

    private String error;

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    private Vector<OWOID> oIDs;

    public void setOIDs(Vector<OWOID> oIDs) {
        this.oIDs = oIDs;
    }

    public Vector<OWOID> getOIDs() {
        return oIDs;
    }

    public String getText() {
        return text;
    }
}
