// Stand-in for the host platform: the event of the rules that export and import customers,
// services and service discovery groups. Its properties: ExportFlag, OIDs (what to export; none:
// all), Text (the export written or the input read) and Error (why an import failed).
package com.obviro.redcell.service.adaptive.inventory;

import com.obviro.runtime.OWEvent;

public class ExportImportEvent extends OWEvent {
    private static final long serialVersionUID = 1L;
}
