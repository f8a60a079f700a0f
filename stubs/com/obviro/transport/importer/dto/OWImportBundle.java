// Stand-in for the host platform: a bundle of items to import, as an export writes it.
package com.obviro.transport.importer.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OWImportBundle implements Serializable {
    private static final long serialVersionUID = 1L;

    @SuppressWarnings("rawtypes")
    private List<OWImportItem> importItems = new ArrayList<OWImportItem>();

    @SuppressWarnings("rawtypes")
    public List<OWImportItem> getImportItems() {
        return importItems;
    }
}
