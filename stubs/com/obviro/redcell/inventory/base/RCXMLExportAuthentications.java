// Stand-in for the host platform: the rule that exports authentication profiles (RCXMLExportRule).
package com.obviro.redcell.inventory.base;

public class RCXMLExportAuthentications extends RCXMLExportRule {
    private static final long serialVersionUID = 1L;

    public RCXMLExportAuthentications() {
        super(RedCell.Config.Authentication.class);
    }
}
