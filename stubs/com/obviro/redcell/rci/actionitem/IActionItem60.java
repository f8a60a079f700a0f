// Stand-in for the host platform: an action item as the inventory knows it.
package com.obviro.redcell.rci.actionitem;

public interface IActionItem60 {

    int getStatus();

    String getOwner();

    String getUserGroup();

    void setDeleted(boolean deleted);

    Object getID();
}
