// Stand-in for the host platform: the rule that tests the internal file server by transferring a
// file with it. No file is transferred here (nothing contacts a network address), so the test's
// job ends as failed.
package com.obviro.redcell.filexferapi.internal;

import com.obviro.redcell.filexferapi.FileServerTestRule;

public class InternalFileServerTestRule extends FileServerTestRule {
    private static final long serialVersionUID = 1L;
}
