// Stand-in for the host platform: the event of the rule that downloads a supplier's firmware:
// the supplier and the download's job.
package com.obviro.redcell.netrestore.autofwd;

import com.obviro.runtime.OWEvent;

public class DownloadFirmwareForProviderEvent extends OWEvent {
    private static final long serialVersionUID = 1L;

    private String jobID;
    private String supplierOID;

    public String getJobID() {
        return jobID;
    }

    public void setJobID(String jobID) {
        this.jobID = jobID;
    }

    public String getSupplierOID() {
        return supplierOID;
    }

    public void setSupplierOID(String supplierOID) {
        this.supplierOID = supplierOID;
    }
}
