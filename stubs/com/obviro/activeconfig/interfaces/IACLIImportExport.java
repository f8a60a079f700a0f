// Stand-in for the host platform: IACLIImportExport.
package com.obviro.activeconfig.interfaces;


import java.util.List;
public class IACLIImportExport {

    public void importXML(String xml) {
    }

    public String exportXML(List<String> oids) {
        return null;
    }
}
