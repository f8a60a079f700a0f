// Stand-in for the host platform: the rule that tests the internal file server by transferring a
// file with it. No file is transferred here (nothing contacts a network address), so the test's
// job ends as failed.
package com.obviro.redcell.filexferapi.internal;

import com.obviro.core.job.Jobs;
import com.obviro.redcell.filexferapi.FileServerTestEvent;
import com.obviro.runtime.AbstractRule;

public class InternalFileServerTestRule extends AbstractRule<FileServerTestEvent> {
    private static final long serialVersionUID = 1L;

    public InternalFileServerTestRule() {
        super(FileServerTestEvent.class);
    }

    @Override
    public void runRule(FileServerTestEvent event) {
        Jobs.close(event.getJobID(), false);
    }
}
