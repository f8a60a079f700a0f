// Stand-in for the host platform: the rule that downloads a supplier's firmware. The stand-in
// knows no supplier (reaching one needs the network), so the download's job ends as failed.
package com.obviro.redcell.netrestore.autofwd;

import com.obviro.core.job.Jobs;
import com.obviro.runtime.AbstractRule;

public class DownloadFirmwareForProvider extends AbstractRule<DownloadFirmwareForProviderEvent> {
    private static final long serialVersionUID = 1L;

    public DownloadFirmwareForProvider() {
        super(DownloadFirmwareForProviderEvent.class);
    }

    @Override
    public void runRule(DownloadFirmwareForProviderEvent event) {
        Jobs.close(event.getJobID(), false);
    }
}
