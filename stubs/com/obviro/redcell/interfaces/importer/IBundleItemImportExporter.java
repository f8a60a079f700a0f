// Stand-in for the host platform: imports and exports the entities of one type (the name it is
// bound under) as the items of a bundle.
package com.obviro.redcell.interfaces.importer;


import com.obviro.transport.importer.dto.OWImportItem;
import java.util.List;
public interface IBundleItemImportExporter<T> {

    void importItem(OWImportItem<T> item, Object context);

    /** Imports a document of the older form, not a bundle. */
    void importLegacy(String inputData, Object context);

    String exportXML(List<String> oids);

    String exportAllToXML(String entityType);
}
