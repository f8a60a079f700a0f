// Stand-in for the host platform: the rule that exports or imports monitors (ExportImportRule).
package com.obviro.broadscope.monitor.commandhandler;

import com.obviro.redcell.service.adaptive.inventory.ExportImportRule;

public class ExportImportMonitors extends ExportImportRule {
    private static final long serialVersionUID = 1L;

    public ExportImportMonitors() {
        super(com.obviro.broadscope.monitor.MonitorObject.class);
    }
}
