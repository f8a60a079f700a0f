// Stand-in for the host platform: a task implementor that also runs its edits over the input.
package com.obviro.redcell.rci.task;

import com.obviro.redcell.rci.inventory.base.IInvObject54;

public interface IRunnableTask58 extends IRunnableTask57 {

    void runThroughEdits(IInvObject54 userData);
}
