// Stand-in for the host platform: the rule that tests an external file server by transferring a
// file with it. No file is transferred here (nothing contacts a network address), so the test's
// job ends as failed.
package com.obviro.redcell.filexferapi;

import com.obviro.core.job.Jobs;
import com.obviro.runtime.AbstractRule;

public class FileServerTestRule extends AbstractRule<FileServerTestEvent> {
    private static final long serialVersionUID = 1L;

    public FileServerTestRule() {
        super(FileServerTestEvent.class);
    }

    @Override
    public void runRule(FileServerTestEvent event) {
        Jobs.close(event.getJobID(), false);
    }
}
