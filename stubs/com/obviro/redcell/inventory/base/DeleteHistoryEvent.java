// Stand-in for the host platform: DeleteHistoryEvent.
package com.obviro.redcell.inventory.base;


import java.util.List;
public class DeleteHistoryEvent {

    private List<String> commitList;

    public List<String> getCommitList() {
        return commitList;
    }

    public void setCommitList(List<String> commitList) {
        this.commitList = commitList;
    }
}
