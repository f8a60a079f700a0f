// Stand-in for the host platform: IXMLConverter.
package com.obviro.redcell.interfaces.importer;


import com.obviro.redcell.interfaces.dap.dto.IDAPParams;
public class IXMLConverter {

    public String toXML(IDAPParams pojo) {
        return null;
    }

    public Object fromXML(String userData) {
        return null;
    }
}
