// Stand-in for the host platform: the rule that exports partitions (RCXMLExportRule).
package com.obviro.redcell.inventory.base;

public class RCXMLExportPartitions extends RCXMLExportRule {
    private static final long serialVersionUID = 1L;

    public RCXMLExportPartitions() {
        super(com.obviro.oware.core.mediation.entity.Partition.class);
    }
}
