// Stand-in for the host platform: writes and reads import bundles as XML documents whose root is
// ImportBundle.
package com.obviro.redcell.importer;

import com.obviro.redcell.interfaces.importer.IImportExportService;
import com.obviro.transport.importer.dto.OWImportBundle;
import com.obviro.transport.importer.dto.OWImportItem;
import com.thoughtworks.xstream.XStream;

public class ImportExportService implements IImportExportService {
    private static final XStream XSTREAM = new XStream();

    static {
        XSTREAM.allowTypesByWildcard(new String[] {"com.obviro.**"});
        XSTREAM.alias("ImportBundle", OWImportBundle.class);
        XSTREAM.alias("ImportItem", OWImportItem.class);
    }

    public String toXML(OWImportBundle bundle) {
        return XSTREAM.toXML(bundle);
    }

    @Override
    public OWImportBundle toModel(String inputData) {
        return (OWImportBundle) XSTREAM.fromXML(inputData);
    }
}
