// Stand-in for the host platform: the event of the rule that exports and imports monitors. Its
// properties: ExportFlag, OIDs (what to export; none: all), Text (the export written or the input
// read) and Error (why an import failed).
package com.obviro.broadscope.monitor.commandhandler;

import com.obviro.runtime.OWEvent;

public class ExportImportEvent extends OWEvent {
    private static final long serialVersionUID = 1L;
}
